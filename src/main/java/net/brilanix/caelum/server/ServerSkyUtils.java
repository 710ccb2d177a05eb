package net.brilanix.caelum.server;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelTimeAccess;
import net.minecraft.world.phys.Vec3;
import net.brilanix.caelum.client.PlanetCoordinate;
import net.brilanix.caelum.config.LatitudeEffects;
import net.brilanix.caelum.config.OptionalServerConfig;
import net.brilanix.caelum.data.PlanetDataManager;

public class ServerSkyUtils {

    /**
     * Julian Date of the J2000 epoch
     */
    public static final double J2000 = 2451545.0;
    /**
     * One astronomical unit in km
     */
    public static final double AU_TO_KM = 149597870.691;

    /**
     * Julian centuries passed since J2000
     */
    public static double centuriesPassed(final Level level) {
        // A Julian century is 36525 days, so 3652.5 days gives 0.1.
        return relativeJulianDate(level) / (100d * 365.25d);
    }

    /**
     * Days passed since J2000
     */
    public static double relativeJulianDate(final Level level) {
        return julianDate(level) - J2000;
    }

    /**
     * @return Gregorian date time aka the date as it is currently represented on earth
     */
    public static LocalDateTime gregorianDate(final Level level) {
        // 00:00 Jan 1 1970
        final double JD = julianDate(level);
        // 2440587.5 is the Julian Date of the Unix epoch. For example, JD 2451545.0 gives 10957.5
        // days, which is 946728000 s, or 2000-01-01T12:00Z.
        final double secondsSinceEpoch = (JD - 2440587.5) * 86400;
        // floor, unlike a cast, keeps the nanosecond remainder non-negative for dates before 1970.
        final long epochSecond = (long) Math.floor(secondsSinceEpoch);
        // Rounding can produce 1e9, which Instant.ofEpochSecond carries into the seconds.
        final long nanoOfSecond = Math.round((secondsSinceEpoch - epochSecond) * 1e9);
        final Instant instant = Instant.ofEpochSecond(epochSecond, nanoOfSecond);
        return LocalDateTime.ofInstant(instant, ZoneOffset.UTC);
    }


    public static double julianDate(LocalDateTime gregorian) {
        final long epochDay = gregorian.toLocalDate().toEpochDay();
        final double secondsInDay = gregorian.toLocalTime().toSecondOfDay();
        final double fractionalSecond = gregorian.getNano() / 1e9;
        final double dayFraction = (secondsInDay + fractionalSecond) / 86400.0;
        // Julian days begin at noon, so midnight ends in .5 and this inverts gregorianDate.
        return epochDay + 2440587.5 + dayFraction;
    }



    /**
     * Returns the Julian date, which is a day number intended to be humanly-readable
     */
    public static double julianDate(final LevelTimeAccess level) {
        final long time = level.dayTime();
        // 24000 ticks advance the date by timeSpeed days, so 12000 ticks at timeSpeed 1 add 0.5.
        return OptionalServerConfig.get().julianDate.get() + time * OptionalServerConfig.get().timeSpeed.get() / 24000.0;
    }

    /**
     * @return local sidereal angle, or essentially where on the accurate star map you're pointing, in radians
     */
    public static double localSiderealTime(final Level level) {
        // Java's % keeps the sign, so for dates more than about 0.78 days before J2000 the angle
        // is negative.
        return Math.toRadians((280.46061837 + 360.98564736629 * relativeJulianDate(level)) % 360d);
    }

    /**
     * @return the sun's height in radians
     * @see ServerSkyUtils#sunAzimuth(Level, Vec3)
     */
    public static double sunHeight(final Level level, final Vec3 pos) {
        return PlanetDataManager.INSTANCE.currentPlanet(level).map(currentPlanet -> {
            final PlanetCoordinate coordinate = currentPlanet.sunCoordinates(level, centuriesPassed(level));
            final double hourAngle = localSiderealTime(level) - coordinate.rightAscension();
            final double latitude = latitude(level, pos);

            // This is the altitude formula sin h = sin φ sin δ + cos φ cos δ cos H. Without a
            // planet, 0 (the horizon) is returned.
            return  Math.asin(
                    Math.sin(latitude) * Math.sin(coordinate.declination())
                            + Math.cos(coordinate.declination())
                            * Math.cos(latitude)
                            * Math.cos(hourAngle)
            );
        }).orElse(0D);
    }

    /**
     * @return the sun's azimuth (left-right) position in radians
     */
    public static double sunAzimuth(final Level level, final Vec3 pos) {
        return PlanetDataManager.INSTANCE.currentPlanet(level).map(currentPlanet -> {
            final PlanetCoordinate coordinate = currentPlanet.sunCoordinates(level, centuriesPassed(level));
            final double hourAngle = localSiderealTime(level) - coordinate.rightAscension();
            final double latitude = latitude(level, pos);

            final double y = -Math.cos(coordinate.declination()) * Math.sin(hourAngle);
            final double x = Math.sin(coordinate.declination()) * Math.cos(latitude)
                    - Math.cos(coordinate.declination())
                    * Math.sin(latitude)
                    * Math.cos(hourAngle);

            // The result lies in -π..π.
            return Math.atan2(y, x);
        }).orElse(0d);
    }

