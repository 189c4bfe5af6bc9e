// Stand-in for Minecraft's registry manager (intermediary class_5455).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5455 {
	private final Map<class_5321<?>, class_2378<?>> registries = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> class_2378<T> method_30530(class_5321<class_2378<T>> key) {
		// A missing registry is created empty; Minecraft throws.
		return (class_2378<T>) registries.computeIfAbsent(key, k -> new class_2378<>());
	}
}
