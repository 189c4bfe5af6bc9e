// Stand-in for Minecraft's client world (intermediary class_638): one biome everywhere and a time
// of day.
package net.minecraft;

public class class_638 {
	public class_6880<class_1959> biome = new class_6880<>(new class_1959(), new class_5321<>(class_2960.method_60654("plains")));
	public long time;

	public class_6880<class_1959> method_23753(class_2338 pos) {
		return biome;
	}

	public long method_8532() {
		return time;
	}
}
