/*
 * MoveThroughVillageGoal's canUse decides day or night from the pathing mob's position when the
 * level has a planet. Levels without one keep vanilla isDay.
 */
package net.brilanix.caelum.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;
import net.minecraft.world.level.Level;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MoveThroughVillageGoal.class)
public class MixinMoveThroughVillageGoal {
  /**
   * Shadows the goal's mob field, so the check runs against the mob this goal belongs to.
   */
  @Shadow @Final protected PathfinderMob mob;

  @WrapOperation(method = "canUse", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;isDay()Z"))
  private boolean canUse$isDay(Level instance, Operation<Boolean> original) {
    if (!ServerSkyUtils.hasPlanet(instance)) return original.call(instance);
    // Reads the level from the mob rather than using the wrapped instance, and passes the mob's
    // current position.
    return ServerSkyUtils.positionedIsDay(mob.level(), mob.position());
  }
}
