// Stand-in for Minecraft's client (intermediary class_310): holds the player, the world and the
// music tracker; tasks passed to execute run at the start of the next client tick.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class class_310 {
	private static class_310 instance;
	public class_746 field_1724;
	public class_638 field_1687;
	private final class_1142 musicTracker = new class_1142(this);
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

	public class_310() {
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public class_1142 method_1538() {
		return musicTracker;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
		musicTracker.method_18669();
	}
}
