/*
 * Injects at the head of LevelTimeAccess's time-of-day and moon-phase getters and cancels them
 * with values from ServerSkyUtils.
 */
package net.brilanix.caelum.mixin;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelTimeAccess;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelTimeAccess.class)
public interface MixinLevelTimeAccess {
  @Inject(at = @At(value = "HEAD"), method = "getTimeOfDay(F)F", cancellable = true)
  private void getTimeOfDay(float partialTick, CallbackInfoReturnable<Float> cir) {
    LevelTimeAccess levelTimeAccess = (LevelTimeAccess)(Object) this;
    // The only early exit is for a Level without a planet. Any LevelTimeAccess that is not a Level
    // falls through and gets the computed value.
    if (levelTimeAccess instanceof Level level && !ServerSkyUtils.hasPlanet(level)) return;

    // No position is passed, so every caller gets the same value.
    cir.setReturnValue((float) ServerSkyUtils.timeOfDay(levelTimeAccess)); // not positioned
  }

  @Inject(at = @At(value = "HEAD"), method = "getMoonPhase()I", cancellable = true)
  private void getMoonPhase(CallbackInfoReturnable<Integer> cir) {
    LevelTimeAccess levelTimeAccess = (LevelTimeAccess) (Object) this;
    // Unlike getTimeOfDay, this is overridden only for a Level that has a planet. Non-Level
    // accessors keep the vanilla phase.
    if (levelTimeAccess instanceof Level level && ServerSkyUtils.hasPlanet(level)) {
      cir.setReturnValue(ServerSkyUtils.moonPhase(level));
    }
  }
}
