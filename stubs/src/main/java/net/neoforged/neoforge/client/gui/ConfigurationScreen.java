// Stand-in for NeoForge's ConfigurationScreen: a plain stand-in listing each registered config's keys and values.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;

public class ConfigurationScreen extends Screen {
    private final ModContainer mod;
    private final Screen parent;

    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId()));
        this.mod = mod;
        this.parent = parent;
    }

    /**
     * Only draws each config's file name, type and values as text; NeoForge's screen lets the user
     * edit them.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int y = 0;
        for (ModConfig config : mod.getConfigs()) {
            guiGraphics.drawString(font, config.getFileName() + " (" + config.getType() + ")", 0, y, 0xFFFFFF);
            y += font.lineHeight;
            for (var entry : config.getSpec().getValues().entrySet()) {
                guiGraphics.drawString(font, "  " + entry.getKey() + " = " + entry.getValue(), 0, y, 0xA0A0A0);
                y += font.lineHeight;
            }
        }
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
