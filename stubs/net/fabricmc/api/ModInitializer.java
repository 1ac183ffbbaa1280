// Stand-in for the Fabric loader's entrypoint: the host calls onInitialize once at start.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
