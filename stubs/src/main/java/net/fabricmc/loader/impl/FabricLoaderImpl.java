// Stand-in for Fabric Loader FabricLoaderImpl (not the real class): game folder run/ (settable), config folder <game>/config.
package net.fabricmc.loader.impl;

import java.io.*;
import java.nio.file.*;
import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    private volatile Path gameDir = Path.of("run");

    private FabricLoaderImpl() {}
    public void setGameDir(Path gameDir) { this.gameDir = gameDir; }
    @Override public Path getGameDir() { return gameDir; }

    // Created on first use, as the loader does.
    @Override public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
