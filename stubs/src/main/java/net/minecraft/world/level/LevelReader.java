// Stand-in for Minecraft's LevelReader: a plain stand-in; raw brightness is full sky light less the darkness.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.dimension.DimensionType;

public interface LevelReader {
    int getSkyDarken();

    DimensionType dimensionType();

    default int getMaxLocalRawBrightness(BlockPos pos) {
        return getMaxLocalRawBrightness(pos, getSkyDarken());
    }

    default int getMaxLocalRawBrightness(BlockPos pos, int amount) {
        return Math.max(15 - amount, 0);
    }
}
