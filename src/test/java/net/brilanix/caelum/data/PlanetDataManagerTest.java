/*
 * Tests the planet manager without the full game: planet JSON is written into a temporary pack,
 * loaded through a new manager, and checked for load order, the replace flag, a bad entry, parent
 * links, textures by angle, the sync payload's round trip and solar eclipse progress. Each load
 * uses its own pack folder under the shared temporary directory, so one test's files never reach
 * another's manager.
 */
package net.brilanix.caelum.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.OptionalLong;

import net.brilanix.caelum.network.PlanetsSyncPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlanetDataManagerTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void loadMod() throws Exception {
        ModLoader.begin();
    }

    /** One planet on a circular orbit in the ecliptic, at the mean longitude in degrees. */
    static String planet(String name, double diameter, double a, double longitude, String more) {
        // Zero eccentricity, inclination and rates give a fixed circle, so the body sits at
        // distance a and the given angle. The extra text goes before semiMajorAxis and must end in
        // a comma when not empty.
        return """
                {"name": "%s", "texture": "caelum:t", "diameter": %s, %s
                 "semiMajorAxis": {"base": %s, "perCentury": 0}, "eccentricity": {"base": 0, "perCentury": 0},
                 "inclination": {"base": 0, "perCentury": 0}, "meanLongitude": {"base": %s, "perCentury": 0},
                 "periapsisLongitude": {"base": 0, "perCentury": 0}, "ascendingNodeLongitude": {"base": 0, "perCentury": 0}}
                """.formatted(name, diameter, more, a, longitude);
    }

    static PlanetDataManager load(String pack, Map<String, String> files) throws Exception {
        for (var file : files.entrySet()) {
            Path path = dir.resolve(pack).resolve("data/test/planets").resolve(file.getKey());
            Files.createDirectories(path.getParent());
            Files.writeString(path, file.getValue());
        }
        PlanetDataManager manager = new PlanetDataManager();
        // The manager reads only this pack folder, so no shipped planets are mixed in.
        manager.reload(new ResourceManager("data", List.of(dir.resolve(pack))));
        return manager;
    }

    @Test
    void loadsPlanetsFromAPackInFileOrder() throws Exception {
        String grandchild = planet("Grandchild", 1, 0.001, 0, "");
        String child = planet("Child", 1, 0.01, 0, "\"moons\": [" + grandchild + "],");
        // Map.of has no order, so the order seen comes from the file names: a, a_bad, b, c.
        PlanetDataManager manager = load("order", Map.of(
                "a.json", "{\"planets\": [" + planet("Parent", 1, 1, 0, "\"moons\": [" + child + "],") + ", "
                        + planet("Other", 1, 2, 0, "\"texture\": [{\"angle\": 90, \"texture\": \"caelum:ninety\"}, {\"angle\": 350, \"texture\": \"caelum:late\"}],") + "]}",
                "a_bad.json", "{\"planets\": [" + planet("Kept", 1, 3, 0, "") + ", {\"name\": \"NoOrbit\", \"texture\": \"caelum:t\"}]}",
                "b.json", "{\"replace\": true, \"planets\": [" + planet("Replacing", 1, 4, 0, "") + "]}",
                "c.json", "{\"planets\": [" + planet("AfterReplace", 1, 5, 0, "") + "]}"));

        List<PlanetDataManager.PlanetData> planets = manager.planets();
        // Kept shares a file with NoOrbit, which has no orbit elements, and neither appears.
        assertEquals("[Parent, Child, Grandchild, Other, Replacing]", planets.toString());
        // The unflattened list holds only top-level bodies; moons are reached through them.
        assertEquals("[Parent, Other, Replacing]", manager.unflattenedPlanets().toString());
        assertSame(planets.get(0), planets.get(1).parent());
        assertSame(planets.get(1), planets.get(2).parent());
        // A moon's position is its parent's plus its own orbit.
        assertEquals(1.011, planets.get(2).heliocentricCoordinates(0).x(), 1e-9);
        // 10 degrees is 20 from 350 across north and 80 from 90.
        assertEquals(ResourceLocation.parse("caelum:late"), planets.get(3).textureForAngle(10));
    }

    @Test
    void syncPayloadSurvivesTheWire() throws Exception {
        // Home lists a dimension and an orbit colour so both optional fields cross the wire.
        PlanetDataManager server = load("sync", Map.of("s.json", "{\"planets\": ["
                + planet("Home", 12742, 1, 0, "\"dimensions\": [\"minecraft:overworld\"], \"orbitColor\": 4282664004, \"moons\": ["
                + planet("Moon", 3474, 0.0025, 40, "\"texture\": [{\"angle\": 0, \"texture\": \"caelum:new\"}, {\"angle\": 180, \"texture\": \"caelum:full\"}],") + "],") + "]}"));

        ByteBuf buffer = Unpooled.buffer();
        PlanetsSyncPayload.STREAM_CODEC.encode(buffer, new PlanetsSyncPayload(server.unflattenedPlanets()));
        PlanetDataManager client = new PlanetDataManager();
        // loadPlanets rebuilds the flat list and parent links from the decoded top-level list.
        client.loadPlanets(PlanetsSyncPayload.STREAM_CODEC.decode(buffer).planets());

        // No bytes left shows the decoder read exactly what the encoder wrote.
        assertEquals(0, buffer.readableBytes());
        assertEquals("[Home, Moon]", client.planets().toString());
        PlanetDataManager.PlanetData home = client.planets().get(0);
        PlanetDataManager.PlanetData moon = client.planets().get(1);
        assertSame(home, moon.parent());
        assertEquals(List.of(ResourceLocation.parse("minecraft:overworld")), home.dimensions());
        // 4282664004 is 0xFF444444 as unsigned, so the colour keeps its alpha in an int.
        assertEquals(0xFF4444_44, home.orbitColor());
        assertEquals(ResourceLocation.parse("caelum:t"), home.textureForAngle(0));
        // The moon's angle map arrives as the right side, keyed by angle as doubles.
        assertEquals(Map.of(0.0, ResourceLocation.parse("caelum:new"), 180.0, ResourceLocation.parse("caelum:full")), moon.texture().right().orElseThrow());
        assertEquals(server.planets().get(1).heliocentricCoordinates(0.5), moon.heliocentricCoordinates(0.5));
    }

    @Test
    void solarEclipseProgressFollowsTheOverlap() throws Exception {
        Level level = new Level(Level.OVERWORLD, new DimensionType(OptionalLong.empty()));
        // From 1 AU, a body at 0.5 AU on the sun's line: 695700 km across looks as large as the sun, 2000000 km larger.
        String home = planet("Home", 12742, 1, 0, "");
        // At longitude 90 the blocker stands off the line from Home to the sun.
        assertEquals(0.0, eclipse(level, "apart", home, planet("Blocker", 2000000, 0.5, 90, "")));
        // At longitude 0 it sits between Home and the sun, and its disc is larger than the sun's.
        assertEquals(1.0, eclipse(level, "total", home, planet("Blocker", 2000000, 0.5, 0, "")));
        // Moving the sun-sized disc 0.1 radians along its orbit, converted to degrees for the
        // file, leaves only part of the sun covered.
        float partial = eclipse(level, "partial", home, planet("Blocker", 695700, 0.5, Math.toDegrees(0.1), ""));
        assertTrue(partial > 0.2 && partial < 0.6, "partial " + partial);
    }

    private static float eclipse(Level level, String pack, String home, String blocker) throws Exception {
        PlanetDataManager manager = load(pack, Map.of("p.json", "{\"planets\": [" + home + ", " + blocker + "]}"));
        // Home, first in the list, is the observer.
        return manager.planets().get(0).solarEclipseProgress(level, 0);
    }
}
