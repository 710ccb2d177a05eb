// Stand-in for Iris's CapturedRenderingState: a plain stand-in with an identity model-view matrix.
package net.irisshaders.iris.uniforms;

import org.joml.Matrix4f;

public class CapturedRenderingState {
    public static final CapturedRenderingState INSTANCE = new CapturedRenderingState();

    private final Matrix4f gbufferModelView = new Matrix4f();

    public Matrix4f getGbufferModelView() {
        return new Matrix4f(gbufferModelView);
    }
}
