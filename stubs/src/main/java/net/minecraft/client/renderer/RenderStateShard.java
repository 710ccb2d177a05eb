// Stand-in for Minecraft's RenderStateShard: a plain stand-in.
package net.minecraft.client.renderer;

import java.util.OptionalDouble;

public class RenderStateShard {
    public static final RenderStateShard POSITION_COLOR_SHADER = new RenderStateShard("position_color");
    public static final RenderStateShard TRANSLUCENT_TRANSPARENCY = new RenderStateShard("translucent_transparency");
    public static final RenderStateShard NO_CULL = new RenderStateShard("no_cull");

    protected final String name;

    /**
     * Keeps only a name; the game's shards also set and clear render state.
     */
    public RenderStateShard(String name) {
        this.name = name;
    }

    public static class LineStateShard extends RenderStateShard {
        public LineStateShard(OptionalDouble width) {
            super("line_width " + width);
        }
    }
}
