/*
 * On every server tick, a counter is incremented; on every 40th tick it is reset and
 * StructureSyncHandler.sendStructureUpdate runs for each entry of
 * server.method_3760().method_14571(). register should be called once, because each call adds
 * another listener that shares the static counter.
 */
package net.jalvitro.ambient_music;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3222;

public class ServerStructureTracker {
    private static int tickCounter = 0;
    private static final int UPDATE_INTERVAL = 40; // Update every 2 seconds

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            tickCounter++;
            // The counter resets to 0 after it reaches 40, so sends happen on ticks 40, 80, 120
            // and so on after registration.
            if (tickCounter >= UPDATE_INTERVAL) {
                tickCounter = 0;

                // Get all players and send structure updates
                for (class_3222 player : server.method_3760().method_14571()) {
                    StructureSyncHandler.sendStructureUpdate(player);
                }
            }
        });

        AmbientMusicGenerator.LOGGER.info("Registered server structure tracker");
    }
}
