// Stand-in for Minecraft's PreparableReloadListener: a plain stand-in that reloads in one step.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
