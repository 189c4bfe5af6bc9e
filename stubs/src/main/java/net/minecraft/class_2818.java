// Stand-in for Minecraft's world chunk (intermediary class_2818): the structures it references.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

/**
 * Unlike Minecraft's chunk, which also holds blocks, keeps only structure references.
 */
public class class_2818 {
	private final Map<class_3195, LongSet> references = new HashMap<>();

	public LongSet method_12180(class_3195 structure) {
		return references.getOrDefault(structure, LongSets.EMPTY_SET);
	}

	public void addReference(class_3195 structure, long startChunk) {
		references.computeIfAbsent(structure, key -> new LongOpenHashSet()).add(startChunk);
	}
}
