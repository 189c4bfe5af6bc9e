/*
 * Holds the list of custom tracks, read from and written to ambient-music-generator.json in
 * Fabric's config directory with a pretty-printing Gson. The no-arg constructor seeds three
 * example tracks, so a new instance and a fresh file start with examples. Load returns an instance
 * whose configFile is set, which save needs; the getTracksFor methods each filter the list by a
 * single criterion.
 */
package net.jalvitro.ambient_music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalvitro.ambient_music.music.MusicTrack;
import net.fabricmc.loader.api.FabricLoader;

public class MusicConfig {
	/**
	 * The only serialized field; Gson runs the no-arg constructor before filling fields, so these
	 * examples survive only when the JSON lacks a customTracks key.
	 */
	private List<MusicTrack> customTracks = new ArrayList<>();
	
	/**
	 * Transient keeps the path out of the JSON; load sets it after parsing, since Gson leaves it
	 * unset.
	 */
	private transient File configFile;
	
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	
	/**
	 * Examples: plains and forest tracks for a "day" preset and a "night" preset, and a mountains
	 * track with an explicit 6000 to 18000 range.
	 */
	public MusicConfig() {
		MusicTrack exampleTrack = new MusicTrack(
			"ambient_music_generator:example_track",
			0.5f,
			10,
			Arrays.asList("minecraft:plains", "minecraft:forest"),
			new ArrayList<>(),
			"overworld"
		);
		exampleTrack.getTimeRanges().add(new MusicTrack.TimeRange("day"));
		customTracks.add(exampleTrack);
		
		MusicTrack nightTrack = new MusicTrack(
			"ambient_music_generator:night_example",
			0.7f,
			15,
			Arrays.asList("minecraft:plains", "minecraft:forest"),
			new ArrayList<>(),
			"overworld"
		);
		nightTrack.getTimeRanges().add(new MusicTrack.TimeRange("night"));
		customTracks.add(nightTrack);
		
		MusicTrack customTimeTrack = new MusicTrack(
			"ambient_music_generator:custom_time_example",
			0.6f,
			12,
			Arrays.asList("minecraft:mountains"),
			new ArrayList<>(),
			"overworld"
		);
		// Unlike the presets above, this range gives its bounds and a label directly.
		customTimeTrack.getTimeRanges().add(new MusicTrack.TimeRange(6000L, 18000L, "custom_range"));
		customTracks.add(customTimeTrack);
	}
	
	/**
	 * A failed read falls through to defaults and leaves the file as it is; an empty or missing file
	 * gets the defaults written. Malformed JSON is thrown to the caller.
	 */
	public static MusicConfig load() {
		File configDir = FabricLoader.getInstance().getConfigDir().toFile();
		File configFile = new File(configDir, "ambient-music-generator.json");
		
		if (configFile.exists()) {
			try (FileReader reader = new FileReader(configFile)) {
				// A file whose JSON lacks customTracks still yields the constructor's example
				// tracks.
				MusicConfig config = GSON.fromJson(reader, MusicConfig.class);
				// An empty file parses to null; fall back to defaults then
				if (config != null) {
					config.configFile = configFile;
					AmbientMusicGenerator.LOGGER.info("Loaded config with {} custom tracks", config.customTracks.size());
					return config;
				}
			} catch (IOException e) {
				AmbientMusicGenerator.LOGGER.error("Failed to load config, using defaults", e);
				MusicConfig config = new MusicConfig();
				config.configFile = configFile;
				return config;
			}
		}
		
		MusicConfig config = new MusicConfig();
		config.configFile = configFile;
		// A missing or empty file is replaced by the defaults so there is a file to edit.
		config.save();
		return config;
	}
	
	/**
	 * Rewrites the whole file from the current object; it writes to configFile, so the instance
	 * must come from load, and an IOException is only logged.
	 */
	public void save() {
		try (FileWriter writer = new FileWriter(configFile)) {
			GSON.toJson(this, writer);
			AmbientMusicGenerator.LOGGER.info("Saved config");
		} catch (IOException e) {
			AmbientMusicGenerator.LOGGER.error("Failed to save config", e);
		}
	}
	
	public List<MusicTrack> getCustomTracks() {
		return customTracks;
	}
	
	/**
	 * Returns a new list in config order on each call, empty when no track matches.
	 */
	public List<MusicTrack> getTracksForBiome(String biomeId) {
		List<MusicTrack> validTracks = new ArrayList<>();
		
		for (MusicTrack track : customTracks) {
			if (track.canPlayInBiome(biomeId)) {
				validTracks.add(track);
			}
		}
		
		return validTracks;
	}
	
	public List<MusicTrack> getTracksForStructure(String structureId) {
		List<MusicTrack> validTracks = new ArrayList<>();
		
		for (MusicTrack track : customTracks) {
			if (track.canPlayInStructure(structureId)) {
				validTracks.add(track);
			}
		}
		
		return validTracks;
	}
	
	public List<MusicTrack> getTracksForTime(long worldTime) {
		List<MusicTrack> validTracks = new ArrayList<>();
		
		for (MusicTrack track : customTracks) {
			if (track.canPlayAtTime(worldTime)) {
				validTracks.add(track);
			}
		}
		
		return validTracks;
	}
}
