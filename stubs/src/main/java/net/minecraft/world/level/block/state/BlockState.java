// Stand-in for Minecraft's BlockState: a plain stand-in holding the one property the mod's blocks read, the power.
package net.minecraft.world.level.block.state;

public record BlockState(int power) {
}
