// Stand-in for Fabric Loader's launcher: reads each fabric.mod.json on the class path, applies
// the mixin configs they name with Mixin, and starts the stand-in game through a class loader
// that passes the game's, Fabric API's and the mods' classes through Mixin.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public class Launcher {
	/** Loaded by the parent: Mixin and the libraries that the game and the mods share with it. */
	private static final String[] SHARED = {"java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.",
		"com.google.", "org.slf4j.", "it.unimi.", "net.fabricmc.loader.impl.launch."};
	static ClassLoader gameLoader;

	public static void main(String[] args) throws Exception {
		ClassLoader parent = Launcher.class.getClassLoader();
		Map<String, List<String>> entrypoints = new HashMap<>();
		MixinBootstrap.init();
		for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
				mod.getAsJsonObject("entrypoints").entrySet().forEach(entry -> entry.getValue().getAsJsonArray()
					.forEach(name -> entrypoints.computeIfAbsent(entry.getKey(), key -> new ArrayList<>()).add(name.getAsString())));
				mod.getAsJsonArray("mixins").forEach(config -> Mixins.addConfiguration(config.getAsString()));
			}
		}
		IMixinTransformer transformer = StandInMixinService.startDefaultPhase();
		gameLoader = new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded == null) {
						for (String prefix : SHARED) {
							if (name.startsWith(prefix)) {
								return parent.loadClass(name);
							}
						}
						byte[] bytes;
						try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
							if (in == null) {
								throw new ClassNotFoundException(name);
							}
							bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
						} catch (IOException e) {
							throw new ClassNotFoundException(name, e);
						}
						loaded = defineClass(name, bytes, 0, bytes.length);
					}
					if (resolve) {
						resolveClass(loaded);
					}
					return loaded;
				}
			}
		};
		Thread.currentThread().setContextClassLoader(gameLoader);
		gameLoader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class, Map.class)
			.invoke(null, args, entrypoints);
	}
}
