// Stand-in for Iris's CelestialUniforms: a plain stand-in whose bodies the mod's mixin replaces (a fixed noon sun).
package net.irisshaders.iris.uniforms;

import org.joml.Vector4f;

public class CelestialUniforms {
    public static float getSunAngle() {
        return 0.0F;
    }

    public static float getShadowAngle() {
        return 0.0F;
    }

    public Vector4f getCelestialPositionInWorldSpace(float y) {
        return new Vector4f(0.0F, y, 0.0F, 0.0F);
    }

    public Vector4f getCelestialPosition(float y) {
        return CapturedRenderingState.INSTANCE.getGbufferModelView().transform(new Vector4f(0.0F, y, 0.0F, 0.0F));
    }
}
