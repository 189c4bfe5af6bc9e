/*
 * Runs generateResourcePack in a temporary game folder and checks that it writes four non-empty
 * files under resourcepacks/AmbientMusicGenerator, with the example track in sounds.json.
 */
package net.jalvitro.ambient_music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;

class ResourcePackGeneratorTest {
	@Test
	void writesTheFourFilesAndKeepsAnEditedOne(@TempDir Path gameDir) throws Exception {
		FabricLoader.getInstance().setGameDir(gameDir);
		ResourcePackGenerator.generateResourcePack();
		Path pack = gameDir.resolve("resourcepacks/AmbientMusicGenerator");
		Path sounds = pack.resolve("assets/ambient_music_generator/sounds.json");
		for (Path written : new Path[] {pack.resolve("pack.mcmeta"), pack.resolve("README.txt"), sounds,
				pack.resolve("assets/ambient_music_generator/sounds/music/PUT_YOUR_OGG_FILES_HERE.txt")}) {
			assertTrue(Files.size(written) > 0, written.toString());
		}
		assertTrue(Files.readString(sounds).contains("ambient_music_generator:music/example_track"));

		// Replacing sounds.json before a second run checks that the generator leaves an existing
		// file as it is.
		Files.writeString(sounds, "{\"mine\": {}}");
		ResourcePackGenerator.generateResourcePack();
		assertEquals("{\"mine\": {}}", Files.readString(sounds));
	}
}
