// Stand-in for Minecraft's registry entry (intermediary class_6880): a value and, unless it is a
// direct entry, its key.
package net.minecraft;

import java.util.Optional;

public record class_6880<T>(T value, class_5321<T> key) {
	public static <T> class_6880<T> method_40223(T value) {
		return new class_6880<>(value, null);
	}

	public Optional<class_5321<T>> method_40230() {
		return Optional.ofNullable(key);
	}
}
