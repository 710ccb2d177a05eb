/*
 * Replaces Iris's celestial uniform values with the sky model in ClientSkyUtils, so shaderpacks
 * see the same sun, moon and shadow angle as the custom sky. Each injector runs at the head of its
 * method and cancels with its own return value, so the Iris body never runs. Positions come from
 * the sun and moon vectors, and angles from the derived sun angle.
 */
package net.brilanix.caelum.mixin.compatibility.iris;

import net.irisshaders.iris.uniforms.CapturedRenderingState;
import net.minecraft.util.Mth;
import net.brilanix.caelum.client.ClientSkyUtils;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(
        remap = false,
        targets = "net.irisshaders.iris.uniforms.CelestialUniforms"
)
public class MixinCelestialUniforms {

    /**
     * @reason sun for shaderpack compat
     * @param partialTicks length to scale the sun direction by
     * @param cir cancel callback
     */
    @Inject(method = "getCelestialPositionInWorldSpace", at=@At("HEAD"), cancellable = true)
    private void caelum$getCelestialPositionInWorldSpace(float partialTicks, CallbackInfoReturnable<Vector4f> cir) {
        cir.setReturnValue(new Vector4f(ClientSkyUtils.sunVector().normalize().mul(partialTicks), 0f));
    }

    @Inject(method = "getCelestialPosition", at = @At("HEAD"), cancellable = true)
    private void caelum$getCelestialPosition(float partialTicks, CallbackInfoReturnable<Vector4f> cir) {
        // A negative partialTicks selects the moon, and its absolute value sets the vector length,
        // so -100 gives a moon direction of length 100.
        Vector3f objectPosition = (partialTicks >= 0f ? ClientSkyUtils.sunVector() : ClientSkyUtils.moonVector()).normalize().mul(Math.abs(partialTicks));

        // With w = 0 the translation part of the model-view drops out, so only its rotation
        // applies.
        var worldSpacePos = new Vector4f(objectPosition, 0.0F);

        var modelView = new Matrix4f(CapturedRenderingState.INSTANCE.getGbufferModelView());
        // transform writes the result into worldSpacePos and returns that same object.
        Vector4f eyeSpacePos = modelView.transform(worldSpacePos);

        cir.setReturnValue(eyeSpacePos);
    }

    @Inject(method = "getSunAngle", at = @At("HEAD"), cancellable = true)
    private static void caelum$getSunAngle(CallbackInfoReturnable<Float> cir) {
        cir.setReturnValue(ClientSkyUtils.getDerivedSunAngle());
    }

    /**
     * This returns the derived sun angle, offset by half a turn while the shadow matrices cast
     * shadows from the moon (sun height below 0.1π).
     */
    @Inject(method = "getShadowAngle", at = @At("HEAD"), cancellable = true)
    private static void caelum$getShadowAngle(CallbackInfoReturnable<Float> cir) {
        // Example: with a derived angle of 0.8 and the sun below the threshold, (0.8 + 0.5) % 1
        // gives 0.3.
        cir.setReturnValue(ClientSkyUtils.sunHeight(1f) < 0.1f * Mth.PI ? (ClientSkyUtils.getDerivedSunAngle() + 0.5f) % 1f : ClientSkyUtils.getDerivedSunAngle());
    }
}
