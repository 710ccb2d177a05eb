/*
 * Starts the game with an extra pack in a temporary folder that adds a planet and its moon, then
 * checks that the shipped solar system loads with the extra bodies after it, that the key and
 * shader are set up during start, and how the shader event behaves without shader files.
 */
package net.brilanix.caelum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.brilanix.caelum.client.event.ShaderEventHandler;
import net.brilanix.caelum.data.PlanetDataManager;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShippedResourcesTest {
    @TempDir
    Path pack;

    @Test
    void shippedDataLoadsBesideAUsersPlanet() throws Exception {
        // A data pack under its own namespace and without a replace flag adds to the shipped
        // planets.
        Path file = pack.resolve("data/mine/planets/vulcan.json");
        Files.createDirectories(file.getParent());
        // Pebble gives its texture as a list by angle while Vulcan gives one texture; a perCentury
        // of 36000 on the mean longitude is a hundred turns a century.
        Files.writeString(file, """
                {"planets": [{"name": "Vulcan", "diameter": 5000, "texture": "mine:vulcan",
                  "moons": [{"name": "Pebble", "diameter": 10,
                    "texture": [{"angle": 0, "texture": "mine:new"}, {"angle": 180, "texture": "mine:full"}],
                    "semiMajorAxis": {"base": 0.001, "perCentury": 0}, "eccentricity": {"base": 0, "perCentury": 0},
                    "inclination": {"base": 0, "perCentury": 0}, "meanLongitude": {"base": 0, "perCentury": 36000},
                    "periapsisLongitude": {"base": 0, "perCentury": 0}, "ascendingNodeLongitude": {"base": 0, "perCentury": 0}}],
                  "semiMajorAxis": {"base": 0.2, "perCentury": 0}, "eccentricity": {"base": 0.01, "perCentury": 0},
                  "inclination": {"base": 1, "perCentury": 0}, "meanLongitude": {"base": 10, "perCentury": 200000},
                  "periapsisLongitude": {"base": 0, "perCentury": 0}, "ascendingNodeLongitude": {"base": 0, "perCentury": 0}}]}
                """);
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // The constructor runs the whole start, so the key and shader lines checked below are
        // already in the console.
        new Main(new String[]{"--pack", pack.toString()}, new PrintStream(console, true));

        PlanetDataManager.PlanetData earth = PlanetDataManager.INSTANCE.currentPlanet(Minecraft.getInstance().level).orElseThrow();
        assertEquals("Earth", earth.name());
        assertEquals("[Moon]", earth.moons().toString());
        // 0.02 allows for Earth's distance from the sun changing along its eccentric orbit.
        assertEquals(1.0, earth.heliocentricCoordinates(0).length(), 0.02);
        String planets = PlanetDataManager.INSTANCE.planets().toString();
        // Pack bodies come after all shipped ones, each moon right after its planet.
        assertTrue(planets.endsWith("Neptune, Vulcan, Pebble]"), planets);

        // The key is named from the lang file and the shader registers from the shipped files; with no files it fails, is logged, and the load goes on.
        assertTrue(console.toString().contains("key Planets View (Caelum): 332\nshader rendertype_celestial loaded"), console.toString());
        // Cleared so a failed registration can be seen to leave the field null.
        ShaderEventHandler.celestialObjectShader = null;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The failure is reported on standard output, which is captured here and restored in
        // finally even if an assertion fails.
        PrintStream out = System.out;
        System.setOut(new PrintStream(log, true));
        List<net.minecraft.client.renderer.ShaderInstance> shaders = new ArrayList<>();
        try {
            // The temporary pack holds only data files, so this resource manager finds no shader
            // under assets.
            ModLoader.postEvent(new RegisterShadersEvent(new ResourceManager("assets", List.of(pack)), shaders));
            assertTrue(shaders.isEmpty());
            assertTrue(log.toString().contains("Could not register shader"), log.toString());
            assertSame(null, ShaderEventHandler.celestialObjectShader);
            // The mod roots hold the shipped shader files, so the same event now sets the field.
            ModLoader.postEvent(new RegisterShadersEvent(new ResourceManager("assets", ModLoader.getModRoots()), shaders));
            assertNotNull(ShaderEventHandler.celestialObjectShader);
        } finally {
            System.setOut(out);
        }
    }
}
