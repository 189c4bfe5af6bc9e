/*
 * Decides, on each call, whether to replace the vanilla music passed in with a custom track from
 * the shared static config. It keeps the tracks that pass the biome, structure and time checks,
 * rolls once against the highest replace probability among them, then picks one by weight. The
 * chosen track is built into a new music object that copies the vanilla delays; null means keep
 * vanilla.
 */
package net.jalvitro.ambient_music;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.jalvitro.ambient_music.music.MusicTrack;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_5195;
import net.minecraft.class_6880;

public class MusicManager {
	private static final Random RANDOM = new Random();
	/**
	 * Set by initialize at startup and on reload; while null, selectCustomMusic returns null.
	 */
	private static MusicConfig config;
	
	public static void initialize(MusicConfig cfg) {
		config = cfg;
	}
	
	/**
	 * Returns null for no config, no player or world, no applicable track, a failed roll or a
	 * failed build.
	 */
	public static class_5195 selectCustomMusic(class_5195 vanillaMusic) {
		if (config == null) {
			return null;
		}
		
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || client.field_1687 == null) {
			return null;
		}
		
		class_2338 playerPos = client.field_1724.method_24515();
		class_6880<class_1959> biomeEntry = client.field_1687.method_23753(playerPos);
		
		// A biome entry without a registry key is matched as the string "unknown".
		String biomeId = biomeEntry.method_40230()
			.map(key -> key.method_29177().toString())
			.orElse("unknown");
		
		long worldTime = client.field_1687.method_8532();
		
		AmbientMusicGenerator.LOGGER.debug("Current biome: {}, time: {}", biomeId, worldTime);
		
		List<MusicTrack> applicableTracks = new ArrayList<>();
		
		for (MusicTrack track : config.getCustomTracks()) {
			boolean biomeMatch = track.canPlayInBiome(biomeId);
			
			// A track that lists no structures passes this check wherever the player is.
			boolean structureMatch = true;
			if (!track.getStructures().isEmpty()) {
				structureMatch = isPlayerInStructure(client, playerPos, track.getStructures());
			}
			
			boolean timeMatch = track.canPlayAtTime(worldTime);
			
			if (biomeMatch && structureMatch && timeMatch) {
				applicableTracks.add(track);
			}
		}
		
		AmbientMusicGenerator.LOGGER.debug("Found {} applicable tracks for biome {} at time {}", 
			applicableTracks.size(), biomeId, worldTime % 24000);
		
		if (applicableTracks.isEmpty()) {
			return null;
		}
		
		// The most eager applicable track decides whether vanilla music gets replaced at all
		float highestProbability = 0.0f;
		for (MusicTrack track : applicableTracks) {
			if (track.getReplaceProbability() > highestProbability) {
				highestProbability = track.getReplaceProbability();
			}
		}
		
		// With applicable tracks at 0.5 and 0.7, a replacement happens 70% of the time; a best of
		// 0 never replaces and 1 always does.
		if (RANDOM.nextFloat() < highestProbability) {
			// The weighted pick covers all applicable tracks, so once the roll passes, the 0.5
			// track can still be chosen.
			MusicTrack selectedTrack = selectWeightedTrack(applicableTracks);
			if (selectedTrack != null) {
				AmbientMusicGenerator.LOGGER.info("Selected custom track: {} for biome: {} at time: {}", 
					selectedTrack.getSoundId(), biomeId, worldTime % 24000);
				return createMusicSound(selectedTrack, vanillaMusic);
			}
		}
		
		return null;
	}
	
	/**
	 * True on the first id StructureSyncHandler reports the player inside; an empty list gives
	 * false.
	 */
	public static boolean isPlayerInStructure(class_310 client, class_2338 pos, List<String> structureIds) {
		if (structureIds.isEmpty()) {
			return false;
		}
	
		for (String structureId : structureIds) {
			if (StructureSyncHandler.isInStructure(structureId)) {
				AmbientMusicGenerator.LOGGER.debug("Player is in structure: {}", structureId);
				return true;
			}
		}
		
		return false;
	}
	
	private static MusicTrack selectWeightedTrack(List<MusicTrack> tracks) {
		if (tracks.isEmpty()) {
			return null;
		}
		
		int totalWeight = 0;
		for (MusicTrack track : tracks) {
			totalWeight += track.getWeight();
		}
		
		// Total weight must be positive for Random.nextInt; with weights 10 and 15, values 0..9
		// pick the first and 10..24 the second.
		int randomValue = RANDOM.nextInt(totalWeight);
		int currentWeight = 0;
		
		for (MusicTrack track : tracks) {
			currentWeight += track.getWeight();
			if (randomValue < currentWeight) {
				return track;
			}
		}
		
		// With positive weights the loop always returns first, since randomValue is below
		// totalWeight.
		return tracks.get(0);
	}
	
	private static class_5195 createMusicSound(MusicTrack track, class_5195 vanilla) {
		try {
			class_2960 soundId = class_2960.method_60654(track.getSoundId());
			class_3414 soundEvent = class_3414.method_47908(soundId);
			
			// Delays and the final flag are copied from vanilla; without vanilla they default to
			// 0, 0 and true.
			int minDelay = vanilla != null ? vanilla.comp_4359() : 0;
			int maxDelay = vanilla != null ? vanilla.comp_4360() : 0;
			
			return new class_5195(
				class_6880.method_40223(soundEvent),
				minDelay,
				maxDelay,
				vanilla != null ? vanilla.comp_4361() : true
			);
		} catch (Exception e) {
			AmbientMusicGenerator.LOGGER.error("Failed to create music sound for track: " + track.getSoundId(), e);
			return null;
		}
	}
}
