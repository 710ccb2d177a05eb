/*
 * Registers the star data manager's shared instance as a client resource reload listener when the
 * client fires its reload-listener registration event.
 */
package net.brilanix.caelum.client.event;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.brilanix.caelum.client.data.StarDataManager;

/**
 * Subscribes only on the client distribution, so this registration never runs on a dedicated
 * server.
 */
@EventBusSubscriber(modid = "caelum", value = Dist.CLIENT)
public class ClientDataEventHandler {
    @SubscribeEvent
    public static void addReloadListener(RegisterClientReloadListenersEvent event) {
        event.registerReloadListener(
                StarDataManager.INSTANCE
        );
    }
}
