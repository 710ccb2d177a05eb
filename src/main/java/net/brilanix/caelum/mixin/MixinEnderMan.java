/*
 * Endermen on a level with a planet decide whether it is day from their own position instead of
 * the level-wide isDay.
 */
package net.brilanix.caelum.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.Level;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(EnderMan.class)
public class MixinEnderMan {
  @WrapOperation(method = "customServerAiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;isDay()Z"))
  private boolean customServerAiStep$isDay(Level instance, Operation<Boolean> original) {
    if (!ServerSkyUtils.hasPlanet(instance)) return original.call(instance);

    // The mixin is merged into EnderMan, so this cast yields the entity running its AI step.
    EnderMan self = (EnderMan)(Object)this;

    return ServerSkyUtils.positionedIsDay(instance, self.position());
  }
}
