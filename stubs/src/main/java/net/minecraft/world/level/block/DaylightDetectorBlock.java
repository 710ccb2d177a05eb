// Stand-in for Minecraft's DaylightDetectorBlock: a plain stand-in; its signal is the sky light less the sky darkness.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class DaylightDetectorBlock {
    public void tick(BlockState state, ServerLevel level, BlockPos pos) {
        updateSignalStrength(state, level, pos);
    }

    private static void updateSignalStrength(BlockState state, Level level, BlockPos pos) {
        int i = Mth.clamp(15 - level.getSkyDarken(), 0, 15);
        if (state.power() != i) level.setBlock(pos, new BlockState(i));
    }
}
