// Stand-in for Minecraft's registry (intermediary class_2378).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class class_2378<T> {
	private final Map<class_5321<T>, T> entries = new LinkedHashMap<>();

	public Set<class_5321<T>> method_42021() {
		return entries.keySet();
	}

	public T method_29107(class_5321<T> key) {
		return entries.get(key);
	}

	/**
	 * A duplicate key keeps its first value; Minecraft's registries reject duplicates.
	 */
	public T register(class_5321<T> key, Supplier<T> value) {
		return entries.computeIfAbsent(key, k -> value.get());
	}
}
