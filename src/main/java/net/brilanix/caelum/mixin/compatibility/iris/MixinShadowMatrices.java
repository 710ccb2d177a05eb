/*
 * Builds the shadow-pass view matrix from a light direction in place of Iris's angle-based
 * baseline, using the sun or, once the sun is low, the moon.
 */
package net.brilanix.caelum.mixin.compatibility.iris;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.util.Mth;
import net.brilanix.caelum.client.ClientSkyUtils;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(remap = false, targets = "net.irisshaders.iris.shadows.ShadowMatrices")
public class MixinShadowMatrices {

    @Inject(method = "createBaselineModelViewMatrix", at = @At("HEAD"), cancellable = true)
    private static void caelum$overrideShadowBaseline(PoseStack target, float shadowAngle, float sunPathRotation, float intervalSize, float intervalDistance, CallbackInfo ci) {
        // Both matrices are reset first, so the result is the bare look-at view whatever the stack
        // held.
        target.last().normal().identity();
        target.last().pose().identity();

        // This uses the same 0.1π threshold as the shadow angle override, so the light source and
        // the angle switch together.
        Vector3f lightDir = (ClientSkyUtils.sunHeight(1f) < 0.1f * Mth.PI ? ClientSkyUtils.moonVector() : ClientSkyUtils.sunVector()).normalize();

        Matrix4f shadowView = new Matrix4f().lookAt(
                lightDir.x(), lightDir.y(), lightDir.z(),
                0.0f, 0.0f, 0.0f, // Target
                0.0f, 1.0f, 0.0f  // Up vector
        );

        target.last().pose().mul(shadowView);

        // Cancelling skips Iris's own construction, so shadowAngle, sunPathRotation and the
        // interval values are not applied.
        ci.cancel();
    }
}
