// Stand-in for Minecraft's main class and the part of Fabric Loader that calls the entrypoints:
// one client and its integrated server in one process, driven by lines on standard input.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_638;
import net.minecraft.class_6880;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class Main {
	public static void main(String[] args, Map<String, List<String>> entrypoints) throws Exception {
		List<String> options = Arrays.asList(args);
		int gameDir = options.indexOf("--gameDir");
		// The game directory defaults to run here; Minecraft's own main defaults to the current
		// directory.
		FabricLoader.getInstance().setGameDir(Path.of(gameDir >= 0 ? args[gameDir + 1] : "run"));
		// With --datagen only the datagen entrypoints run, then main returns; Fabric runs the main
		// initializers before datagen.
		if (options.contains("--datagen")) {
			for (DataGeneratorEntrypoint entrypoint : create(entrypoints, "fabric-datagen", DataGeneratorEntrypoint.class)) {
				entrypoint.onInitializeDataGenerator(new FabricDataGenerator());
			}
			return;
		}
		for (ModInitializer entrypoint : create(entrypoints, "main", ModInitializer.class)) {
			entrypoint.onInitialize();
		}
		for (ClientModInitializer entrypoint : create(entrypoints, "client", ClientModInitializer.class)) {
			entrypoint.onInitializeClient();
		}

		MinecraftServer server = new MinecraftServer();
		class_3222 serverPlayer = new class_3222(new class_3218(server));
		server.method_3760().method_14571().add(serverPlayer);
		class_310 client = new class_310();
		client.field_1687 = new class_638();
		client.field_1724 = new class_746();
		CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
		// Passes null for the registry access that Fabric supplies to this callback.
		ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
		FabricClientCommandSource chat = new FabricClientCommandSource();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			String[] words = line.trim().split(" +");
			try {
				switch (words[0]) {
					case "tick" -> {
						for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
							ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
							client.tick();
						}
					}
					case "biome" -> client.field_1687.biome = new class_6880<>(new class_1959(), new class_5321<>(class_2960.method_60654(words[1])));
					case "time" -> client.field_1687.time = Long.parseLong(words[1]);
					case "tp" -> {
						serverPlayer.pos = new class_2338(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
						client.field_1724.pos = serverPlayer.pos;
					}
					case "structure" -> {
						class_3195 structure = server.method_30611().method_30530(class_7924.field_41246)
							.register(new class_5321<>(class_2960.method_60654(words[1])), class_3195::new);
						class_1923 chunk = new class_1923(serverPlayer.pos);
						serverPlayer.method_51469().method_8497(chunk.field_9181, chunk.field_9180)
							.addReference(structure, class_1923.toLong(chunk.field_9181, chunk.field_9180));
					}
					case "" -> {
					}
					default -> {
						if (!line.startsWith("/")) {
							throw new IllegalArgumentException("Unknown line: " + line);
						}
						dispatcher.execute(line.substring(1), chat);
					}
				}
			} catch (RuntimeException e) {
				chat.sendError(class_2561.method_43470(e.getMessage() != null ? e.getMessage() : e.toString()));
			}
		}
		// Passes null where Fabric gives the client's network handler, so listeners get no
		// handler.
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, client);
	}

	private static <T> List<T> create(Map<String, List<String>> entrypoints, String key, Class<T> type) throws Exception {
		List<T> instances = new ArrayList<>();
		for (String name : entrypoints.getOrDefault(key, List.of())) {
			// Only classes with a public no-argument constructor work; Fabric also accepts field
			// and method references.
			instances.add(type.cast(Class.forName(name).getConstructor().newInstance()));
		}
		return instances;
	}
}
