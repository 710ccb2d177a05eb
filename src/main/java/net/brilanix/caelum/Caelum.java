/*
 * Registers the mod's three configs when the loader constructs it: server options, a client backup
 * of them under its own file name, and client options; the tests rely on this order.
 */
package net.brilanix.caelum;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.brilanix.caelum.config.ClientConfig;
import net.brilanix.caelum.config.OptionalServerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("caelum")
public class Caelum {
    public static final Logger LOGGER = LoggerFactory.getLogger(Caelum.class);

    public Caelum(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.SERVER, OptionalServerConfig.serverConfig.SPEC);
        // The client's copy of the server options, used on a server without the mod.
        modContainer.registerConfig(ModConfig.Type.CLIENT, OptionalServerConfig.clientBackupServerConfig.SPEC, "caelum-backup-server.toml");
        // With no file name given, the loader names this one caelum-client.toml.
        modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }
}
