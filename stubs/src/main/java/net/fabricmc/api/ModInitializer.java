// Stand-in for Fabric Loader ModInitializer (not the real class): the "main" entrypoint of a mod.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
