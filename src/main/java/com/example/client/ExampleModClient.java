/*
 * On client start, logs every declared method (with its parameter types) and every field (with its
 * type) of the render-targets class it looks up by name. It then applies the shader-option
 * overrides.
 */
package com.example.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleModClient implements ClientModInitializer {
	private static final Logger LOGGER = LoggerFactory.getLogger("modid");

	@Override
	public void onInitializeClient() {
		try {
			LOGGER.info("=== RENDER TARGETS DIAGNOSTICS ===");
			Class<?> c = Class.forName("net.irisshaders.iris.targets.RenderTargets");
			for (Method m : c.getDeclaredMethods()) {
				LOGGER.info("  RenderTargets Method: {} -> params: {}", m.getName(), Arrays.toString(m.getParameterTypes()));
			}
			for (Field f : c.getDeclaredFields()) {
				LOGGER.info("  RenderTargets Field: {} -> type: {}", f.getName(), f.getType().getName());
			}
		} catch (Throwable t) {
			// Catching Throwable also covers a missing class or a linkage error. In that case only
			// the diagnostics are lost, and applyOverrides still runs.
			LOGGER.error("Error inspecting RenderTargets", t);
		}
		ShaderOptionOverrideManager.applyOverrides();
	}
}
