/*
 * Loads the celestial-object shader with a position, texture and color vertex format when the game
 * registers shaders, and keeps the loaded instance in a static field for rendering code.
 */
package net.brilanix.caelum.client.event;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.brilanix.caelum.Caelum;

@EventBusSubscriber(modid = "caelum", value = Dist.CLIENT)
public class ShaderEventHandler {
    /**
     * Set by the registration callback and null until that callback runs.
     */
    public static ShaderInstance celestialObjectShader;

    @SubscribeEvent
    public static void registerShaders(RegisterShadersEvent event)
    {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("caelum", "rendertype_celestial"), DefaultVertexFormat.POSITION_TEX_COLOR), shader -> celestialObjectShader = shader);
        } catch (IOException e) {
            Caelum.LOGGER.error("Could not register shader", e);
        }
    }
}
