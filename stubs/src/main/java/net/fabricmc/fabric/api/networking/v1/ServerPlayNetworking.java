// Stand-in for Fabric API's server networking: the payload is encoded with its registered codec
// and handed to the client in the same process.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
	public static void send(class_3222 player, class_8710 payload) {
		class_2540 buf = new class_2540();
		PayloadTypeRegistry.playS2C().codec(payload.method_56479()).encode(buf, payload);
		ClientPlayNetworking.receive(payload.method_56479(), buf);
	}
}
