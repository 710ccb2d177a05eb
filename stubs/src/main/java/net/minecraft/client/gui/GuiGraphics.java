// Stand-in for Minecraft's GuiGraphics: a plain renderer that prints each draw call as one text line.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.PrintStream;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PrintStream out;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(PrintStream out) {
        this.out = out;
        this.bufferSource = new MultiBufferSource.BufferSource(out);
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        out.printf("fill %d %d %d %d #%08X%n", minX, minY, maxX, maxY, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        out.printf("text %d %d #%06X %s%n", x, y, color & 0xFFFFFF, text);
        // The x advances a fixed 6 per character; the game's drawString returns x plus the text's
        // width as measured in the given font.
        return x + text.length() * 6;
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        out.printf("blit %s %d %d %dx%d%n", texture, x, y, width, height);
    }
}
