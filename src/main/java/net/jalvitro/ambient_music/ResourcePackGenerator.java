/*
 * Builds a starter resource pack folder under the game directory's resourcepacks folder, where
 * users can add their own music. generateResourcePack creates the directory tree and then calls
 * one private helper for each file: pack.mcmeta, sounds.json, a README and a placeholder note.
 * Each file is written only when it does not exist yet, so files the user has edited survive later
 * runs. The helpers throw IOException, and the public method catches any exception and logs it. A
 * failure therefore skips the remaining steps without reaching the caller. At the end, the method
 * logs the absolute path of the music folder.
 */
package net.jalvitro.ambient_music;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

public class ResourcePackGenerator {
    /**
     * Pretty printing keeps the generated JSON readable for users who are told to edit sounds.json
     * by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The pack folder name inside resourcepacks. The README tells users to select
     * "AmbientMusicGenerator" in the pack list, which matches this value.
     */
    private static final String PACK_NAME = "AmbientMusicGenerator";

    /**
     * Can be called on every launch: existing files are left untouched and only missing ones are
     * created. The first exception, such as an IOException from a helper, is caught at the bottom
     * and skips all later steps.
     */
    public static void generateResourcePack() {
        try {
            File gameDir = FabricLoader.getInstance().getGameDir().toFile();
            File resourcePacksDir = new File(gameDir, "resourcepacks");
            File packDir = new File(resourcePacksDir, PACK_NAME);

            // Create pack directory
            if (!packDir.exists()) {
                // mkdirs also creates the resourcepacks folder if it is absent.
                packDir.mkdirs();
                AmbientMusicGenerator.LOGGER.info("Created resource pack directory: {}", packDir.getAbsolutePath());
            }

            // Create assets structure
            File assetsDir = new File(packDir, "assets");
            File modAssetsDir = new File(assetsDir, "ambient_music_generator");
            File soundsDir = new File(modAssetsDir, "sounds");
            File musicDir = new File(soundsDir, "music");

            // Runs even when the pack folder already existed, so any missing subfolders are
            // recreated. It creates assets, the namespace folder and sounds along the way.
            musicDir.mkdirs();

            // Create pack.mcmeta
            File packMcmeta = new File(packDir, "pack.mcmeta");
            if (!packMcmeta.exists()) {
                createPackMcmeta(packMcmeta);
            }

            // Create sounds.json
            File soundsJson = new File(modAssetsDir, "sounds.json");
            if (!soundsJson.exists()) {
                createSoundsJson(soundsJson);
            }

            // Create README
            File readme = new File(packDir, "README.txt");
            if (!readme.exists()) {
                createReadme(readme);
            }

            // Create example music placeholder
            File examplePlaceholder = new File(musicDir, "PUT_YOUR_OGG_FILES_HERE.txt");
            if (!examplePlaceholder.exists()) {
                createPlaceholder(examplePlaceholder);
            }

            AmbientMusicGenerator.LOGGER.info("Resource pack structure generated successfully!");
            AmbientMusicGenerator.LOGGER.info("Add your .ogg music files to: {}", musicDir.getAbsolutePath());

        } catch (Exception e) {
            AmbientMusicGenerator.LOGGER.error("Failed to generate resource pack structure", e);
        }
    }

    private static void createPackMcmeta(File file) throws IOException {
        JsonObject root = new JsonObject();
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_format", 34);
        pack.addProperty("description", "Custom Ambient Music for Ambient Music Generator Mod");
        root.add("pack", pack);

        // try-with-resources closes the writer, which flushes the JSON to disk even if toJson
        // throws.
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(root, writer);
        }

