/*
 * Runs the client entrypoints against game directories under a JUnit temporary folder and checks
 * what they leave behind: a standard-error line for each declared method and field of
 * RenderTargets, and a shader-pack options file with LIGHT_SHAFT forced to 0. Each test picks a
 * pack through an optional config/iris.properties, then reads the files under shaderpacks.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.Map;
import java.util.Properties;

import net.fabricmc.loader.launch.Launcher;
import net.irisshaders.iris.targets.RenderTargets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExampleModClientTest {
    @TempDir
    Path dir;

    /**
     * getParent turns the created config folder back into the game directory; iris.properties is
     * written only when given, so null tests startup without it.
     */
    private Path start(String name, String irisProperties) throws Exception {
        Path gameDir = Files.createDirectories(dir.resolve(name).resolve("config")).getParent();
        if (irisProperties != null) Files.writeString(gameDir.resolve("config/iris.properties"), irisProperties);
        Launcher.runEntrypoints(gameDir);
        return gameDir;
    }

    private static Properties load(Path file) throws IOException {
        Properties props = new Properties();
        props.load(Files.newBufferedReader(file));
        return props;
    }

    @Test
    void logsEachMethodAndFieldOfRenderTargets() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            start("game", null);
        } finally {
            System.setErr(err);
        }
        for (Method m : RenderTargets.class.getDeclaredMethods()) assertTrue(log.toString().contains("Method: " + m.getName()));
        for (Field f : RenderTargets.class.getDeclaredFields()) assertTrue(log.toString().contains("Field: " + f.getName()));
    }

    @Test
    void createsOptionsFileOfSelectedPack() throws Exception {
        // Pack Folder gives shaderpacks/Folder.txt, which does not exist beforehand, so the
        // entrypoint creates it holding LIGHT_SHAFT=0.
        assertEquals("0", load(start("folder", "shaderPack=Folder").resolve("shaderpacks/Folder.txt")).getProperty("LIGHT_SHAFT"));
    }

    @Test
    void forcesLightShaftOnceAndKeepsOtherOptions() throws Exception {
        Path options = Files.createDirectories(dir.resolve("game/shaderpacks")).resolve("Pack.txt");
        Files.writeString(options, "SHADOW_QUALITY=2\nLIGHT_SHAFT=1\n");
        Path gameDir = start("game", "shaderPack=Pack.zip");
        // Pack.zip maps to Pack.txt: LIGHT_SHAFT goes from 1 to 0, while SHADOW_QUALITY stays 2.
        assertEquals(Map.of("LIGHT_SHAFT", "0", "SHADOW_QUALITY", "2"), load(options));

        // With the time set to epoch 0, any rewrite by the second run would move it, so equality
        // shows that nothing was written.
        Files.setLastModifiedTime(options, FileTime.fromMillis(0));
        Launcher.runEntrypoints(gameDir);
        assertEquals(FileTime.fromMillis(0), Files.getLastModifiedTime(options));
    }

    @Test
    void startGoesOnWhenNothingIsToBeWritten() throws Exception {
        // Neither a missing iris.properties nor a blank shaderPack value creates shaderpacks.
        assertFalse(Files.exists(start("none", null).resolve("shaderpacks")));
        assertFalse(Files.exists(start("blank", "shaderPack= ").resolve("shaderpacks")));
        Files.createDirectories(dir.resolve("file/config"));
        // A plain file named shaderpacks stands where the folder belongs; startup must go on and
        // leave its content unchanged.
        Files.writeString(dir.resolve("file/shaderpacks"), "a file");
        assertEquals("a file", Files.readString(start("file", "shaderPack=Pack.zip").resolve("shaderpacks")));
    }
}
