/*
 * Tests StructureSyncHandler's payload codec by a round trip through a buffer, then its client
 * state: a payload sent through the in-process networking is seen after a client tick, and a
 * disconnect event clears it.
 */
package net.jalvitro.ambient_music;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.jalvitro.ambient_music.StructureSyncHandler.StructureUpdatePayload;
import net.minecraft.class_2540;
import net.minecraft.class_310;

class StructureSyncHandlerTest {
    @Test
    void codecRoundTripsThroughABuffer() {
        class_2540 buf = new class_2540();
        Set<String> structures = Set.of("minecraft:village_plains", "minecraft:ancient_city");
        StructureUpdatePayload.CODEC.encode(buf, new StructureUpdatePayload(structures));
        assertEquals(structures, StructureUpdatePayload.CODEC.decode(buf).structures());
    }

    @Test
    void disconnectClearsTheReceivedStructures() {
        // Registers the codec first, because sending an unregistered payload type throws
        // IllegalArgumentException.
        StructureSyncHandler.registerPayloads();
        StructureSyncHandler.registerClient();
        class_310 client = new class_310();
        // The in-process send ignores the player, so null is enough.
        ServerPlayNetworking.send(null, new StructureUpdatePayload(Set.of("minecraft:village")));
        // The received structures are expected to take effect by this client tick, not at once.
        client.tick();
        assertTrue(StructureSyncHandler.isInStructure("minecraft:village"));

        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
        assertFalse(StructureSyncHandler.isInStructure("minecraft:village"));
    }
}
