/*
 * Replaces level-wide sky brightness and per-block raw brightness with values derived from planet
 * positions. The brightness tick samples the sun height at the world origin, while
 * getMaxLocalRawBrightness samples sky darkening at each block.
 */
package net.brilanix.caelum.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.phys.Vec3;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Level.class)
public abstract class MixinLevel implements LevelReader {

  /**
   * Without a planet, the original getTimeOfDay runs with the same partial tick.
   */
  @WrapOperation(method = "updateSkyBrightness", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getTimeOfDay(F)F"))
  private float updateSkyBrightness$getTimeOfDay(Level instance, float partialTick, Operation<Float> original) {
    if (!ServerSkyUtils.hasPlanet(instance)) return original.call(instance, partialTick);
    // level-wide sky brightness is taken at the world origin
    return ServerSkyUtils.timeOfDayFromSunHeight(instance, Vec3.ZERO);
  }

  /**
   * Runs for every Level, with or without a planet, and feeds sky darkening at the block center
   * into the two-argument vanilla overload.
   */
  @Override
  public int getMaxLocalRawBrightness(BlockPos pos) {
    Level level = (Level)(Object) this;
    return getMaxLocalRawBrightness(pos,
      ServerSkyUtils.positionedSkyDarken(level, Vec3.atCenterOf(pos))
    );
  }
}
