// Stand-in for Minecraft's ResourceKey: a plain stand-in naming a registry entry such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation location) {
}
