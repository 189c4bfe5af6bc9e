/*
 * Tests MusicConfig.load against a config file in a temporary game folder. Defaults are written
 * for a missing or empty file, an existing file is read without being rewritten, and each track
 * filter checks only its own criterion.
 */
package net.jalvitro.ambient_music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.loader.api.FabricLoader;
import net.jalvitro.ambient_music.music.MusicTrack;

class MusicConfigTest {
	@TempDir
	Path gameDir;
	Path file;

	@BeforeEach
	void setUp() {
		// FabricLoader is one shared instance, so each test must point it at its own folder before
		// loading.
		FabricLoader.getInstance().setGameDir(gameDir);
		file = gameDir.resolve("config/ambient-music-generator.json");
	}

	@Test
	void missingFileGetsTheDefaultsWritten() throws Exception {
		assertEquals(3, MusicConfig.load().getCustomTracks().size());
		assertTrue(Files.readString(file).contains("ambient_music_generator:night_example"));
	}

	@Test
	void emptyFileGetsTheDefaultsWritten() throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, "");
		assertEquals(3, MusicConfig.load().getCustomTracks().size());
		assertTrue(Files.readString(file).contains("custom_time_example"));
	}

	@Test
	void existingFileIsReadAsItStandsAndFiltersTakeOneCriterionEach() throws Exception {
		String json = """
			{"customTracks": [
			  {"soundId": "a:plains_day", "replaceProbability": 1.0, "weight": 1, "biomes": ["minecraft:plains"],
			   "structures": [], "timeRanges": [{"minTime": 0, "maxTime": 12000}]},
			  {"soundId": "a:desert_village", "replaceProbability": 1.0, "weight": 1, "biomes": ["minecraft:desert"],
			   "structures": ["minecraft:village"]}
			]}""";
		Files.createDirectories(file.getParent());
		Files.writeString(file, json);
		MusicConfig config = MusicConfig.load();
		// Comparing the exact text shows that the file was not rewritten on load.
		assertEquals(json, Files.readString(file));
		assertEquals(List.of("a:plains_day"), ids(config.getTracksForBiome("minecraft:plains")));
		// plains_day has an empty structures list, which is expected to place no restriction, so
		// it matches the village too.
		assertEquals(List.of("a:plains_day", "a:desert_village"), ids(config.getTracksForStructure("minecraft:village")));
		// 18000 lies outside plains_day's range of 0 to 12000, and desert_village has no time
		// ranges at all.
		assertEquals(List.of("a:desert_village"), ids(config.getTracksForTime(18000)));
	}

	private static List<String> ids(List<MusicTrack> tracks) {
		return tracks.stream().map(MusicTrack::getSoundId).toList();
	}
}
