/*
 * Client entry point: registers the client side of StructureSyncHandler, then adds the
 * /ambientmusic client commands through Fabric's client command registration callback whenever
 * commands are registered.
 */
package net.jalvitro.ambient_music;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

public class AmbientMusicGeneratorClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		StructureSyncHandler.registerClient();
		
		ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
			MusicCommand.register(dispatcher);
		});
		
		AmbientMusicGenerator.LOGGER.info("Registered client-side handlers and commands");
	}
}
