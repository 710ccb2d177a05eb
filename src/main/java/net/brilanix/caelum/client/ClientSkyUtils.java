/*
 * Computes sky geometry on the client by turning the level's day time into a Julian date, then a
 * sidereal angle, and then converting a body's right ascension and declination into altitude and
 * azimuth for the camera's latitude. The sun and moon helpers look up the current planet through
 * PlanetDataManager.CLIENT_INSTANCE and fall back to zero when there is none. prevJD is shared
 * state: julianDate interpolates from it to the current date by partialTick, and
 * ClientEventHandler refreshes it after each rendered frame. Most methods read the client level,
 * player or camera entity, so they need a loaded world.
 */
package net.brilanix.caelum.client;

import com.mojang.math.Axis;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.brilanix.caelum.config.LatitudeEffects;
import net.brilanix.caelum.config.OptionalServerConfig;
import net.brilanix.caelum.data.PlanetDataManager;
import net.brilanix.caelum.server.ServerSkyUtils;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import static java.lang.Math.*;

public class ClientSkyUtils {

    /**
     * Julian date of the J2000.0 epoch; relative dates and century counts are measured from it.
     */
    private static final double J2000 = 2451545.0;
    /**
     * Julian date at the end of the last rendered frame and the start point of the interpolation
     * in julianDate; it holds J2000 until the first frame sets it.
     */
    public static double prevJD = J2000;

    /**
     * Applies PlanetData's adjustment to the angular radius for the given century count, then
     * raises the result to the minimum star size.
     */
    public static float sunSize(PlanetDataManager.PlanetData currentPlanet, double centuries) {
        float size = (float)PlanetDataManager.PlanetData.adjustedAngularRadius(currentPlanet.sunAngularRadius(centuries));
        size = Math.max(getMinStarSize(), size);
        return size;
    }

    /**
     * Uses a larger floor while the player looks through a spyglass; it reads the client player,
     * so it needs one to exist.
     */
    public static float getMinStarSize() {
        return Minecraft.getInstance().player.isScoping() ? 2.5f : 0.5f;
    }

    public static float getMinPlanetSize() {
        return Minecraft.getInstance().player.isScoping() ? 0.25f : 0.5f;
    }

    public static float getMinMoonSize() {
        return Minecraft.getInstance().player.isScoping() ? 0.05f : 0.05f;
    }

    /**
     * Julian centuries of 36525 days; for example, 365.25 days after J2000 gives 0.01.
     */
    public static double centuriesPassed(float partialTick)
    {
        return relativeJulianDate(partialTick) / 36525.0;
    }

    public static double relativeJulianDate(float partialTick)
    {
        return julianDate(partialTick) - J2000;
    }

    /**
     * Converts the interpolated Julian date to a UTC date-time by way of an Instant.
     */
    public static LocalDateTime gregorianDate(float partialTick) {
        double JD = julianDate(partialTick);
        // Seconds since the Unix epoch (JD 2440587.5)
        final double secondsSinceEpoch = (JD - 2440587.5) * 86400.0;

        // Round towards negative infinity, so that the nano part will be positive
        final long epochSecond = (long) Math.floor(secondsSinceEpoch);

        // Remaining fraction of a second in nano, rounded to nearest
        final long nanoOfSecond = Math.round((secondsSinceEpoch - epochSecond) * 1_000_000_000);

        final Instant instant = Instant.ofEpochSecond(epochSecond, nanoOfSecond);

        return LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
    }

    /**
     * Adds the elapsed day time, scaled by timeSpeed, to the configured start date, with 24000
     * ticks as one day; for example, dayTime 12000 at speed 1 adds 0.5 days. The result is lerped
     * from prevJD, so partialTick 1 gives the current date exactly.
     */
    public static double julianDate(float partialTick)
    {
        long time = Minecraft.getInstance().level.dayTime();
        double JD = OptionalServerConfig.get().julianDate.get() + time * OptionalServerConfig.get().timeSpeed.get() / 24000.0d;
        return Mth.lerp(partialTick, prevJD, JD);
    }

    /**
     * Linear sidereal angle in days since J2000, reduced with % 360; because Java's % keeps the
     * sign of the dividend, dates before J2000 give a negative angle.
     */
    public static double localSiderealTime(float partialTick)
    {
        return Math.toRadians((280.46061837 + 360.98564736629 * relativeJulianDate(partialTick)) % 360.0);
    }

