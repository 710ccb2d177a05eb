// Stand-in for Minecraft's DeltaTracker: a plain stand-in.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
