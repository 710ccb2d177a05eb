// Stand-in for Minecraft's LevelTimeAccess: a plain stand-in; time of day and moon phase follow the day time.
package net.minecraft.world.level;

public interface LevelTimeAccess extends LevelReader {
    long dayTime();

    default float getTimeOfDay(float partialTick) {
        return dimensionType().timeOfDay(dayTime());
    }

    default int getMoonPhase() {
        return dimensionType().moonPhase(dayTime());
    }
}
