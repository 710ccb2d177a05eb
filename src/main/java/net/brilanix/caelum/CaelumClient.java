/*
 * Client-only mod entry point that, when constructed, registers NeoForge's built-in configuration
 * screen as the screen used to edit this mod's config.
 */
package net.brilanix.caelum;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "caelum", dist = Dist.CLIENT)
public class CaelumClient {
    public CaelumClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }
}
