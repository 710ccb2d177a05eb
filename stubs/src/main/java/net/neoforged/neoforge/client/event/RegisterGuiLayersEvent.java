// Stand-in for NeoForge's RegisterGuiLayersEvent: a plain stand-in.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

public class RegisterGuiLayersEvent extends Event {
    private final List<LayeredDraw.Layer> layers;

    public RegisterGuiLayersEvent(List<LayeredDraw.Layer> layers) {
        this.layers = layers;
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        // Ignores the id, which NeoForge uses as layer name.
        layers.add(layer);
    }
}
