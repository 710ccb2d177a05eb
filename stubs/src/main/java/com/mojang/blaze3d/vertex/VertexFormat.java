// Stand-in for Blaze3D's VertexFormat: a plain stand-in.
package com.mojang.blaze3d.vertex;

public record VertexFormat(String name) {
    public enum Mode {
        DEBUG_LINE_STRIP,
        QUADS
    }
}
