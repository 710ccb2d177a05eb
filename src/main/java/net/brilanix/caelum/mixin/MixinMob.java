/*
 * Sun-burn checks for mobs on a planet level test daylight at the mob's own position instead of
 * using the level-wide isDay.
 */
package net.brilanix.caelum.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Mob.class)
public class MixinMob {
  @WrapOperation(method = "isSunBurnTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;isDay()Z"))
  private boolean isSunBurnTick$isDay(Level instance, Operation<Boolean> original) {
    if (!ServerSkyUtils.hasPlanet(instance)) return original.call(instance);

    // Mixin merging makes this cast yield the burning-check mob itself.
    Mob self = (Mob)(Object)this;

    return ServerSkyUtils.positionedIsDay(instance, self.position());
  }
}
