// Stand-in for Minecraft's packet byte buffer (intermediary class_2540): ints, and strings as a
// byte count and their UTF-8 bytes, read back in the order they were written.
package net.minecraft;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_2540 {
	private final ByteBuffer data = ByteBuffer.allocate(1 << 20);
	private int readerIndex;

	public class_2540 method_53002(int value) {
		data.putInt(value);
		return this;
	}

	public class_2540 method_10814(String value) {
		byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
		data.putInt(utf8.length).put(utf8);
		return this;
	}

	public int readInt() {
		return data.getInt(claim(4));
	}

	public String method_19772() {
		int length = readInt();
		return new String(data.array(), claim(length), length, StandardCharsets.UTF_8);
	}

	private int claim(int length) {
		if (readerIndex + length > data.position()) {
			throw new IndexOutOfBoundsException("Read past the written bytes at " + readerIndex);
		}
		readerIndex += length;
		return readerIndex - length;
	}
}
