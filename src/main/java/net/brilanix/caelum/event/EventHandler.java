/*
 * Hooks the mod's planet data into NeoForge's lifecycle events: a clientbound sync payload, two
 * commands, a per-tick position update, a reload listener and a datapack sync.
 * PlanetDataManager.INSTANCE is the shared state. It is loaded through the reload listener,
 * advanced at the start of every server tick, and its planets are pushed to players whenever
 * datapacks sync. Sync packets depend on the payload type registered here.
 */
package net.brilanix.caelum.event;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.brilanix.caelum.data.PlanetDataManager;
import net.brilanix.caelum.network.PlanetSyncHandler;
import net.brilanix.caelum.network.PlanetsSyncPayload;
import net.brilanix.caelum.server.commands.GDCommand;
import net.brilanix.caelum.server.commands.JDCommand;

@EventBusSubscriber(modid = "caelum")
public class EventHandler {
  @SubscribeEvent
  public static void registerPayloadHandlers(RegisterPayloadHandlersEvent event) {
    // "1" is the network protocol version for this channel, and both sides compare it.
    PayloadRegistrar
      registrar =
      event.registrar("1");

    // Only the client side marks the registrar optional, so a client connection is not refused
    // when the other side lacks this channel.
    if (FMLEnvironment.dist.isClient()) registrar = registrar.optional();

    registrar.playToClient(PlanetsSyncPayload.TYPE, PlanetsSyncPayload.STREAM_CODEC, PlanetSyncHandler::handleSync);
  }

  @SubscribeEvent
  public static void registerCommands(RegisterCommandsEvent event) {
    JDCommand.register(event.getDispatcher());
    GDCommand.register(event.getDispatcher());
  }

  @SubscribeEvent
  public static void serverTick(final ServerTickEvent.Pre event) {
    // Positions are recalculated from the overworld only, once per tick, before the rest of the
    // tick runs.
    PlanetDataManager.INSTANCE.recalculatePositions(event.getServer().overworld());
  }

  @SubscribeEvent
  public static void addReloadListener(final AddReloadListenerEvent event) {
    event.addListener(PlanetDataManager.INSTANCE);
  }

  @SubscribeEvent
  public static void onDatapackSync(final OnDatapackSyncEvent event) {
    // Each relevant player gets the whole planet list, not a diff.
    event.getRelevantPlayers().forEach((p) ->
      PacketDistributor.sendToPlayer(p, new PlanetsSyncPayload(PlanetDataManager.INSTANCE.unflattenedPlanets()))
    );
  }
}
