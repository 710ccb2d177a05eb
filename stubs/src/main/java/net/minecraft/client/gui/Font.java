// Stand-in for Minecraft's Font: a plain stand-in with the game's line height.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
