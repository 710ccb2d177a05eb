/*
 * A village siege's isDay check in tick is evaluated at the siege's spawn point when the level has
 * a planet, and vanilla isDay is used otherwise.
 */
package net.brilanix.caelum.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.VillageSiege;
import net.minecraft.world.phys.Vec3;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(VillageSiege.class)
public class MixinVillageSiege {
  /**
   * Shadowed spawn coordinates are the siege's current spawn point, read when the check runs.
   */
  @Shadow private int spawnX;
  @Shadow private int spawnY;
  @Shadow private int spawnZ;

  @WrapOperation(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;isDay()Z"))
  private boolean tick$isDay(ServerLevel instance, Operation<Boolean> original) {
    if (!ServerSkyUtils.hasPlanet(instance)) return original.call(instance);

    // Integer coordinates give the block's corner, e.g. (10, 64, -3) becomes Vec3(10.0, 64.0,
    // -3.0), not the block center used elsewhere.
    return ServerSkyUtils.positionedIsDay(instance, new Vec3(spawnX, spawnY, spawnZ));
  }
}
