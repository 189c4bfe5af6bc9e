/*
 * Carries, from server to client, the structure ids whose references are found in the chunk a
 * player stands in. On the server, sendStructureUpdate builds a set of registry key strings and
 * sends it as a StructureUpdatePayload. On the client, the receiver replaces the static
 * currentStructures set with that payload, and isInStructure reads the set. registerPayloads must
 * run before any payload is sent or received, and registerClient sets up the receiver plus a
 * disconnect hook that empties the cache.
 */
package net.jalvitro.ambient_music;

import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2818;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public class StructureSyncHandler {
    public static final class_2960 STRUCTURE_UPDATE_ID = class_2960.method_60655("ambient_music_generator", "structure_update");

    // Cache of structures the player is currently in
    private static final Set<String> currentStructures = new HashSet<>();

    /**
     * Wire format: an int count, followed by that many strings. For example, a set with one id is
     * written as 1 followed by that id string.
     */
    public record StructureUpdatePayload(Set<String> structures) implements class_8710 {
        public static final class_8710.class_9154<StructureUpdatePayload> ID =
                new class_8710.class_9154<>(STRUCTURE_UPDATE_ID);

        public static final class_9139<class_2540, StructureUpdatePayload> CODEC = class_9139.method_56438(
                (value, buf) -> {
                    // The count is written first so the decoder knows how many strings to read
                    // back. The order of the strings does not matter, because they are decoded
                    // into a HashSet.
                    buf.method_53002(value.structures.size());
                    for (String structure : value.structures) {
                        buf.method_10814(structure);
                    }
                },
                buf -> {
                    int count = buf.readInt();
                    Set<String> structures = new HashSet<>();
                    for (int i = 0; i < count; i++) {
                        structures.add(buf.method_19772());
                    }
                    return new StructureUpdatePayload(structures);
                }
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    // Register payloads
    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(
                StructureUpdatePayload.ID,
                StructureUpdatePayload.CODEC
        );
    }

    // Register client-side receiver; the cache is cleared when the client leaves a world
    public static void registerClient() {
        ClientPlayNetworking.registerGlobalReceiver(
                StructureUpdatePayload.ID,
                (payload, context) -> {
                    // The update runs on the client's own executor rather than inside the network
                    // callback. An empty payload clears the set completely.
                    context.client().execute(() -> {
                        currentStructures.clear();
                        currentStructures.addAll(payload.structures());
                        AmbientMusicGenerator.LOGGER.debug("Received structure update: {}", payload.structures());
                    });
                }
        );
        // Clearing on disconnect keeps structures from the last world from matching after joining
        // another.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> clearCache());
    }

    // Client-side check
    public static boolean isInStructure(String structureId) {
        // An exact string match against ids in the form produced by key.method_29177().toString()
        // on the server. Returns false before the first update arrives.
        return currentStructures.contains(structureId);
    }

    // Server-side: send the structures referenced by the player's chunk to the client
    public static void sendStructureUpdate(class_3222 player) {
        class_2338 pos = player.method_24515();
        class_3218 world = player.method_51469();
        class_1923 chunkPos = new class_1923(pos);
        // The chunk is fetched from the chunk coordinates derived from the player's block
        // position, field_9181 first and then field_9180.
        class_2818 chunk = world.method_8497(chunkPos.field_9181, chunkPos.field_9180);

        try {
            // Get registry manager from the world
            var registryManager = world.method_8503().method_30611();
            var structureRegistry = registryManager.method_30530(class_7924.field_41246);

            // Check for structures
            Set<String> playerStructures = new HashSet<>();

            // Checks every key in the registry, so the work per call grows with the number of
            // registered entries. This runs for each player every 40 ticks.
            for (var key : structureRegistry.method_42021()) {
                var structure = structureRegistry.method_29107(key);
                // Keys whose lookup returns null are skipped instead of being passed to the chunk.
                if (structure == null) continue;

                LongSet references = chunk.method_12180(structure);
                // Only a non-empty reference set counts: a null or empty set leaves the id out.
                if (references != null && !references.isEmpty()) {
                    playerStructures.add(key.method_29177().toString());
                }
            }

            // Send update to client
            ServerPlayNetworking.send(player, new StructureUpdatePayload(playerStructures));

        } catch (Exception e) {
            // On failure, nothing is sent for this player, so the client keeps its previous set
            // until a later update succeeds.
            AmbientMusicGenerator.LOGGER.error("Failed to send structure update", e);
        }
    }

    // Clear the client-side structure cache
    public static void clearCache() {
        currentStructures.clear();
    }
}
