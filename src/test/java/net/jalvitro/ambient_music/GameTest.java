/*
 * Runs the game in a separate JVM for each test, through the Fabric launcher and a fresh temporary
 * game folder, and drives it by writing command lines to its standard input while checking its
 * standard output. Game owns the process: send writes lines without waiting for an answer,
 * readUntil consumes output up to the first line holding some text, and quit closes the input and
 * reads what is left. Each read therefore resumes where the last one stopped, so checks must
 * follow the order in which the game prints. The class-level timeout fails any test whose game
 * never prints the awaited text.
 */
package net.jalvitro.ambient_music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in game in a fresh process, as the README does, and reads its output. */
@Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class GameTest {
	/**
	 * Track template filled by String.format with the id after the namespace, then the insides of
	 * the biomes and structures arrays; for example "calm", a quoted minecraft:plains and an empty
	 * string give ambient_music_generator:calm, limited to plains, always replaced and with no
	 * time ranges.
	 */
	private static final String TRACK = """
		{"soundId": "ambient_music_generator:%s", "replaceProbability": 1.0, "weight": 1, "biomes": [%s], "structures": [%s], "timeRanges": []}""";

	@TempDir
	Path gameDir;

	@Test
	void firstStartWritesTheConfigAndTheResourcePack() throws Exception {
		start().quit();
		// Counts the soundId keys: three keys split the text into four pieces, which gives 3.
		assertEquals(3, Files.readString(config()).split("\"soundId\"").length - 1);
		assertTrue(Files.exists(gameDir.resolve("resourcepacks/AmbientMusicGenerator/assets/ambient_music_generator/sounds.json")));
	}

	@Test
	void malformedConfigAtStartGivesTheDefaultsAndStaysOnDisk() throws Exception {
		Files.createDirectories(config().getParent());
		Files.writeString(config(), "{\"customTracks\": [");
		// The info command is expected to report the three default tracks, while the broken file
		// stays on disk untouched.
		assertEquals("§eCustom Tracks: §f3", start().send("/ambientmusic info").readUntil("Custom Tracks"));
		assertEquals("{\"customTracks\": [", Files.readString(config()));
	}

	@Test
	void applicableTrackReplacesTheMusicAndVanillaStaysOtherwise() throws Exception {
		writeConfig(String.format(TRACK, "calm", "\"minecraft:plains\"", ""));
		// The first game sends no biome command, so its expectation holds only if it starts in
		// minecraft:plains; the second, in desert, has no applicable track and expects the vanilla
		// music.
		assertEquals("Now playing: ambient_music_generator:calm", start().send("tick 100").readUntil("Now playing"));
		assertEquals("Now playing: minecraft:music.game", start().send("biome minecraft:desert", "tick 100").readUntil("Now playing"));
	}

	@Test
	void skipMakesTheNextTickPickAgain() throws Exception {
		Game game = start().send("tick 100");
		// Consumes the first Now playing line, so the read after the skip must find a new one.
		game.readUntil("Now playing");
		game.send("/ambientmusic skip", "tick");
		assertEquals("§aSkipped current music track.", game.readUntil("Skipped"));
		assertTrue(game.readUntil("Now playing").startsWith("Now playing: "));
	}

	@Test
	void reloadReadsTheEditedConfigAndReportsAMalformedOne() throws Exception {
		Game game = start().send("/ambientmusic info");
		assertEquals("§eCustom Tracks: §f3", game.readUntil("Custom Tracks"));
		writeConfig(String.format(TRACK, "calm", "", ""));
		// The config is rewritten while the game runs, and the feedback of both commands is read
		// in the order it is printed.
		game.send("/ambientmusic reload", "/ambientmusic info");
		assertEquals("§aReloaded config with 1 custom tracks", game.readUntil("Reloaded"));
		assertEquals("§eCustom Tracks: §f1", game.readUntil("Custom Tracks"));
		assertEquals("  §7- ambient_music_generator:calm (prob: 1.0, weight: 1)", game.readUntil("§7- "));
		Files.writeString(config(), "{\"customTracks\": [");
		game.send("/ambientmusic reload");
		// The error comes through sendError, which adds the [error] prefix; readUntil matches the
		// lowercase reload in the message.
		assertTrue(game.readUntil("reload").startsWith("[error] §cFailed to reload config: "));
	}

	@Test
	void infoShowsBiomeTimeAndTheTracksAvailableHere() throws Exception {
		List<String> out = start().send("biome minecraft:forest", "time 30500", "/ambientmusic info").quit();
		assertTrue(out.contains("§eCurrent Track: §7None playing"), out.toString());
		assertTrue(out.contains("§eCurrent Biome: §fminecraft:forest"), out.toString());
		// 30500 ticks is one 24000-tick day plus 6500, which the info line is expected to show and
		// label day.
		assertTrue(out.contains("§eCurrent Time: §f6500 §7(day)"), out.toString());
		assertTrue(out.contains("§eAvailable Tracks Here: §f1"), out.toString());
		assertTrue(out.contains("  §7- ambient_music_generator:example_track (prob: 0.5, weight: 10) [time: [day (0-12000)]]"), out.toString());
	}

	@Test
	void infoListsATrackWrittenWithoutTimeRanges() throws Exception {
		// Drops the timeRanges key from the template, so the listing line is expected to carry no
		// time suffix.
		writeConfig(String.format(TRACK, "calm", "", "").replace(", \"timeRanges\": []", ""));
		assertEquals("  §7- ambient_music_generator:calm (prob: 1.0, weight: 1)", start().send("/ambientmusic info", "quit").readUntil("§7- "));
	}

	@Test
	void structureInThePlayersChunkReachesTheClientAndItsTrackApplies() throws Exception {
		writeConfig(String.format(TRACK, "village", "", "\"minecraft:village\""));
		List<String> out = start().send("tp 40 70 -20", "structure minecraft:village", "tick 39", "/ambientmusic info",
			"tick", "/ambientmusic info", "tick 60").quit();
		// The structure is expected to reach the client only at the 40th tick: info shows no track
		// after 39 ticks and one track after a further tick.
		assertEquals(List.of("§eAvailable Tracks Here: §f0", "§eAvailable Tracks Here: §f1"),
			out.stream().filter(line -> line.startsWith("§eAvailable")).toList());
		assertTrue(out.contains("Now playing: ambient_music_generator:village"), out.toString());
	}

	@Test
	void datagenRunsAndWritesNothing() throws Exception {
		// --datagen goes to the launcher with the other arguments; the run is expected to print
		// nothing, exit with 0 and leave the game folder empty, without even a config folder.
		Game game = new Game(gameDir, "--datagen");
		assertEquals(List.of(), game.quit());
		assertEquals(0, game.process.waitFor());
		try (var written = Files.list(gameDir)) {
			assertEquals(0, written.count());
		}
	}

	private Path config() {
		return gameDir.resolve("config/ambient-music-generator.json");
	}

	private void writeConfig(String track) throws IOException {
		// A fresh temporary folder has no config folder, and writeString fails without its parent.
		Files.createDirectories(config().getParent());
		Files.writeString(config(), "{\"customTracks\": [" + track + "]}");
	}

	private Game start() throws IOException {
		return new Game(gameDir);
	}

	private static final class Game {
		final Process process;
		private final BufferedReader out;
		private final PrintWriter in;

		Game(Path gameDir, String... options) throws IOException {
			// Uses the test's own java binary and class path, so the launcher and the mod are
			// loaded from this build.
			List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), "net.fabricmc.loader.impl.launch.Launcher", "--gameDir", gameDir.toString()));
			command.addAll(List.of(options));
			// Standard error is thrown away, so log output can never fill an unread pipe and stall
			// the game.
			process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
			// Both directions use UTF-8, so the § codes match, and the writer flushes on each
			// println, so every line reaches the game at once.
			out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
			in = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
		}

		Game send(String... lines) {
			for (String line : lines) {
				in.println(line);
			}
			return this;
		}

		/** The next line of output that holds the text. */
		String readUntil(String text) throws IOException {
			// Lines before the match are dropped and cannot be read later; null means the game
			// closed its output.
			for (String line; (line = out.readLine()) != null; ) {
				if (line.contains(text)) {
					return line;
				}
			}
			// fail throws, and its generic return type lets the call stand as the return value.
			return fail("The game ended without printing " + text);
		}

		/** Ends the input and returns the rest of the output. */
		List<String> quit() throws IOException {
			// Closing standard input gives the game end of input; lines() then blocks until the
			// output ends.
			in.close();
			return out.lines().toList();
		}
	}
}
