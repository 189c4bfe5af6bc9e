/*
 * Builds the client-only /ambientmusic command with skip, reload and info subcommands, each
 * handler returning 1 whether it succeeds or reports an error. Reload writes the new config to
 * both MusicManager and the package-visible AmbientMusicGenerator.config, and info reads it back
 * through getConfig. Info repeats the biome, structure and time filter of
 * MusicManager.selectCustomMusic, without its random roll, to list the tracks that could play at
 * the player's position.
 */
package net.jalvitro.ambient_music;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

import net.jalvitro.ambient_music.mixin.MusicTrackerAccessor;
import net.jalvitro.ambient_music.music.MusicTrack;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public class MusicCommand {
	
	/**
	 * Only the three literals carry executes, so a bare /ambientmusic is rejected by Brigadier as
	 * an incomplete command.
	 */
	public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
		dispatcher.register(
			ClientCommandManager.literal("ambientmusic")
				.then(ClientCommandManager.literal("skip")
					.executes(MusicCommand::skipMusic))
				.then(ClientCommandManager.literal("reload")
					.executes(MusicCommand::reloadConfig))
				.then(ClientCommandManager.literal("info")
					.executes(MusicCommand::showInfo))
		);
	}
	
	private static int skipMusic(CommandContext<FabricClientCommandSource> context) {
		class_310 client = class_310.method_1551();
		if (client.method_1538() != null) {
			// The object from method_1538 is cast to MusicTrackerAccessor next, so the mixin must
			// apply to its class; zeroing timeUntilNextSong after method_4859 leaves no countdown
			// before the next song.
			client.method_1538().method_4859();
			
			((MusicTrackerAccessor) client.method_1538()).setTimeUntilNextSong(0);
			
			context.getSource().sendFeedback(class_2561.method_43470("§aSkipped current music track."));
			
			AmbientMusicGenerator.LOGGER.info("Music track skipped via command");
		} else {
			context.getSource().sendError(class_2561.method_43470("§cCouldn't access music tracker"));
		}
		return 1;
	}
	
	/**
	 * The reloaded config goes to MusicManager and to AmbientMusicGenerator.getConfig, which info
	 * reads.
	 */
	private static int reloadConfig(CommandContext<FabricClientCommandSource> context) {
		// Load runs first, so if it throws, neither MusicManager nor AmbientMusicGenerator.config
		// is changed and the old config stays in effect everywhere.
		try {
			MusicConfig newConfig = MusicConfig.load();
			MusicManager.initialize(newConfig);
			AmbientMusicGenerator.config = newConfig;
			context.getSource().sendFeedback(class_2561.method_43470("§aReloaded config with " + newConfig.getCustomTracks().size() + " custom tracks"));
			AmbientMusicGenerator.LOGGER.info("Config reloaded via command");
		} catch (Exception e) {
			context.getSource().sendError(class_2561.method_43470("§cFailed to reload config: " + e.getMessage()));
			AmbientMusicGenerator.LOGGER.error("Failed to reload config", e);
		}
		return 1;
	}
	
	private static int showInfo(CommandContext<FabricClientCommandSource> context) {
		class_310 client = class_310.method_1551();
		// Null until AmbientMusicGenerator.onInitialize has run; the check at the config block
		// reports this instead of failing.
		MusicConfig config = AmbientMusicGenerator.getConfig();
		
		context.getSource().sendFeedback(class_2561.method_43470("§6═══ Ambient Music Generator Info ═══"));
		
		if (client.method_1538() != null) {
			// A null result is shown as "None playing" rather than skipping the line.
			String currentTrack = client.method_1538().method_71934();
			if (currentTrack != null) {
				context.getSource().sendFeedback(class_2561.method_43470("§eCurrent Track: §f" + currentTrack));
			} else {
				context.getSource().sendFeedback(class_2561.method_43470("§eCurrent Track: §7None playing"));
			}
		}
		
		if (config != null) {
			context.getSource().sendFeedback(class_2561.method_43470("§eCustom Tracks: §f" + config.getCustomTracks().size()));
			
			// Needs both field_1724 and field_1687, the same guard selectCustomMusic uses before
			// reading biome and time.
			if (client.field_1724 != null && client.field_1687 != null) {
				String biomeId = client.field_1687.method_23753(client.field_1724.method_24515())
					.method_40230()
					.map(key -> key.method_29177().toString())
					.orElse("unknown");
				
				long worldTime = client.field_1687.method_8532();
				// Keeps the time in 0..23999 for display and bucketing, e.g. 30500 becomes 6500,
				// which getTimeOfDayString labels "day".
				long normalizedTime = worldTime % 24000;
				String timeOfDay = getTimeOfDayString(normalizedTime);
				
				context.getSource().sendFeedback(class_2561.method_43470("§eCurrent Biome: §f" + biomeId));
				context.getSource().sendFeedback(class_2561.method_43470("§eCurrent Time: §f" + normalizedTime + " §7(" + timeOfDay + ")"));
				
				List<MusicTrack> applicableTracks = new ArrayList<>();
				class_2338 pos = client.field_1724.method_24515();
				
				// This is the same three-way filter as selectCustomMusic, but without the
				// probability roll, so a listed track may still never be picked.
				for (MusicTrack track : config.getCustomTracks()) {
					boolean biomeMatch = track.canPlayInBiome(biomeId);
					boolean structureMatch = true;
					if (!track.getStructures().isEmpty()) {
						structureMatch = MusicManager.isPlayerInStructure(client, pos, track.getStructures());
					}
					// Gets the raw world time, not normalizedTime, matching what MusicManager
					// passes.
					boolean timeMatch = track.canPlayAtTime(worldTime);
					
					if (biomeMatch && structureMatch && timeMatch) {
						applicableTracks.add(track);
					}
				}
				
				context.getSource().sendFeedback(class_2561.method_43470("§eAvailable Tracks Here: §f" + applicableTracks.size()));
				
				if (!applicableTracks.isEmpty()) {
					for (MusicTrack track : applicableTracks) {
						String structInfo = track.getStructures().isEmpty() ? "" : " [struct: " + track.getStructures() + "]";
						// A null or empty time range list adds no time tag to the line.
						String timeInfo = track.getTimeRanges() == null || track.getTimeRanges().isEmpty() ? "" : " [time: " + track.getTimeRanges() + "]";
						context.getSource().sendFeedback(class_2561.method_43470(
							"  §7- " + track.getSoundId() + 
							" (prob: " + track.getReplaceProbability() + 
							", weight: " + track.getWeight() + ")" +
							structInfo + timeInfo
						));
					}
				}
			}
		} else {
			context.getSource().sendError(class_2561.method_43470("§cConfig not loaded!"));
		}
		
		context.getSource().sendFeedback(class_2561.method_43470("§6═════════════════════════════════"));
		return 1;
	}
	
	/**
	 * Buckets are half-open, and dawn wraps around midnight: 23500 and 500 are both "dawn", 12000
	 * is "dusk", and 18000..22999 falls through to "night".
	 */
	private static String getTimeOfDayString(long time) {
		if (time >= 23000 || time < 1000) return "dawn";
		if (time >= 1000 && time < 6000) return "morning";
		if (time >= 6000 && time < 11000) return "day";
		if (time >= 11000 && time < 13000) return "dusk";
		if (time >= 13000 && time < 18000) return "evening";
		return "night";
	}
}
