/*
 * When the level has a planet, daylight detectors take their signal from sky darkening computed at
 * their own block position instead of the level-wide getSkyDarken value. Levels without a planet
 * keep the vanilla call unchanged.
 */
package net.brilanix.caelum.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DaylightDetectorBlock;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(DaylightDetectorBlock.class)
public class MixinDaylightDetectorBlock {
  @WrapOperation(method = "updateSignalStrength", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getSkyDarken()I"))
  private static int updateSignalStrength$getSkyDarken(Level instance, Operation<Integer> original, @Local(ordinal = 0, argsOnly = true) BlockPos pos) {
    // pos is the first BlockPos argument of updateSignalStrength, and its block center is the
    // point that gets sampled.
    if (!ServerSkyUtils.hasPlanet(instance)) return original.call(instance);
    return ServerSkyUtils.positionedSkyDarken(instance, pos.getCenter());
  }
}
