// Stand-in for Minecraft's server world (intermediary class_3218): its chunks, made on first use.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class class_3218 {
	private final MinecraftServer server;
	private final Map<Long, class_2818> chunks = new HashMap<>();

	public class_3218(MinecraftServer server) {
		this.server = server;
	}

	public class_2818 method_8497(int chunkX, int chunkZ) {
		return chunks.computeIfAbsent(class_1923.toLong(chunkX, chunkZ), key -> new class_2818());
	}

	public MinecraftServer method_8503() {
		return server;
	}
}
