// Stand-in of the Fabric loader, not the loader: only what the mod uses and the part that loads it.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
