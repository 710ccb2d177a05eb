/*
 * Client-side event subscriber that connects the mod to the game. It registers the star and planet
 * data reload listeners, the debug overlay and the planets key mapping, and it opens the planets
 * screen when that key is pressed. After each level render it recalculates planet positions and
 * stores the frame's Julian date in ClientSkyUtils.prevJD, which the next frame interpolates from.
 */
package net.brilanix.caelum.client.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.brilanix.caelum.client.ClientSkyUtils;
import net.brilanix.caelum.client.data.StarDataManager;
import net.brilanix.caelum.client.init.ModKeyMappings;
import net.brilanix.caelum.client.screen.DebugOverlay;
import net.brilanix.caelum.client.screen.PlanetsScreen;
import net.brilanix.caelum.config.ClientConfig;
import net.brilanix.caelum.data.PlanetDataManager;

@EventBusSubscriber(modid = "caelum", value = Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void addReloadListener(RegisterClientReloadListenersEvent event)
    {
        event.registerReloadListener(StarDataManager.INSTANCE);
        event.registerReloadListener(PlanetDataManager.CLIENT_INSTANCE);
    }

    @SubscribeEvent
    public static void registerOverlays(RegisterGuiLayersEvent event) {
        event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("caelum", "debug"), new DebugOverlay());
    }

    /**
     * Runs once per frame at the AFTER_LEVEL stage only; julianDate(1) yields the current date
     * with no interpolation, and that value becomes the next frame's starting point.
     */
    @SubscribeEvent
    public static void renderTick(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;

        PlanetDataManager.CLIENT_INSTANCE.recalculatePositions(Minecraft.getInstance().level);
        ClientSkyUtils.prevJD = ClientSkyUtils.julianDate(1);
    }

    @SubscribeEvent
    public static void registerKeyBindings(RegisterKeyMappingsEvent event)
    {
        event.register(ModKeyMappings.PLANETS_VIEW);
    }

    @SubscribeEvent
    public static void onKeyPressed(InputEvent.Key event)
    {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a player, for example before a world is joined, key presses never open the
        // planets screen.
        if (minecraft.player == null)
        {
            return;
        }

        // consumeClick returns true once for each queued press, so each press opens one screen.
        if (ModKeyMappings.PLANETS_VIEW.consumeClick())
        {
            minecraft.setScreen(new PlanetsScreen());
        }
    }

    @SubscribeEvent
    public static void onConfigReload(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == ClientConfig.SPEC) {
        }
    }

}
