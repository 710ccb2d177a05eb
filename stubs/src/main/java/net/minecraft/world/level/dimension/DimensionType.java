// Stand-in for Minecraft's DimensionType: a plain stand-in with the game's time of day and moon phase by day time.
package net.minecraft.world.level.dimension;

import java.util.OptionalLong;

import net.minecraft.util.Mth;

public record DimensionType(OptionalLong fixedTime) {
    public boolean hasFixedTime() {
        return fixedTime.isPresent();
    }

    public float timeOfDay(long dayTime) {
        double d0 = Mth.frac(fixedTime.orElse(dayTime) / 24000.0 - 0.25);
        double d1 = 0.5 - Math.cos(d0 * Math.PI) / 2.0;
        return (float) (d0 * 2.0 + d1) / 3.0F;
    }

    public int moonPhase(long dayTime) {
        return (int) (dayTime / 24000L % 8L + 8L) % 8;
    }
}
