// Stand-in for the game client: a plain stand-in. At start it posts the client's mod-bus events and reloads the
// client resources (the mods' assets and the packs); each tick its level follows the server's day time and a frame
// is posted after the level renders.
package net.minecraft.client;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Entity cameraEntity;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final List<LayeredDraw.Layer> layers = new ArrayList<>();
    public final List<ShaderInstance> shaders = new ArrayList<>();
    private final List<PreparableReloadListener> reloadListeners = new ArrayList<>(List.of(Language.getInstance()));
    private final ResourceManager resourceManager;

    public Minecraft(List<Path> packs) {
        instance = this;
        resourceManager = new ResourceManager("assets", packs);
        ModLoader.postEvent(new RegisterKeyMappingsEvent(options.keyMappings));
        ModLoader.postEvent(new RegisterGuiLayersEvent(layers));
        ModLoader.postEvent(new RegisterShadersEvent(resourceManager, shaders));
        ModLoader.postEvent(new RegisterClientReloadListenersEvent(reloadListeners));
        // Each listener reloads at once on this thread, in list order; the game's reload prepares
        // on background executors and waits at a barrier.
        reloadListeners.forEach(listener -> listener.reload(resourceManager));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public DeltaTracker getTimer() {
        // The partial tick is always 1 here, whatever runsNormally says; the game's tracker gives
        // the fraction of the current tick.
        return runsNormally -> 1.0F;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // A screen is always sized 320 by 240 here, while the game passes the window's scaled
        // size.
        if (screen != null) screen.init(this, 320, 240);
    }

    public void setLevel(Level serverLevel) {
        level = new ClientLevel(serverLevel.dimension(), serverLevel.dimensionType());
        level.setDayTime(serverLevel.dayTime());
        if (player == null) player = new LocalPlayer(level);
        player.setLevel(level);
        cameraEntity = player;
    }

    public void tick(long dayTime) {
        level.setDayTime(dayTime);
        NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL));
    }

    /** F1 hides the GUI; the key mappings bound to the key get a click before the key event is posted. */
    public void keyPress(int key) {
        if (key == 290) options.hideGui = !options.hideGui;
        options.keyMappings.stream().filter(mapping -> mapping.getKey() == key).forEach(KeyMapping::click);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key));
    }
}
