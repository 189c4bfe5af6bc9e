// Stand-in for Minecraft's server: its players and registries.
package net.minecraft.server;

import net.minecraft.class_3324;
import net.minecraft.class_5455;

public class MinecraftServer {
	private final class_3324 playerManager = new class_3324();
	private final class_5455 registries = new class_5455();

	public class_3324 method_3760() {
		return playerManager;
	}

	public class_5455 method_30611() {
		return registries;
	}
}
