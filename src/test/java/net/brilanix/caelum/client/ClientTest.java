/*
 * Drives the client of one shared game through console actions and reads back the text it prints
 * for screens, HUD lines and key presses. Tests cover the planets screen with zoom and picking,
 * the debug overlay, client positions after a date change, and the mods config screen with its
 * reload event. Tests that change the overlay or dimension set them back, since later tests see
 * the same game.
 */
package net.brilanix.caelum.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.brilanix.caelum.client.screen.PlanetsScreen;
import net.brilanix.caelum.config.ClientConfig;
import net.brilanix.caelum.data.PlanetDataManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client side through the console's client as it starts. */
class ClientTest {
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static Main game;

    @BeforeAll
    static void start() throws Exception {
        game = new Main(new String[0], new PrintStream(console, true));
        // One tick before any test so the client has computed its sky once.
        game.run("tick");
    }

    static String run(String... actions) {
        console.reset();
        for (String action : actions) game.run(action);
        return console.toString();
    }

    static int count(String text, String line) {
        // Limit -1 keeps trailing empty parts, so the part count less one is the number of lines
        // that start with the text; a match on the very first line has no newline before it and is
        // missed.
        return text.split("\n" + line, -1).length - 1;
    }

    /** Where the orrery drew Mars, the fifth body after the sun, as x and y of its centre. */
    static int[] mars(String screen) {
        Matcher blit = Pattern.compile("blit caelum:textures/planet/blank.png (-?\\d+) (-?\\d+) 16x16").matcher(screen);
        for (int i = 0; i < 5; i++) assertTrue(blit.find(), screen);
        // Blits are placed by their top-left corner, so half of 16 is added for the centre.
        return new int[]{Integer.parseInt(blit.group(1)) + 8, Integer.parseInt(blit.group(2)) + 8};
    }

    @Test
    void orreryOpensDrawsZoomsAndPicks() {
        // 332 is the code the Planets View key is bound to.
        assertTrue(run("key 332").contains("screen PlanetsScreen"));
        String screen = run("screen");
        // Nine orbit strips match the nine shipped bodies; the blit count is one more.
        assertEquals(9, count(screen, "line strip debug_line_strip 360 vertices"), screen);
        assertEquals(10, count(screen, "blit "), screen);
        int[] mars = mars(screen);
        // Each zoom step moves Mars on screen, which is how the zoom is seen.
        assertNotEquals(mars[0], mars(run("press 334", "screen"))[0]);
        assertNotEquals(mars[0], mars(run("press 333", "scroll 1", "screen"))[0]);
        mars = mars(run("screen"));

        // The pick result is printed to standard output, so that is captured during the click.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            run("click " + mars[0] + " " + mars[1]);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("Optional[Mars]"), log.toString());
        assertTrue(run("esc").contains("screen none"));
    }

    @Test
    void debugHudShowsTheCurrentBodyWhenEnabled() {
        assertEquals("", run("hud"));
        String hud = run("config caelum-client.toml debugOverlay true", "hud");
        assertEquals(14, count(hud, "text 0 "), hud);
        assertTrue(hud.contains("text 0 9 #FFFFFF Current Body: Earth"), hud);
        // Key 290 hides the GUI and the overlay with it; a second press shows them again.
        assertEquals("", run("key 290", "hud").replace("screen none, GUI hidden\n", ""));
        // The nether has no planet, so the body reads as a dash.
        assertTrue(run("key 290", "dim minecraft:the_nether", "hud").endsWith("text 0 9 #FFFFFF Current Body: -\n"));
        run("dim minecraft:overworld", "config caelum-client.toml debugOverlay false");
    }

    @Test
    void clientPositionsFollowTheFrames() {
        run("/jd set 2455000.5", "tick");
        // One tick ran after the command, so the date is 1/24000 of a day past the one set.
        assertEquals(2455000.5 + 1 / 24000d, ClientSkyUtils.prevJD, 1e-9);
        PlanetDataManager.PlanetData earth = PlanetDataManager.CLIENT_INSTANCE.planets().get(2);
        assertEquals(earth.heliocentricCoordinates(ClientSkyUtils.centuriesPassed(1)),
                PlanetDataManager.CLIENT_INSTANCE.heliocentricCoordinates(earth).orElseThrow());
    }

    @Test
    void configScreenListsTheConfigsAndAChangeFiresTheReload() {
        String screen = run("mods");
        assertTrue(screen.contains("caelum-server.toml (SERVER)") && screen.contains("caelum-backup-server.toml (CLIENT)")
                && screen.contains("caelum-client.toml (CLIENT)\ntext 0 171 #A0A0A0   debugOverlay = false"), screen);
        String closed = run("esc");
        assertTrue(closed.contains("screen none"), closed);

        List<ModConfigEvent.Reloading> reloads = new ArrayList<>();
        ModLoader.getMods().get(0).getEventBus().addListener(ModConfigEvent.Reloading.class, reloads::add);
        run("config caelum-client.toml debugOverlay false");
        assertSame(ClientConfig.SPEC, reloads.get(0).getConfig().getSpec());
        // A value that is not a boolean is refused and fires no reload, so the count stays one.
        assertTrue(run("config caelum-client.toml debugOverlay maybe").startsWith("Refused"));
        assertEquals(1, reloads.size());
    }
}
