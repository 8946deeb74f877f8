package com.example.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Автоматически добавляет в файл опций активного шейдерпака
 * параметры, которые нужны для обхода бага Iris #3105
 * (прозрачный игрок при включённых Light Shafts).
 */
public final class ShaderOptionOverrideManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("modid/shaderfix");

    /** Опции, которые нужно гарантированно заменить в overrides-файле. */
    private static final Map<String, String> FORCED_OPTIONS = new LinkedHashMap<>();
    static {
        // Отключаем световые лучи (light shafts) шейдерпака.
        FORCED_OPTIONS.put("LIGHT_SHAFT", "0");
    }

    private ShaderOptionOverrideManager() {
    }

    /**
     * Дописывает принудительные параметры в файл опций активного шейдерпака
     * (shaderpacks/&lt;имя&gt;.txt). Файл перезаписывается, только если
     * какое-то значение отличалось.
     */
    public static void applyOverrides() {
        Path gameDir = FabricLoader.getInstance().getGameDir();

        Path irisConfig = gameDir.resolve("config").resolve("iris.properties");
        String packName = readActiveShaderPack(irisConfig);
        if (packName == null) {
            LOGGER.warn("[modid] Не нашёл активный шейдерпак в config/iris.properties — оверрайд пропущен.");
            return;
        }

        Path shaderPacksDir = gameDir.resolve("shaderpacks");
        // The options file is named after the pack with ".zip" already stripped, e.g. "Pack.zip"
        // gives shaderpacks/Pack.txt.
        Path overrideFile = shaderPacksDir.resolve(packName + ".txt");

        try {
            Properties props = new Properties();
            // A missing file starts as empty properties, so every forced option counts as changed
            // and the file is created on store.
            if (Files.exists(overrideFile)) {
                try (InputStream in = Files.newInputStream(overrideFile)) {
                    props.load(in);
                }
            } else {
                Files.createDirectories(shaderPacksDir);
            }

            boolean changed = false;
            for (Map.Entry<String, String> e : FORCED_OPTIONS.entrySet()) {
                // Comparing with getProperty also catches a missing key (null), so absent options
                // are written too.
                if (!e.getValue().equals(props.getProperty(e.getKey()))) {
                    props.setProperty(e.getKey(), e.getValue());
                    changed = true;
                }
            }

            // Writing only on change keeps later starts from rewriting the file; store drops any
            // original comments and ordering.
            if (changed) {
                try (OutputStream out = Files.newOutputStream(overrideFile)) {
                    props.store(out, "Forced by modid to work around Iris #3105 (transparent player in light shafts)");
                }
                LOGGER.info("[modid] Оверрайд применён для '{}': {}", packName, FORCED_OPTIONS);
            } else {
                LOGGER.info("[modid] Оверрайд для '{}' уже был применён ранее.", packName);
            }
        } catch (IOException e) {
            // Read and write failures are logged and the overrides skipped, so startup continues.
            LOGGER.error("[modid] Не удалось прочитать/записать {}", overrideFile, e);
        }
    }

    /**
     * Читает shaderPack из config/iris.properties.
     * Возвращает имя шейдерпака без суффикса ".zip".
     * Возвращает null, если файла нет, его не удалось прочитать
     * или шейдерпак не выбран.
     */
    private static String readActiveShaderPack(Path irisConfig) {
        // Every failure path returns null, and the caller then skips the override entirely.
        if (!Files.exists(irisConfig)) return null;

        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(irisConfig)) {
            props.load(in);
        } catch (IOException e) {
            LOGGER.error("[modid] Не удалось прочитать config/iris.properties", e);
            return null;
        }

        String pack = props.getProperty("shaderPack");
        // A blank value is treated the same as no pack selected.
        if (pack == null || pack.isBlank()) return null;

        if (pack.endsWith(".zip")) {
            // Four characters is the length of ".zip".
            pack = pack.substring(0, pack.length() - 4);
        }
        return pack;
    }
}
