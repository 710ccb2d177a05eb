// Stand-in for Iris's ShadowMatrices: a plain stand-in whose body the mod's mixin replaces (a turn about x by the angle).
package net.irisshaders.iris.shadows;

import com.mojang.blaze3d.vertex.PoseStack;

public class ShadowMatrices {
    public static void createBaselineModelViewMatrix(PoseStack target, float shadowAngle, float sunPathRotation, float intervalSize, float intervalDistance) {
        target.last().pose().rotateX((float) Math.toRadians(90.0F)).rotateY(shadowAngle * -360.0F * (float) Math.PI / 180.0F);
    }
}
