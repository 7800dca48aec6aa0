// Stand-in for Fabric Loader FabricLoader (not the real class): the game and config folders.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }
    Path getConfigDir();
    Path getGameDir();
}
