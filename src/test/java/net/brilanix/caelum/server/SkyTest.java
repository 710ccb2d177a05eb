/*
 * Runs the shipped solar system in one shared game and checks that vanilla sky behaviour follows
 * the mod's sky: time of day, moon phases, daylight by latitude, darkening during a solar eclipse,
 * vanilla values kept where a level has no planet, and Iris's sun uniforms and shadow matrix. Once
 * all tests end it also checks that no mixin reported an error.
 */
package net.brilanix.caelum.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.brilanix.caelum.client.ClientSkyUtils;
import net.brilanix.caelum.data.PlanetDataManager;
import net.irisshaders.iris.shadows.ShadowMatrices;
import net.irisshaders.iris.uniforms.CelestialUniforms;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.mixin.MixinAgent;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The shipped solar system in the overworld, with a quarter of the Earth's circumference about 1000 blocks of z. */
class SkyTest {
    static final ByteArrayOutputStream console = new ByteArrayOutputStream();
    static Main game;
    static ServerLevel overworld;

    @BeforeAll
    static void start() throws Exception {
        game = new Main(new String[0], new PrintStream(console, true));
        // The smaller multiplier shrinks the planet so that a few hundred blocks of z reach high
        // latitudes.
        game.run("config caelum-server.toml latitude.planet_diameter_multiplier 0.0001");
        overworld = game.server.overworld();
    }

    @AfterAll
    static void everyMixinApplied() {
        assertEquals(List.of(), MixinAgent.ERRORS);
    }

    /** Sets the date and lets one tick pass, which recalculates the positions. */
    static String at(double julianDate, String... actions) {
        game.run("/jd set " + julianDate);
        game.run("tick");
        // Output so far is dropped, so only that of the actions is returned.
        console.reset();
        for (String action : actions) game.run(action);
        return console.toString();
    }

    @Test
    void timeOfDayAndMoonPhaseFollowTheSky() {
        // Julian days start at noon, so .25 is six hours later, the quarter the time of day shows.
        at(2451545.25);
        assertEquals(0.25, overworld.getTimeOfDay(1.0F), 1e-4);
        Set<Integer> phases = new TreeSet<>();
        // One sample a day at the same hour over thirty days, about one lunar month.
        for (int day = 0; day < 30; day++) {
            at(2451545.25 + day);
            phases.add(overworld.getMoonPhase());
        }
        assertEquals(Set.of(0, 1, 2, 3, 4, 5, 6), phases);
        // Six days after the full moon of 2000-01-21 the phases have counted up from full (0), not down.
        at(2451571.0);
        assertEquals(1, overworld.getMoonPhase());
    }

    @Test
    void daylightFollowsTheLatitude() {
        // 2000-06-21 12:00 UTC: the sun stands 32 degrees up at 81 degrees north, 14 below at 81 degrees south.
        String north = at(2451717.0, "tp 0 64 -900", "sky");
        String south = at(2451717.0, "tp 0 64 900", "sky");
        // The north is in full daylight, so the sun-driven mob and village behaviours are on; the
        // south is dark and they are reversed.
        assertTrue(north.contains("raw brightness 15, daylight detector 15"), north);
        assertTrue(north.contains("sun burn true, enderman teleports true, flee sun true, restrict sun true, move through village false, village siege false"), north);
        assertTrue(south.contains("raw brightness 5, daylight detector 5"), south);
        assertTrue(south.contains("sun burn false, enderman teleports false, flee sun false, restrict sun false, move through village true, village siege true"), south);
        // Back to the origin so the other tests see the sky from there.
        game.run("tp 0 64 0");
    }

    @Test
    void solarEclipseDarkensTheSky() {
        // The new moon of 2006-03-29, with the sun 31 degrees up at the origin.
        at(2453823.84);
        PlanetDataManager.PlanetData earth = PlanetDataManager.INSTANCE.currentPlanet(overworld).orElseThrow();
        assertTrue(earth.solarEclipseProgress(overworld, ServerSkyUtils.centuriesPassed(overworld)) > 0.95);
        // Read before the eclipse option is turned off below.
        int eclipsed = overworld.getSkyDarken();
        game.run("config caelum-server.toml celestial.eclipses false");
        at(2453823.84);
        // Turned back on before the asserts, so a failure cannot leave eclipses off for later
        // tests.
        game.run("config caelum-server.toml celestial.eclipses true");
        assertEquals(11, eclipsed);
        // The same moment without eclipses gives no darkening, so the 11 comes from the eclipse
        // alone.
        assertEquals(0, overworld.getSkyDarken());
    }

    @Test
    void levelWithoutPlanetKeepsThePlainGame() {
        at(2451545.25);
        ServerLevel nether = game.server.getLevel(Level.NETHER);
        // With no planet, time of day and moon phase come from the dimension type as in vanilla.
        assertEquals(nether.dimensionType().timeOfDay(nether.dayTime()), nether.getTimeOfDay(1.0F));
        assertEquals(nether.dimensionType().moonPhase(nether.dayTime()), nether.getMoonPhase());
        assertFalse(nether.isDay());
    }

    @Test
    void irisFollowsTheModsSun() {
        at(2451545.1);
        float sunAngle = ClientSkyUtils.getDerivedSunAngle();
        assertTrue(sunAngle > 0.05 && sunAngle < 0.2, "sun angle " + sunAngle);
        // Iris's sun and shadow angles both take the mod's derived angle.
        assertEquals(sunAngle, CelestialUniforms.getSunAngle());
        assertEquals(sunAngle, CelestialUniforms.getShadowAngle());
        Vector3f sun = ClientSkyUtils.sunVector().normalize();
        // A w of 0 marks a direction, scaled by the distance passed in.
        assertEquals(new Vector4f(new Vector3f(sun).mul(100), 0), new CelestialUniforms().getCelestialPositionInWorldSpace(100));
        assertEquals(new Vector4f(new Vector3f(sun).mul(50), 0), new CelestialUniforms().getCelestialPosition(50));
        PoseStack shadow = new PoseStack();
        ShadowMatrices.createBaselineModelViewMatrix(shadow, 0, 0, 2, 1);
        // The shadow view must look from the sun toward the origin with y up, within float error.
        assertTrue(new Matrix4f().lookAt(sun.x, sun.y, sun.z, 0, 0, 0, 0, 1, 0).equals(shadow.last().pose(), 1e-5f));
        // At the solar eclipse of 2006-03-29 the moon stands in front of the sun.
        at(2453823.84);
        // Angle between the moon and sun directions, in degrees.
        float apart = (float) Math.toDegrees(ClientSkyUtils.moonVector().angle(ClientSkyUtils.sunVector()));
        assertTrue(apart < 3, "moon " + apart + " degrees from the sun");
    }
}