        AmbientMusicGenerator.LOGGER.info("Created pack.mcmeta");
    }

    /**
     * Writes a single sample entry shaped as {"example_track": {"sounds": [{"name":
     * "ambient_music_generator:music/example_track", "stream": true}], "subtitle": ...}}. No
     * matching example_track.ogg is created by this code.
     */
    private static void createSoundsJson(File file) throws IOException {
        JsonObject root = new JsonObject();

        // Example entry
        JsonObject exampleTrack = new JsonObject();
        JsonObject sound = new JsonObject();
        sound.addProperty("name", "ambient_music_generator:music/example_track");
        // stream true makes the game stream the file instead of loading it fully into memory,
        // which suits long music tracks.
        sound.addProperty("stream", true);

        JsonArray soundsArray = new JsonArray();
        soundsArray.add(sound);
        exampleTrack.add("sounds", soundsArray);
        exampleTrack.addProperty("subtitle", "subtitles.ambient_music_generator.example_track");

        // The top-level key is the sound event name under the pack's namespace. The README shows
        // the same pattern, which users copy for their own tracks.
        root.add("example_track", exampleTrack);

        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(root, writer);
        }

        AmbientMusicGenerator.LOGGER.info("Created sounds.json");
    }

    private static void createReadme(File file) throws IOException {
        // In a text block, the indentation shared by all lines, including the line of the closing
        // quotes, is stripped. The lines inside therefore start at the left margin of the file.
        String content = """
                INSTRUCTIONS:
                
                1. ADD YOUR MUSIC FILES
                   • Place your .ogg files in: sounds/music/
                   • Music MUST be in .ogg format (not MP3 or WAV)
                
                2. REGISTER YOUR SOUNDS
                   • Edit: assets/ambient_music_generator/sounds.json
                   • Add entries for each music file:
                   
                   {
                     "your_song_name": {
                       "sounds": [
                         {
                           "name": "ambient_music_generator:music/your_song_name",
                           "stream": true
                         }
                       ]
                     }
                   }
                
                3. CONFIGURE THE MOD
                   • Edit: .minecraft/config/ambient-music-generator.json
                   • Add your tracks:
                   
                   {
                     "soundId": "ambient_music_generator:your_song_name",
                     "replaceProbability": 0.7,
                     "weight": 10,
                     "biomes": ["minecraft:forest", "minecraft:plains"],
                     "structures": [],
                     "category": "nature"
                   }
                
                4. ENABLE IN MINECRAFT
                   • Launch Minecraft
                   • Options → Resource Packs
                   • Move "AmbientMusicGenerator" to Selected
                
                
                CONFIGURATION:
                
                
                replaceProbability: (0.0 to 1.0)
                  • 0.5 = 50% chance to replace vanilla music
                  • 1.0 = Always replace
                  • 0.0 = Never play
                
                weight: (1 to infinity)
                  • Higher = Plays more often
                  • Weight 20 is 2x more likely than weight 10
                
                biomes: (list of biome IDs)
                  • Press F3 in-game to see current biome
                  • Examples: "minecraft:forest", "minecraft:desert"
                  • Empty [] = All biomes
                
                structures: (list of structure IDs)
                  • Examples: "minecraft:village", "minecraft:ancient_city"
                  • Empty [] = Ignore structures
                
                
                Find biome IDs:
                  • Press F3 in-game
                  • Look for "Biome:" on right side
                  • Use exact ID shown (e.g., "minecraft:plains")
                
                
                FOLDER STRUCTURE
                
                
                AmbientMusicGenerator/
                ├── pack.mcmeta
                ├── README.txt (this file)
                └── assets/
                    └── ambient_music_generator/
                        ├── sounds.json
                        └── sounds/
                            └── music/
                                └── (your .ogg files here)
                """;

        // Files.writeString encodes as UTF-8, so the bullet, arrow and box-drawing characters in
        // the text are kept.
        Files.writeString(file.toPath(), content);
        AmbientMusicGenerator.LOGGER.info("Created README.txt");
    }

    private static void createPlaceholder(File file) throws IOException {
        // The text starts with three blank lines, which appear at the top of the written file.
        String content = """
                
                
                
                Place your .ogg music files in this folder.
                
                Files must be in OGG format (not MP3 or WAV)
                
                
                Example filenames:
                • peaceful_forest.ogg
                • dark_cave.ogg
                • ocean_depths.ogg
                
                After adding files:
                1. Edit sounds.json to register them
                2. Edit config/ambient-music-generator.json to use them
                3. Enable this resource pack in Minecraft
                
                
                You can delete this file once you've added your music.
                """;

        // Unlike the other helpers, this one writes the file without logging anything.
        Files.writeString(file.toPath(), content);
    }
}
