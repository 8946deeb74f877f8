// Stand-in for Fabric Loader's API: the running loader, set by the launcher.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.launch.Launcher;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Launcher.loader;
    }

    Path getGameDir();
}
