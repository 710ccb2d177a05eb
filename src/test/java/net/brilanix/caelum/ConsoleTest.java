/*
 * Starts the game once through its console entry point and checks the running mod through console
 * actions: configs loaded at start, shipped planets synced from server to client, positions moving
 * with ticks, and the date commands with their errors. All tests share this game and its output
 * buffer, so state a test leaves, such as the date or the player's permission level, carries into
 * later ones.
 */
package net.brilanix.caelum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDateTime;

import net.brilanix.caelum.config.ClientConfig;
import net.brilanix.caelum.config.OptionalServerConfig;
import net.brilanix.caelum.data.PlanetDataManager;
import net.brilanix.caelum.server.ServerSkyUtils;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod in the stand-in game as its console starts it. */
class ConsoleTest {
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static Main game;

    @BeforeAll
    static void start() throws Exception {
        game = new Main(new String[0], new PrintStream(console, true));
    }

    /**
     * Clears the buffer first so the result holds only this action's output, trimmed.
     */
    static String run(String action) {
        console.reset();
        game.run(action);
        return console.toString().trim();
    }

    @Test
    void modStartsWithItsConfigsLoaded() {
        ModContainer caelum = ModLoader.getMods().get(0);
        assertEquals("caelum", caelum.getModId());
        // The order follows the registration calls in the mod's constructor.
        assertEquals("[caelum-server.toml, caelum-backup-server.toml, caelum-client.toml]",
                caelum.getConfigs().stream().map(ModConfig::getFileName).toList().toString());
        assertTrue(caelum.getConfigs().stream().allMatch(config -> config.getSpec().isLoaded()));
        // With the mod on the server, get gives the server copy; VanillaServerTest covers the
        // backup.
        assertSame(OptionalServerConfig.serverConfig, OptionalServerConfig.get());
        assertEquals(false, ClientConfig.debugOverlay.get());
        assertTrue(caelum.getCustomExtension(IConfigScreenFactory.class).isPresent());
    }

    @Test
    void shippedPlanetsReachTheServerAndThroughThePayloadTheClient() {
        String names = "[Mercury, Venus, Earth, Moon, Mars, Jupiter, Saturn, Uranus, Neptune]";
        assertEquals(names, PlanetDataManager.INSTANCE.planets().toString());
        assertEquals(names, PlanetDataManager.CLIENT_INSTANCE.planets().toString());
        // Index 3 is the Moon, which follows Earth since moons come right after their parent in
        // the flat list.
        PlanetDataManager.PlanetData synced = PlanetDataManager.CLIENT_INSTANCE.planets().get(3);
        assertNotSame(PlanetDataManager.INSTANCE.planets().get(3), synced);
        assertEquals("Earth", synced.parent().name());
        // A reload sends the planets again, so the client's objects are rebuilt.
        run("reload");
        assertNotSame(synced, PlanetDataManager.CLIENT_INSTANCE.planets().get(3));
    }

    @Test
    void positionsFollowTheTicks() {
        PlanetDataManager.PlanetData mars = PlanetDataManager.INSTANCE.planets().get(4);
        run("tick");
        Vec3 before = PlanetDataManager.INSTANCE.heliocentricCoordinates(mars).orElseThrow();
        run("tick 2400");
        Vec3 after = PlanetDataManager.INSTANCE.heliocentricCoordinates(mars).orElseThrow();
        assertNotEquals(before, after);
        // The tick event comes before the tick advances the day time.
        double centuries = ServerSkyUtils.centuriesPassed(game.server.overworld()) - 1 / (24000 * 36525d);
        assertEquals(0, mars.heliocentricCoordinates(centuries).subtract(after).length(), 1e-10);
    }

    @Test
    void commandsSetTheDateOnEveryLevel() {
        // 202938000 ticks at 24000 a day is 8455.75 days, so day time 0 lies at Julian date
        // 2451544.75.
        assertEquals("Set the time to 202938000", run("/jd set 2460000.5"));
        for (ServerLevel level : game.server.getAllLevels()) assertEquals(2460000.5, ServerSkyUtils.julianDate(level), 1e-9);
        // Without hour and minute the command sets noon of that day, as the next check shows.
        run("/gd set 21 6 2000");
        assertEquals(ServerSkyUtils.julianDate(LocalDateTime.of(2000, 6, 21, 12, 0)), ServerSkyUtils.julianDate(game.server.overworld()), 1e-6);
        run("/gd set 21 6 2000 18 30");
        double julianDate = ServerSkyUtils.julianDate(LocalDateTime.of(2000, 6, 21, 18, 30));
        for (ServerLevel level : game.server.getAllLevels()) assertEquals(julianDate, ServerSkyUtils.julianDate(level), 1e-6);

        // Kept to prove that none of the failing commands below moves the clock.
        long time = game.server.overworld().getDayTime();
        assertEquals("Integer must not be more than 12, found 13", run("/gd set 1 13 2000"));
        assertEquals("Unknown or incomplete command, see below for error", run("/gd set 1 6"));
        // 31 February passes argument parsing and only fails when the date is built.
        assertEquals("An unexpected error occurred trying to execute that command", run("/gd set 31 2 2000"));
        assertEquals("Invalid double 'noon'", run("/jd set noon"));
        // At level 0 the command is hidden, so it reads as unknown; level 4 is restored for later
        // tests.
        game.player.permissionLevel = 0;
        assertEquals("Unknown or incomplete command, see below for error", run("/jd set 2451545"));
        game.player.permissionLevel = 4;
        assertEquals(time, game.server.overworld().getDayTime());
    }
}