    public static float timeOfDayFromSunHeight(final Level level, final Vec3 pos) {
        double sunHeight = Math.toDegrees(sunHeight(level, pos));
        if(OptionalServerConfig.get().eclipses.get()) {
            final double solarEclipse = PlanetDataManager.INSTANCE.currentPlanet(level).map(planetData -> planetData.solarEclipseProgress(level, centuriesPassed(level))).orElse(0f);
            // (8^p − 1)/7 rises from 0 at p = 0 to 1 at p = 1, so a full eclipse subtracts 150°.
            // For example, p = 0.5 subtracts about 39°.
            sunHeight -= 150d * ((Math.pow(8, solarEclipse) - 1) / 7d);
            sunHeight = Math.clamp(sunHeight, -90, 90);
        }
        // A height of 90° maps to 0, the horizon to -0.25 and -90° to -0.5, so the cosine below
        // gives 1, 0 and -1.
        return (float) ((sunHeight - 90d) / 180) * .5f;
    }

    public static int positionedSkyDarken(final Level level, final Vec3 pos) {
        // TODO: is this client only?
        final double rain = 1.0 - level.getRainLevel(1) * 5f / 16f;
        final double thunder = 1.0 - level.getThunderLevel(1) * 5f / 16f;
        // Clamping the cosine to ±0.25 keeps daylight within 0..1.
        final double daylight = 0.5 + 2.0 * Mth.clamp(Mth.cos(timeOfDayFromSunHeight(level, pos) * Mth.TWO_PI), -0.25, 0.25);
        // A clear sky gives 0 at daylight = 1 and 11 at daylight = 0. Rain and thunder can each cut
        // the brightness factor by up to 5/16.
        return (int) ((1.0D - daylight * rain * thunder) * 11.0D);
    }

    public static boolean positionedIsDay(final Level level, final Vec3 pos) {
        // Fixed-time dimensions are never day.
        return !level.dimensionType().hasFixedTime() && positionedSkyDarken(level, pos) < 4;
    }

    public static double timeOfDay(final LevelTimeAccess levelTimeAccess) {
        final double JD = julianDate(levelTimeAccess);
        // For a whole-number JD, ceil leaves the fraction at 0, so timeOfDay returns 1, not 0. For
        // example, JD …545.25 gives 0.25.
        final double fraction = Math.ceil(JD) - JD;
        return 1D - fraction;
    }

    public static double latitude(final Level level, final Vec3 pos) {
        // Latitude stays at 0 unless latitudeEffects is ALL.
        if (OptionalServerConfig.get().latitudeEffects.get() != LatitudeEffects.ALL) {
            return 0;
        }

        return PlanetDataManager.INSTANCE.currentPlanet(level).map(planetData -> {
            final double circumference = (planetData.diameter() *
                    OptionalServerConfig.get().planetDiameterMultiplier.get()) *
                    Mth.PI * 1000D; // diameter is kilometers
            final double quarter = circumference / 4D;
            // Negative z gives positive latitude. With diameter 1 and multiplier 1, the quarter is
            // about 785 blocks, so z = -785 reaches π/2 before the latitudeClamp limit, which is
            // in degrees.
            return Math.clamp(
                    Math.clamp(-pos.z() / quarter, -1D, 1D) * (Mth.PI / 2F),
                    -OptionalServerConfig.get().latitudeClamp.get() * Mth.DEG_TO_RAD,
                    OptionalServerConfig.get().latitudeClamp.get() * Mth.DEG_TO_RAD);
        }).orElse(0D);
    }

    // Day fraction shifted by a quarter day, in ticks
    public static int scaledDayTime(final Level level) {
        // The result runs from 6000 up to 30000 and is not wrapped to 24000.
        return (int) ((timeOfDay(level) + .25D) * 24000D);

    }

    public static boolean hasPlanet(final Level level) {
        return PlanetDataManager.INSTANCE.currentPlanet(level).isPresent();
    }

    public static Integer moonPhase(final Level level) {
        final double centuries = centuriesPassed(level);
        return PlanetDataManager.INSTANCE.currentPlanet(level).map(currentPlanet -> {
            // TODO: find a good implementation to allow multiple moon phases somehow
            return currentPlanet.moons().stream().findFirst().map(moon -> {
                // Only the first moon counts, its observed angle taken in degrees. Without one, the
                // phase is 0, and otherwise it is truncated into 0..6.
                return (int) ((((Math.toDegrees(moon.observedAngle(level, centuries)) + 180d) % 360d) / 360d) * 7d);
            }).orElse(0);

        }).orElse(0);

    }
}
