// Stand-in for Minecraft's MultiBufferSource: a plain renderer; ending a batch prints it as one text line.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final PrintStream out;
        private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();

        public BufferSource(PrintStream out) {
            this.out = out;
        }

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, type -> new VertexConsumer());
        }

        /**
         * Prints a summary instead of drawing: the vertex count and the x and y of the first and
         * last vertex.
         */
        public void endBatch(RenderType renderType) {
            VertexConsumer buffer = buffers.remove(renderType);
            if (buffer == null || buffer.vertices().isEmpty()) return;
            float[] first = buffer.vertices().get(0);
            float[] last = buffer.vertices().get(buffer.vertices().size() - 1);
            out.printf("line strip %s %d vertices (%.1f, %.1f) to (%.1f, %.1f)%n", renderType, buffer.vertices().size(), first[0], first[1], last[0], last[1]);
        }
    }
}
