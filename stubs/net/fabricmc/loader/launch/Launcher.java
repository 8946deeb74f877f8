// Stand-in for Fabric Loader's launch and the game's client: loads the classes through Mixin, opens a hidden window,
// runs the client entrypoints and renders one frame.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.irisshaders.iris.pipeline.IrisRenderingPipeline;
import net.irisshaders.iris.pipeline.programs.ExtendedShader;
import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    /** Classes that the game class loader defines, after Mixin's transformer. */
    private static final String[] GAME_CLASSES = {"com.example.", "net.minecraft.", "net.irisshaders.", Frame.class.getName()};
    static final ClassLoader HOST = Launcher.class.getClassLoader();

    public static FabricLoader loader;
    static IMixinTransformer transformer;
    private static ClassLoader gameLoader;
    private static JsonObject mod;

    public static void main(String[] args) throws Exception {
        int i = List.of(args).indexOf("--gameDir");
        start();
        runEntrypoints(Path.of(i >= 0 ? args[i + 1] : "").toAbsolutePath());
        ((Runnable) gameLoader.loadClass(Frame.class.getName()).getConstructor().newInstance()).run();
        LoggerFactory.getLogger("Launcher").info("Rendered one frame");
        GLFW.glfwTerminate();
    }

    /** Sets Mixin up, opens the window and returns the game class loader, once. */
    public static synchronized ClassLoader start() throws Exception {
        if (gameLoader != null) return gameLoader;
        mod = new JsonParser().parse(new InputStreamReader(HOST.getResourceAsStream("fabric.mod.json"))).getAsJsonObject();
        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) Mixins.addConfiguration(config.getAsString());
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        GLFW.glfwInit();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0));
        GL.createCapabilities();

        return gameLoader = new ClassLoader(HOST) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c != null) return c;
                    for (String prefix : GAME_CLASSES) {
                        if (!name.startsWith(prefix)) continue;
                        byte[] bytes = transformer.transformClassBytes(name, name, readClass(name));
                        return defineClass(name, bytes, 0, bytes.length);
                    }
                    return super.loadClass(name, resolve);
                }
            }
        };
    }

    /**
     * Unlike Fabric Loader, which runs client entrypoints once per launch, this stub can run them
     * again, each time with a new game directory and a new instance of each entrypoint class;
     * start must have been called first, because mod and gameLoader come from it.
     */
    public static void runEntrypoints(Path gameDir) throws Exception {
        loader = () -> gameDir;
        for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) gameLoader.loadClass(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    static byte[] readClass(String name) throws ClassNotFoundException {
        try (InputStream in = HOST.getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    /** One frame, calling the hooked methods as the game and Iris do; defined by the game class loader. */
    public static final class Frame implements Runnable {
        @Override
        public void run() {
            // This stub draws one frame with one player only, whereas the game keeps rendering
            // frames in a loop until it is closed.
            IrisRenderingPipeline pipeline = new IrisRenderingPipeline();
            ExtendedShader shader = new ExtendedShader();
            pipeline.setPhase(IrisRenderingPipeline.Phase.ENTITIES);
            new AvatarRenderer().submit(model -> {
                new RenderType().prepare();
                shader.bindFramebuffer();
                pipeline.bindDefault();
            });
        }
    }
}