    public static double sunHeight(float partialTick)
    {
        // The anonymous holder lets the lambda store its result, since captured locals must be
        // effectively final; the value stays 0.0 when there is no current planet.
        var ref = new Object() {
            double rad = 0.0;
        };
        Level level = Minecraft.getInstance().level;

        PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).ifPresent(currentPlanet -> {
            PlanetCoordinate coordinate = currentPlanet.sunCoordinates(level, centuriesPassed(partialTick));
            ref.rad = height(coordinate, partialTick);
        });

        return ref.rad;
    }

    public static double sunAzimuth(float partialTick)
    {
        var ref = new Object() {
            double rad = 0.0;
        };
        Level level = Minecraft.getInstance().level;

        PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).ifPresent(currentPlanet -> {
            PlanetCoordinate coordinate = currentPlanet.sunCoordinates(level, centuriesPassed(partialTick));
            ref.rad = azimuth(coordinate, partialTick);
        });

        return ref.rad;
    }

    public static double planetHeight(PlanetDataManager.PlanetData planetData, float partialTick)
    {
        Level level = Minecraft.getInstance().level;
        PlanetCoordinate coordinate = planetData.coordinates(level, centuriesPassed(partialTick));
        return height(coordinate, partialTick);
    }

    public static double planetAzimuth(PlanetDataManager.PlanetData planetData, float partialTick)
    {
        Level level = Minecraft.getInstance().level;
        PlanetCoordinate coordinate = planetData.coordinates(level, centuriesPassed(partialTick));
        return azimuth(coordinate, partialTick);
    }

    /**
     * Altitude in radians from the equatorial-to-horizontal formula, with the hour angle as
     * sidereal angle minus right ascension; asin keeps the result within ±π/2.
     */
    public static double height(PlanetCoordinate coordinate, float partialTick)
    {
        double hourAngle = localSiderealTime(partialTick) - coordinate.rightAscension();
        double latitude = latitude();
        return asin(sin(latitude) * sin(coordinate.declination()) + cos(coordinate.declination()) * cos(latitude) * cos(hourAngle));
    }

    /**
     * Azimuth from atan2 over the same hour angle and latitude terms, in radians within ±π.
     */
    public static double azimuth(PlanetCoordinate coordinate, float partialTick)
    {
        double hourAngle = localSiderealTime(partialTick) - coordinate.rightAscension();
        double latitude = latitude();
        double y = -cos(coordinate.declination()) * sin(hourAngle);
        double x = sin(coordinate.declination()) * cos(latitude) - cos(coordinate.declination()) * sin(latitude) * cos(hourAngle);
        return atan2(y, x);
    }

    /**
     * Maps altitude in degrees linearly: zenith gives 0, horizon −0.25 and nadir −0.5.
     */
    public static float timeOfDayFromSunHeight(float partialTick)
    {
        double sunHeight = Math.toDegrees(sunHeight(partialTick));
        return (float) ((sunHeight - 90.0) / 180) * 0.5f;
    }

    public static float solarEclipse(float partialTick) {
        Level level = Minecraft.getInstance().level;
        return PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).map(planetData -> planetData.solarEclipseProgress(level, centuriesPassed(partialTick))).orElse(0F);
    }

    /**
     * Scales the altitude by 1 − 2.5·(8^e − 1)/7 for eclipse progress e, so e = 0 changes nothing;
     * with e = 1, a sun at 40° becomes 40 − 100 = −60° before the ±90° clamp and the same mapping
     * as timeOfDayFromSunHeight.
     */
    public static float timeOfDayFromSunHeightIncludingEclipse(float partialTick)
    {
        double sunHeight = Math.toDegrees(sunHeight(partialTick));
        double solarEclipse = solarEclipse(partialTick);
        double factor = 2.5;
        sunHeight = sunHeight - sunHeight * factor * ((Math.pow(8.0, solarEclipse) - 1.0) / 7.0);
        sunHeight = Math.clamp(sunHeight, -90.0, 90.0);
        return (float) ((sunHeight - 90.0) / 180) * 0.5f;
    }

    public static double timeOfDay() {
        return ServerSkyUtils.timeOfDay(Minecraft.getInstance().level);
    }

    /**
     * Derives latitude in radians from the camera's Z position, with negative Z toward positive
     * latitude; it returns 0 unless latitude effects are set to ALL or when no planet is current.
     */
    public static double latitude()
    {
        Level level = Minecraft.getInstance().level;
        Vec3 pos = Minecraft.getInstance().cameraEntity.position();

        if (OptionalServerConfig.get().latitudeEffects.get() != LatitudeEffects.ALL) {
            return 0.0;
        }

        return PlanetDataManager.CLIENT_INSTANCE.currentPlanet(level).map(planetData -> {
            // Z = -quarter maps to +90°. With diameter 12 and multiplier 1, quarter ≈ 9425, so z
            // = -4712 gives 45° before the ±latitudeClamp degree clamp.
            double circumference = planetData.diameter() * OptionalServerConfig.get().planetDiameterMultiplier.get() * Mth.PI * 1000.0;
            double quarter = circumference / 4.0;
            // The inner clamp holds the ratio at ±1 past a quarter circumference, so latitude
            // stops at the pole instead of growing further.
            return Math.clamp(Math.clamp(-pos.z() / quarter, -1.0, 1.0) * (float) (Math.PI / 2), -OptionalServerConfig.get().latitudeClamp.get() * Mth.DEG_TO_RAD, OptionalServerConfig.get().latitudeClamp.get() * Mth.DEG_TO_RAD);
        }).orElse(0.0);
    }

    /**
     * Rotation about +Z by a quarter turn plus the sun's azimuth at partialTick 1.
     */
    public static Quaternionf sunsetLightRotation()
    {
        return Axis.ZP.rotation((float)((float) (Math.PI / 2) + sunAzimuth(1f)));
    }

    /**
     * Builds a unit direction from altitude h and azimuth shifted by −π/2: y is sin(h), and x and
     * z lie on the horizontal circle of radius cos(h).
     */
    public static Vector3f sunVector()
    {
        double h = sunHeight(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
        double a = sunAzimuth(Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true)) - (float) (Math.PI / 2);
        float x = (float)(cos(h) * cos(a));
        float y = (float)sin(h);
        float z = (float)(cos(h) * sin(a));
        return new Vector3f(x, y, z);
    }

    public static Vector3f moonVector()
    {
        // Takes one moon with findAny, which gives no guarantee which when there are several, and
        // returns a zero vector with no planet or no moon; its axes differ from sunVector, with x
        // from sin(a) and z from −cos(a).
        return PlanetDataManager.CLIENT_INSTANCE.currentPlanet(Minecraft.getInstance().level).map(currentPlanet -> {
            Optional<PlanetDataManager.PlanetData> moon = currentPlanet.moons().stream().findAny();
            if (moon.isEmpty()) return new Vector3f(0f, 0f, 0f);
            PlanetDataManager.PlanetData moonData = moon.get();
            double h = planetHeight(moonData, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
            double a = planetAzimuth(moonData, Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true));
            float x = (float)(cos(h) * sin(a));
            float y = (float)sin(h);
            float z = (float)(-cos(h) * cos(a));
            return new Vector3f(x, y, z);
        }).orElseGet(() -> new Vector3f(0f, 0f, 0f));
    }

    /**
     * Maps the sun's altitude to a normalized angle.
     * @return 0.0 with the sun at the zenith, 0.25 at the horizon and 0.5 at the nadir.
     */
    public static float getDerivedSunAngle()
    {
        float altitude = (float) Math.toDegrees(sunHeight(1.0f));
        // Altitude stays within ±90° because it comes from asin, so the progress value stays in
        // [0, 0.5].
        float progress = (90f - altitude) / 360f;
        return progress % 1f;
    }

    public static boolean hasPlanet() {
        return PlanetDataManager.CLIENT_INSTANCE.currentPlanet(Minecraft.getInstance().level).isPresent();
    }

    /**
     * Evaluates PlanetData's static obliquity formula at the interpolated century count.
     */
    public static double obliquity(float partialTick)
    {
        double centuries = centuriesPassed(partialTick);
        return PlanetDataManager.PlanetData.obliquity(centuries);
    }
}
