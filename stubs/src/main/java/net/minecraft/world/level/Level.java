// Stand-in for Minecraft's Level: a plain stand-in with the game's sky darkness and day check.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class Level implements LevelTimeAccess {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = new ResourceKey<>(ResourceLocation.withDefaultNamespace("the_nether"));

    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected long dayTime;
    protected float rainLevel;
    protected float thunderLevel;
    private int skyDarken;

    public Level(ResourceKey<Level> dimension, DimensionType dimensionType) {
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public DimensionType dimensionType() {
        return dimensionType;
    }

    @Override
    public long dayTime() {
        return dayTime;
    }

    /**
     * Ignores partialTick and returns the current rain level, while Minecraft interpolates from
     * the previous tick's value.
     */
    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    /**
     * Returns the raw thunder level, while Minecraft interpolates it and multiplies it by the rain
     * level.
     */
    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void updateSkyBrightness() {
        double d0 = 1.0 - (double) (this.getRainLevel(1.0F) * 5.0F) / 16.0;
        double d1 = 1.0 - (double) (this.getThunderLevel(1.0F) * 5.0F) / 16.0;
        double d2 = 0.5 + 2.0 * Mth.clamp(Mth.cos(this.getTimeOfDay(1.0F) * (float) (Math.PI * 2)), -0.25, 0.25);
        this.skyDarken = (int) ((1.0 - d2 * d0 * d1) * 11.0);
    }

    @Override
    public int getSkyDarken() {
        return skyDarken;
    }

    public boolean isDay() {
        return !this.dimensionType().hasFixedTime() && this.skyDarken < 4;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, new BlockState(0));
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }
}
