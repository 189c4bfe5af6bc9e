// Stand-in for Minecraft's music tracker (intermediary class_1142). A track plays until it is
// stopped; the countdown then has to run out before the next one starts.
package net.minecraft;

import java.util.Random;

public class class_1142 {
	private static final class_5195 GAME_MUSIC = new class_5195(
		class_6880.method_40223(class_3414.method_47908(class_2960.method_60654("music.game"))), 12000, 24000, false);
	private final Random random = new Random();
	private final class_310 field_5575;
	private int field_5572 = 100;
	private String playing;

	public class_1142(class_310 client) {
		this.field_5575 = client;
	}

	public void method_18669() {
		if (playing == null && --field_5572 <= 0) {
			method_4858(GAME_MUSIC);
		}
	}

	public void method_4858(class_5195 music) {
		playing = music.sound().value().id().toString();
		field_5572 = music.comp_4359() + random.nextInt(music.comp_4360() - music.comp_4359() + 1);
		System.out.println("Now playing: " + playing);
	}

	public void method_4859() {
		playing = null;
	}

	public String method_71934() {
		return playing;
	}
}
