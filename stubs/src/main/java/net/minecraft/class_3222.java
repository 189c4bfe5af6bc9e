// Stand-in for Minecraft's server player (intermediary class_3222).
package net.minecraft;

public class class_3222 {
	public class_2338 pos = new class_2338(0, 64, 0);
	private final class_3218 world;

	public class_3222(class_3218 world) {
		this.world = world;
	}

	public class_2338 method_24515() {
		return pos;
	}

	public class_3218 method_51469() {
		return world;
	}
}
