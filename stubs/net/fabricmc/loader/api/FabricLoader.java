// Stand-in of the Fabric loader, not the loader: only what the mod uses and the part that loads it.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** config/ under the game directory, which is the working directory. */
    public Path getConfigDir() {
        return Path.of("config").toAbsolutePath();
    }
}
