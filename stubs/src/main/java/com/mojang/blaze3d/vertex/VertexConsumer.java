// Stand-in for Blaze3D's VertexConsumer: a plain buffer that keeps the vertices' screen positions.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    private final List<float[]> vertices = new ArrayList<>();

    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f position = pose.transformPosition(new Vector3f(x, y, z));
        vertices.add(new float[]{position.x, position.y, position.z});
        return this;
    }

    /**
     * Colour is dropped here; Minecraft's VertexConsumer stores it on the vertex.
     */
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        return this;
    }

    public List<float[]> vertices() {
        return vertices;
    }
}
