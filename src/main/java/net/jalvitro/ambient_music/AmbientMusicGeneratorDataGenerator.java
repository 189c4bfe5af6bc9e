/*
 * Data generator entry point that registers no providers, so a data generation run adds nothing
 * from this mod.
 */
package net.jalvitro.ambient_music;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class AmbientMusicGeneratorDataGenerator implements DataGeneratorEntrypoint {
	@Override
	public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {}
}
