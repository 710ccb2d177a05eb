// Stand-in for Minecraft's RenderType: a plain stand-in known by its name.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private RenderType(String name) {
        super(name);
    }

    /**
     * Keeps only the name; the game uses the format, mode, buffer size and state to draw, all
     * ignored here.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        return new RenderType(name);
    }

    @Override
    public String toString() {
        return name;
    }

    public static class CompositeState {
        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public Builder setShaderState(RenderStateShard state) {
                return this;
            }

            public Builder setLineState(RenderStateShard state) {
                return this;
            }

            public Builder setTransparencyState(RenderStateShard state) {
                return this;
            }

            public Builder setCullState(RenderStateShard state) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
