/*
 * Handles the planets sync payload by passing its planet list to the client instance of the planet
 * data manager.
 */
package net.brilanix.caelum.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.brilanix.caelum.data.PlanetDataManager;

public class PlanetSyncHandler {

    public static void handleSync(final PlanetsSyncPayload data, final IPayloadContext context) {
        PlanetDataManager.CLIENT_INSTANCE.loadPlanets(data.planets());
    }
}
