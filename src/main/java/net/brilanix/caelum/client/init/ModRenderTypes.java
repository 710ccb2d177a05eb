/*
 * Builds line-strip render types with position and color vertices, translucent blending and no
 * face culling, one per line width. The function is memoized, so repeated requests for the same
 * width return the same instance instead of creating a new one.
 */
package net.brilanix.caelum.client.init;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.OptionalDouble;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;

public class ModRenderTypes {
    /**
     * Util.memoize keys on the boxed Double, so each distinct width creates its RenderType once;
     * 1536 is the buffer size passed to RenderType.create.
     */
    public static final Function<Double, RenderType> LINE_STRIP = Util.memoize(width ->
            RenderType.create(
                    "debug_line_strip",
                    DefaultVertexFormat.POSITION_COLOR,
                    VertexFormat.Mode.DEBUG_LINE_STRIP,
                    1536,
                    RenderType.CompositeState.builder()
                            .setShaderState(RenderStateShard.POSITION_COLOR_SHADER)
                            .setLineState(new RenderStateShard.LineStateShard(OptionalDouble.of(width)))
                            .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                            .setCullState(RenderStateShard.NO_CULL)
                            .createCompositeState(false)
            )
    );

    /**
     * Takes a primitive width for callers; PlanetsScreen asks for 2.0 on every orbit.
     */
    public static RenderType lineStrip(double width) {
        return LINE_STRIP.apply(width);
    }
}
