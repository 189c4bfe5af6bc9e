package net.jalvitro.ambient_music;

import com.google.gson.JsonParseException;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AmbientMusicGenerator implements ModInitializer {
	public static final String MOD_ID = "ambient-music-generator";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
	
	static MusicConfig config;

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Ambient Music Generator");
		
		StructureSyncHandler.registerPayloads();
		ServerStructureTracker.register();
		
		// Config must load before MusicManager.initialize; getConfig returns null until this runs,
		// and /ambientmusic reload replaces it. A malformed file gives the defaults here, while reload
		// reports it.
		try {
			config = MusicConfig.load();
		} catch (JsonParseException e) {
			LOGGER.error("Failed to parse config, using defaults", e);
			config = new MusicConfig();
		}
		MusicManager.initialize(config);
		
		LOGGER.info("Ambient Music Generator initialized with {} custom tracks", 
			config.getCustomTracks().size());
		
		ResourcePackGenerator.generateResourcePack();
	}
	
	public static MusicConfig getConfig() {
		return config;
	}
}
