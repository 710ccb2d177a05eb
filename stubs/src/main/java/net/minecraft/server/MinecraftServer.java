// Stand-in for the integrated server: a plain stand-in with the overworld and the nether (fixed time) and one
// player. A vanilla server runs without the mods' server side: no server config, no mod events, no sync.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<Path> packs;
    private final boolean modded;

    public MinecraftServer(List<Path> packs, boolean modded) {
        this.packs = packs;
        this.modded = modded;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, new DimensionType(OptionalLong.empty())));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, new DimensionType(OptionalLong.of(18000L))));
    }

    /** Loads the server configs, registers payloads and commands, loads the data packs, then the player joins. */
    public ServerPlayer start() {
        if (modded) {
            ModLoader.loadConfigs(ModConfig.Type.SERVER, true);
            ModLoader.postEvent(new RegisterPayloadHandlersEvent());
            NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        }
        ServerPlayer player = new ServerPlayer(overworld());
        overworld().players().add(player);
        reloadResources();
        players.add(player);
        if (modded) NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(players));
        return player;
    }

    public void stop() {
        // Does nothing else; the game saves the levels and disconnects the players when it stops.
        if (modded) ModLoader.loadConfigs(ModConfig.Type.SERVER, false);
    }

    /** Reloads the data packs, as /reload does, and syncs the players that are in. */
    public void reloadResources() {
        AddReloadListenerEvent event = new AddReloadListenerEvent();
        if (modded) NeoForge.EVENT_BUS.post(event);
        ResourceManager resourceManager = new ResourceManager("data", packs);
        // Listeners run one after another on this thread, where the game prepares them in parallel
        // on executors and then applies them.
        event.getListeners().forEach(listener -> listener.reload(resourceManager));
        if (modded && !players.isEmpty()) NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(players));
    }

    public void tickServer() {
        // Posts only the Pre tick event; the game also posts ServerTickEvent.Post after ticking
        // the levels.
        if (modded) NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        for (ServerLevel level : levels.values()) {
            level.setDayTime(level.getDayTime() + 1);
            level.updateSkyBrightness();
        }
    }

    public CommandDispatcher<CommandSourceStack> getCommands() {
        return dispatcher;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }
}
