/*
 * Starts the game against a server without the mod and checks that the client still shows its sky
 * from the shipped resources, takes latitude settings from the backup server config, and has no
 * date command.
 */
package net.brilanix.caelum.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.brilanix.caelum.data.PlanetDataManager;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.Test;

class VanillaServerTest {
    @Test
    void clientSkyComesFromResourcesAndTheBackupConfig() throws Exception {
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        Main game = new Main(new String[]{"--vanilla-server"}, new PrintStream(console, true));
        // The server-side manager holds no planets in this game.
        assertEquals("[]", PlanetDataManager.INSTANCE.planets().toString());
        game.run("config caelum-client.toml debugOverlay true");
        game.run("tp 0 64 -500");
        game.run("tick");
        console.reset();
        game.run("hud");
        assertTrue(console.toString().contains("Current Body: Earth\n") && console.toString().contains("Latitude: 0.00\n"), console.toString());
        // Changing only the backup file moves the latitude, so that copy is the one read.
        game.run("config caelum-backup-server.toml latitude.planet_diameter_multiplier 0.0001");
        console.reset();
        game.run("hud");
        assertTrue(console.toString().contains("Latitude: 44.97\n"), console.toString());
        console.reset();
        game.run("/jd set 2451545");
        assertEquals("Unknown or incomplete command, see below for error\n", console.toString());
    }
}
