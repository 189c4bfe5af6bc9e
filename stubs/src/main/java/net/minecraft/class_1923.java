// Stand-in for Minecraft's chunk position (intermediary class_1923): chunks are 16 blocks wide.
package net.minecraft;

public class class_1923 {
	public final int field_9181;
	public final int field_9180;

	public class_1923(class_2338 pos) {
		this.field_9181 = pos.x() >> 4;
		this.field_9180 = pos.z() >> 4;
	}

	/** Both chunk coordinates packed into one long: x in the low half, z in the high half. */
	public static long toLong(int chunkX, int chunkZ) {
		return (chunkX & 0xFFFFFFFFL) | ((long) chunkZ << 32);
	}
}
