/*
 * Loads planet definitions from JSON resources into trees of bodies with nested moons, and
 * computes where each body appears in the sky at a given time. Each file is parsed through the
 * codecs into PlanetData objects. apply (for data packs) or loadPlanets (for a list received over
 * the network) links each moon to its parent, flattens the tree depth-first, and points every body
 * back at its manager. Orbital elements drift linearly per century and are solved through Kepler's
 * equation into heliocentric positions. recalculatePositions caches those positions, and the sky,
 * phase, size and eclipse methods read from that cache through cachedCoordinates.
 */
package net.brilanix.caelum.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Either;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.brilanix.caelum.client.PlanetCoordinate;
import net.brilanix.caelum.config.OptionalServerConfig;
import net.brilanix.caelum.server.ServerSkyUtils;
import net.brilanix.caelum.utils.Utils;

/**
 * Lists and caches are per instance. apply rebuilds the data-pack state and leaves the received
 * list alone; loadPlanets rebuilds only the received list.
 */
public class PlanetDataManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Two independent instances, each with its own lists and caches. A PlanetData's manager field
     * points to whichever instance last flattened it.
     */
    public static final PlanetDataManager INSTANCE = new PlanetDataManager();
    public static final PlanetDataManager CLIENT_INSTANCE = new PlanetDataManager();

    /**
     * Top-level bodies with their moons still nested. Only apply sets this, so planets received
     * through loadPlanets never appear here.
     */
    private List<PlanetData> unflattened = new ArrayList<>(); // File JSON structure (tree)
    /**
     * Flattened in depth-first pre-order, so each moon comes right after its parent and before the
     * parent's next sibling.
     */
    private final List<PlanetData> loadedPlanets = new ArrayList<>(); // Loaded from data packs
    private final List<PlanetData> receivedPlanets = new ArrayList<>(); // Received from server
    /**
     * Only loadPlanets sets this, and nothing in this class sets it back to false. Once set,
     * planets() serves the received list even after later data-pack reloads.
     */
    private boolean hasReceivedPlanets = false;

    /**
     * PlanetData does not override equals or hashCode, so keys match by object identity. A decoded
     * copy of the same planet is a different key.
     */
    private final ConcurrentMap<PlanetData, Vec3> positions = new ConcurrentHashMap<>();
    /**
     * Holds the last eccentric anomaly that heliocentricCoordinates solved for each body, whatever
     * centuries value it used.
     */
    private final ConcurrentMap<PlanetData, Double> eccentricAnomalies = new ConcurrentHashMap<>();
    /**
     * The time from the last recalculatePositions call. sunCoordinates(PlanetData) reuses it, so
     * that result matches the cached positions.
     */
    private double centuries = 0.0;

    public record DriftingValue(double base, double perCentury) {
        public static final Codec<DriftingValue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.DOUBLE.fieldOf("base").forGetter(DriftingValue::base),
                Codec.DOUBLE.fieldOf("perCentury").forGetter(DriftingValue::perCentury)
        ).apply(instance, DriftingValue::new));

        public static final StreamCodec<ByteBuf, DriftingValue> STREAM_CODEC = StreamCodec.composite(
                ByteBufCodecs.DOUBLE, DriftingValue::base,
                ByteBufCodecs.DOUBLE, DriftingValue::perCentury,
                DriftingValue::new
        );

        /**
         * Linear in time, and negative centuries extrapolate backwards. For example, base 1.0 and
         * perCentury 0.5 at centuries 2 give 1.0 + 2 * 0.5 = 2.0.
         */
        public double value(double centuries) {
            return base() + centuries * perCentury();
        }
    }

    /**
     * When replace is omitted it is false. In apply, a file with replace true still contributes
     * its own planets and stops the loop. Files already read stay loaded, and those later in the
     * map's iteration order are skipped.
     */
    public record PlanetDataList(boolean replace, List<PlanetData> planets) {
        public static final Codec<PlanetDataList> CODEC = RecordCodecBuilder.create(instance ->
                instance.group(
                        Codec.BOOL.optionalFieldOf("replace", false).forGetter(PlanetDataList::replace),
                        PlanetData.CODEC.listOf().fieldOf("planets").forGetter(PlanetDataList::planets)
                ).apply(instance, PlanetDataList::new)
        );
    }

    /**
     * Everything except parent and manager comes from the codecs. Those two are filled in after
     * construction by setChildrenParents and the flattening in apply or loadPlanets.
     */
    public static class PlanetData {
        public final String name;
        /**
         * Either a single texture, or textures keyed by an angle that textureForAngle chooses
         * between.
         */
        public final Either<ResourceLocation, Map<Double, ResourceLocation>> texture;
        public final List<ResourceLocation> dimensions;
        public final List<PlanetData> moons;

        public final double diameter;
        public final DriftingValue semiMajorAxis;
        public final DriftingValue eccentricity;
        public final DriftingValue inclination;
        public final DriftingValue meanLongitude;
        public final DriftingValue periapsisLongitude;
        public final DriftingValue ascendingNodeLongitude;
        /**
         * Set to -1 when the JSON omits orbitColor.
         */
        public final int orbitColor;

        /**
         * Left null for top-level bodies. A non-null parent makes heliocentricAtEccentricAnomaly
         * offset this body by the parent's position.
         */
        @Nullable
        public PlanetData parent = null;
        /**
         * Must be set before calling shouldRender, coordinates, observedAngle,
         * angularRadius(Level, double) or solarEclipseProgress, because they dereference it
         * without a check. cachedCoordinates and heliocentricCoordinates do tolerate null.
         */
        @Nullable
        public PlanetDataManager manager = null;

        /**
         * Recursive so that moons use the same schema. The texture field is either a single
         * resource location or a list of objects with "angle" and "texture" keys, turned into a
         * map through Collectors.toMap. That collector throws when two entries share the same
         * angle. The name defaults to an empty string, and dimensions and moons default to empty
         * lists.
         */
        public static final Codec<PlanetData> CODEC = Codec.<PlanetData>recursive("PlanetData", self ->
                RecordCodecBuilder.create(instance ->
                        instance.group(
                                Codec.STRING.optionalFieldOf("name", "").forGetter(PlanetData::name),
                                Codec.either(
                                        ResourceLocation.CODEC,
                                        Codec.pair(Codec.DOUBLE.fieldOf("angle").codec(), ResourceLocation.CODEC.fieldOf("texture").codec())
                                                .listOf()
                                                .xmap(pairs -> pairs.stream().collect(Collectors.toMap(Pair::getFirst, Pair::getSecond)),
                                                        map -> map.entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue())).toList())
                                ).fieldOf("texture").forGetter(PlanetData::texture),
                                ResourceLocation.CODEC.listOf().optionalFieldOf("dimensions", Collections.emptyList()).forGetter(PlanetData::dimensions),
                                self.listOf().optionalFieldOf("moons", Collections.emptyList()).forGetter(PlanetData::moons),
                                Codec.DOUBLE.fieldOf("diameter").forGetter(PlanetData::diameter),
                                DriftingValue.CODEC.fieldOf("semiMajorAxis").forGetter(PlanetData::semiMajorAxis),
                                DriftingValue.CODEC.fieldOf("eccentricity").forGetter(PlanetData::eccentricity),
                                DriftingValue.CODEC.fieldOf("inclination").forGetter(PlanetData::inclination),
                                DriftingValue.CODEC.fieldOf("meanLongitude").forGetter(PlanetData::meanLongitude),
                                DriftingValue.CODEC.fieldOf("periapsisLongitude").forGetter(PlanetData::periapsisLongitude),
                                DriftingValue.CODEC.fieldOf("ascendingNodeLongitude").forGetter(PlanetData::ascendingNodeLongitude),
                                Codec.INT.optionalFieldOf("orbitColor", -1).forGetter(PlanetData::orbitColor)
                        ).apply(instance, PlanetData::new)
                )
        );

        /**
         * The textures map is always decoded into a HashMap, whatever map type was encoded.
         */
        private static final StreamCodec<ByteBuf, Either<ResourceLocation, Map<Double, ResourceLocation>>> TEXTURES_STREAM_CODEC = ByteBufCodecs.either(
                ResourceLocation.STREAM_CODEC,
                ByteBufCodecs.map(HashMap::new, ByteBufCodecs.DOUBLE, ResourceLocation.STREAM_CODEC)
        );

        /**
         * The write order here must match the read order below, which follows the constructor's
         * parameter order. Moons are written recursively. parent and manager are not sent, so the
         * receiver must relink them, as loadPlanets does.
         */
        public static final StreamCodec<ByteBuf, PlanetData> STREAM_CODEC = StreamCodec.recursive(self -> StreamCodec.of(
                (ByteBuf buffer, PlanetData data) -> {
                    ByteBufCodecs.STRING_UTF8.encode(buffer, data.name());
                    TEXTURES_STREAM_CODEC.encode(buffer, data.texture());
                    ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()).encode(buffer, data.dimensions());
                    self.apply(ByteBufCodecs.list()).encode(buffer, data.moons());
                    ByteBufCodecs.DOUBLE.encode(buffer, data.diameter());
                    DriftingValue.STREAM_CODEC.encode(buffer, data.semiMajorAxis());
                    DriftingValue.STREAM_CODEC.encode(buffer, data.eccentricity());
                    DriftingValue.STREAM_CODEC.encode(buffer, data.inclination());
                    DriftingValue.STREAM_CODEC.encode(buffer, data.meanLongitude());
                    DriftingValue.STREAM_CODEC.encode(buffer, data.periapsisLongitude());
                    DriftingValue.STREAM_CODEC.encode(buffer, data.ascendingNodeLongitude());
                    ByteBufCodecs.INT.encode(buffer, data.orbitColor());
                }, (ByteBuf buffer) -> new PlanetData(
                    ByteBufCodecs.STRING_UTF8.decode(buffer),
                    TEXTURES_STREAM_CODEC.decode(buffer),
                    ResourceLocation.STREAM_CODEC.apply(ByteBufCodecs.list()).decode(buffer),
                    self.apply(ByteBufCodecs.list()).decode(buffer),
                    ByteBufCodecs.DOUBLE.decode(buffer),
                    DriftingValue.STREAM_CODEC.decode(buffer),
                    DriftingValue.STREAM_CODEC.decode(buffer),
                    DriftingValue.STREAM_CODEC.decode(buffer),
                    DriftingValue.STREAM_CODEC.decode(buffer),
                    DriftingValue.STREAM_CODEC.decode(buffer),
                    DriftingValue.STREAM_CODEC.decode(buffer),
                    ByteBufCodecs.INT.decode(buffer)
        )));

        /**
         * Stores the lists it is given as references, without copying them.
         */
        public PlanetData(String name,
                          Either<ResourceLocation, Map<Double, ResourceLocation>> texture,
                          List<ResourceLocation> dimensions,
                          List<PlanetData> moons,
                          double diameter,
                          DriftingValue semiMajorAxis,
                          DriftingValue eccentricity,
                          DriftingValue inclination,
                          DriftingValue meanLongitude,
                          DriftingValue periapsisLongitude,
                          DriftingValue ascendingNodeLongitude,
                          int orbitColor) {
            this.name = name;
            this.texture = texture;
            this.dimensions = dimensions;
            this.moons = moons;
            this.diameter = diameter;
            this.semiMajorAxis = semiMajorAxis;
            this.eccentricity = eccentricity;
            this.inclination = inclination;
            this.meanLongitude = meanLongitude;
            this.periapsisLongitude = periapsisLongitude;
            this.ascendingNodeLongitude = ascendingNodeLongitude;
            this.orbitColor = orbitColor;
        }

        @Override
        public String toString() {
            return name();
        }

        public String name() {
            return name;
        }

        public Either<ResourceLocation, Map<Double, ResourceLocation>> texture() {
            return texture;
        }

        /**
         * Picks the map key with the smallest Utils.angularDistance to the requested angle. With
         * an empty map the search falls back to 0.0, and angles.get(0.0) returns null unless that
         * key exists.
         */
        public ResourceLocation textureForAngle(double angle) {
            return texture.map(resource -> resource, angles -> {
                double closestAngle = angles.keySet().stream().min(Comparator.comparingDouble(key -> Utils.angularDistance(key, angle))).orElse(0.0);
                return angles.get(closestAngle);
            });
        }

        public List<ResourceLocation> dimensions() {
            return dimensions;
        }

        public List<PlanetData> moons() {
            return moons;
        }

        public double diameter() {
            return diameter;
        }

        public DriftingValue semiMajorAxis() {
            return semiMajorAxis;
        }

        public DriftingValue eccentricity() {
            return eccentricity;
        }

        public DriftingValue inclination() {
            return inclination;
        }

        public DriftingValue meanLongitude() {
            return meanLongitude;
        }

        public DriftingValue periapsisLongitude() {
            return periapsisLongitude;
        }

        public DriftingValue ascendingNodeLongitude() {
            return ascendingNodeLongitude;
        }

        public int orbitColor() {
            return orbitColor;
        }

        @Nullable
        public PlanetData parent() {
            return parent;
        }

        /**
         * True only after setChildrenParents has linked this body under another one.
         */
        public boolean isMoon() {
            return parent() != null;
        }

        /**
         * False when the level's dimension belongs to no planet, and false for the body the viewer
         * stands on. The comparison is by identity.
         */
        public boolean shouldRender(Level level) {
            return manager.currentPlanet(level).map(planetData -> planetData != this).orElse(false);
        }


        /**
         * Returns PlanetCoordinate.ZERO when the level's dimension maps to no planet.
         */
        public PlanetCoordinate coordinates(Level level, double centuries) {
            return manager.currentPlanet(level).map(currentPlanet -> coordinatesFrom(centuries, currentPlanet)).orElse(PlanetCoordinate.ZERO);
        }

        /**
         * Subtracts the observer's heliocentric position from this body's, so the resulting right
         * ascension, declination and distance are as seen from the observer.
         */
        public PlanetCoordinate coordinatesFrom(double centuries, PlanetData from) {
            Vec3 eclSelf = cachedCoordinates(centuries);
            Vec3 eclObserver = from.cachedCoordinates(centuries);

            return coordinates(eclSelf.subtract(eclObserver), centuries);
        }

        /**
         * Gives the phase angle of this body as seen from the current planet. It returns 0.0 when
         * the level has no planet.
         */
        public double observedAngle(Level level, double centuries) {
            return manager.currentPlanet(level).map(currentPlanet -> {
                double inclination = Math.toRadians(inclination().value(centuries));
                double ascendingNodeLongitude = Math.toRadians(ascendingNodeLongitude().value(centuries));

                Vec3 selfPos = cachedCoordinates(centuries);
                Vec3 observerPos = currentPlanet.cachedCoordinates(centuries);
                // The Sun sits at the origin of the heliocentric frame.
                Vec3 sunPos = Vec3.ZERO;

                Vec3 toObserver = observerPos.subtract(selfPos).normalize();
                Vec3 toSun = sunPos.subtract(selfPos).normalize();

                // Angle between observer and Sun as seen from the object
                double cosAlpha = Mth.clamp(toObserver.dot(toSun), -1.0, 1.0);
                double alpha = Math.acos(cosAlpha);

                // Orbit plane normal (based on i and Ω)
                Vec3 normal = new Vec3(
                        Math.sin(ascendingNodeLongitude) * Math.sin(inclination),
                        -Math.cos(ascendingNodeLongitude) * Math.sin(inclination),
                        Math.cos(inclination)
                );

                // Sign of rotation
                double sign = Math.signum(toObserver.cross(toSun).dot(normal));

                // The sign separates the two halves of the cycle. With alpha = π/2, a sign of +1
                // yields π/2 and a sign of -1 yields 3π/2. When the two directions are collinear
                // the sign is 0, so the result is π.
                double signedAlpha = sign * alpha;

                // Convert so PI = full, 0 = new
                double angleRad = Math.PI - signedAlpha;

                // Normalize to [0, 2π)
                angleRad = angleRad % Mth.TWO_PI;
                // Java's % keeps the dividend's sign, so a negative remainder is shifted up.
                // Because π - signedAlpha already lies in [0, 2π], in practice only 2π folds back
                // to 0.
                if (angleRad < 0) angleRad += Mth.TWO_PI;

                return angleRad;
            }).orElse(0.0);
        }

        /**
         * Takes the configured axial tilt in degrees, adds a cubic drift in centuries and returns
         * radians. At centuries 0 the result is just the configured tilt in radians.
         */
        public static double obliquity(double centuries) {
            return Math.toRadians(OptionalServerConfig.get().axialTilt.get() - 0.0130041667 * centuries - (0.0000001638888888888888888888 * centuries * centuries) + (0.0000005036111111111111111111 * centuries * centuries * centuries));
        }

        /**
         * Rotates an ecliptic vector about the x axis by the obliquity, then reads right ascension
         * from atan2 and declination from asin. For example, (0, 1, 0) at obliquity 0 gives ra
         * π/2, dec 0 and distance 1, while (0, -1, 0) gives atan2 = -π/2, shifted to 3π/2. A zero
         * vector makes z / distance NaN, so the declination is NaN.
         */
        public static PlanetCoordinate coordinates(Vec3 heliocentric, double centuries) {
            double obliquity = obliquity(centuries);

            double x = heliocentric.x();
            double y = heliocentric.y() * Math.cos(obliquity) - heliocentric.z() * Math.sin(obliquity);
            double z = heliocentric.y() * Math.sin(obliquity) + heliocentric.z() * Math.cos(obliquity);

            double distance = Math.sqrt(x*x + y*y + z*z);

            double ra = Math.atan2(y, x);
            if (ra < 0) ra += 2 * Math.PI;
            double dec = Math.asin(z / distance);

            return new PlanetCoordinate(ra, dec, distance);
        }

        /**
         * Negating this body's heliocentric position gives the direction from the body to the Sun.
         */
        public PlanetCoordinate sunCoordinates(Level level, double centuries) {
            Vec3 heliocentric = cachedCoordinates(centuries).scale(-1);
            return coordinates(heliocentric, centuries);
        }

        /**
         * The separation is in AU and is multiplied by AU_TO_KM, so diameter() is taken in the
         * same unit as that converted distance. Returns 0.0 when the level has no planet.
         */
        public double angularRadius(Level level, double centuries) {
            return manager.currentPlanet(level).map(currentPlanet -> {
                Vec3 from = currentPlanet.cachedCoordinates(centuries);
                Vec3 heliocentric = cachedCoordinates(centuries);

                double distance = heliocentric.subtract(from).length() * ServerSkyUtils.AU_TO_KM;

                return angularRadius(distance, diameter());
            }).orElse(0.0);
        }

        /**
         * Mirrors the method above with an explicit observer: this body is the viewpoint and `of`
         * is the body being measured.
         */
        public double angularRadiusOf(PlanetData of, double centuries) {
            Vec3 from = cachedCoordinates(centuries);
            Vec3 heliocentric = of.cachedCoordinates(centuries);

            double distance = heliocentric.subtract(from).length() * ServerSkyUtils.AU_TO_KM;

            return angularRadius(distance, of.diameter());
        }

        /**
         * The distance to the Sun is just the length of this body's heliocentric vector, because
         * the Sun is at the origin. A fixed diameter of 1391400 is used for it.
         */
        public double sunAngularRadius(double centuries) {
            Vec3 from = cachedCoordinates(centuries);
            double distance = from.length() * ServerSkyUtils.AU_TO_KM;

            return angularRadius(distance, 1391400);
        }

        /**
         * Converts radians to degrees and multiplies by 30, and when vanillaSunSize is on also
         * divides by 0.2635. For example, 0.01 rad is 0.5730° and gives 17.19, or about 65.23 with
         * vanillaSunSize on.
         */
        public static double adjustedAngularRadius(double angularDiameter) {
            return 30D * (Math.toDegrees(angularDiameter) / (OptionalServerConfig.get().vanillaSunSize.get() ? 0.2635 : 1));
        }

        /**
         * Half the angle subtended by a sphere. For example, diameter 2 at distance 1 gives
         * atan(1) = π/4. A distance of 0 gives atan(Infinity) = π/2.
         */
        public static double angularRadius(double distance, double diameter) {
            return Math.atan(diameter / (2 * distance));
        }

        /**
         * The mean anomaly is the mean longitude minus the longitude of periapsis. The eccentric
         * anomaly solved from it is stored in the manager as a side effect, then turned into a
         * position.
         */
        public Vec3 heliocentricCoordinates(double centuries) {
            double semiMajorAxis = semiMajorAxis().value(centuries);
            double eccentricity = eccentricity().value(centuries);
            double inclination = Math.toRadians(inclination().value(centuries));
            double meanLongitude = Math.toRadians(meanLongitude().value(centuries));
            double perihelion = Math.toRadians(periapsisLongitude().value(centuries));
            double node = Math.toRadians(ascendingNodeLongitude().value(centuries));

            double perihelionArgument = perihelion - node;
            double meanAnomaly = meanLongitude - perihelion;

            // Normalize meanAnomaly to be between -PI and PI
            meanAnomaly = meanAnomaly - (Mth.TWO_PI * Math.floor((meanAnomaly + Math.PI) / Mth.TWO_PI));

            // Solve for Eccentric Anomaly (E) using Kepler's Equation: M = E - e*sin(E)
            double eccentricAnomaly = solveKeplerEquation(meanAnomaly, eccentricity);

            if (this.manager != null) this.manager.eccentricAnomalies.put(this, eccentricAnomaly);

            return heliocentricAtEccentricAnomaly(eccentricAnomaly, centuries);
        }

        /**
         * When recalculatePositions has stored a position, that position is returned and the
         * centuries argument is ignored. Otherwise the position is computed live and is not added
         * to the cache.
         */
        public Vec3 cachedCoordinates(double centuries) {
            return manager == null ? heliocentricCoordinates(centuries) : manager.heliocentricCoordinates(this).orElseGet(() -> heliocentricCoordinates(centuries));
        }

        /**
         * Derives the true anomaly nu from E in the half-angle form, and the radius as a(1 - e cos
         * E), then rotates by node, argument of periapsis and inclination. With e = 0, beta is 0,
         * nu equals E and the radius is a. At E = 0 the radius is a(1 - e), the periapsis. An
         * eccentricity above 1 makes the square root NaN.
         */
        public Vec3 heliocentricAtEccentricAnomaly(double eccentricAnomaly, double centuries) {
            double semiMajorAxis = semiMajorAxis().value(centuries);
            double eccentricity = eccentricity().value(centuries);
            double inclination = Math.toRadians(inclination().value(centuries));
            double perihelion = Math.toRadians(periapsisLongitude().value(centuries));
            double node = Math.toRadians(ascendingNodeLongitude().value(centuries));

            double omega = perihelion - node;
            double beta = eccentricity / (1 + Math.sqrt(1 - eccentricity * eccentricity));
            double nu = eccentricAnomaly + 2D * Math.atan((beta * Math.sin(eccentricAnomaly)) / (1D - beta * Math.cos(eccentricAnomaly)));
            double radius = semiMajorAxis * (1D - eccentricity * Math.cos(eccentricAnomaly));

            // Planet's coordinates from parent's perspective (including inclination)
            double x = radius * (Math.cos(node) * Math.cos(nu + omega) - Math.sin(node) * Math.sin(nu + omega) * Math.cos(inclination));
            double y = radius * (Math.sin(node) * Math.cos(nu + omega) + Math.cos(node) * Math.sin(nu + omega) * Math.cos(inclination));
            double z = radius * (Math.sin(inclination) * Math.sin(nu + omega));

            Vec3 coords = new Vec3(x, y, z);

            // Apply parent heliocentric coordinates if this is a moon
            if (parent() != null) coords = coords.add(parent().heliocentricCoordinates(centuries));
            return coords;
        }


        /**
         * Newton-Raphson iteration starting from E = M. For example, M = 0 gives f = 0 and deltaE
         * = 0, so the loop exits after one pass with E = 0.
         */
        private static double solveKeplerEquation(double meanAnomaly, double eccentricity) {
            double E = meanAnomaly; // Initial guess

            // Newton-Raphson method to solve Kepler's equation iteratively
            while (true) {
                double f = E - eccentricity * Math.sin(E) - meanAnomaly;
                double fPrime = 1 - eccentricity * Math.cos(E);
                double deltaE = f / fPrime;
                E -= deltaE; // Update Eccentric Anomaly

                // Stop iteration when deltaE is small enough
                if (!(Math.abs(deltaE) > 1e-6)) break;
            }
            return E;
        }

        /**
         * Works from this body's viewpoint and reports the largest fraction of the Sun's disk
         * covered by any single other body. Coverage from several bodies is not added together.
         * Returns 0 when eclipses are disabled in the config.
         */
        public float solarEclipseProgress(Level level, double centuries) {
            if (OptionalServerConfig.get().eclipses.isFalse()) return 0.0F;

            float progress = 0.0F;

            PlanetCoordinate sunCoordinates = sunCoordinates(level, centuries);
            // Both disk sizes go through the same scaling and division by 2π, so they stay
            // comparable with each other and with the great-circle separation.
            double sunAngularSize = Math.toRadians(adjustedAngularRadius(sunAngularRadius(centuries))) / Mth.TWO_PI;
            double sunArea = Mth.PI * sunAngularSize * sunAngularSize;

            // Every other body is checked, including this body's own parent and moons.
            for (PlanetData data : this.manager.planets()) {
                if (data == this) continue;
                PlanetCoordinate planetCoordinates = data.coordinatesFrom(centuries, this);

                double angularSize = Math.toRadians(adjustedAngularRadius(angularRadiusOf(data, centuries))) / Mth.TWO_PI;
                // Angular separation between centers
                double distance = sunCoordinates.greatCircleDistance(planetCoordinates);

                double localProgress = 0.0;
                if (distance >= sunAngularSize + angularSize) {
                    continue; // No eclipse
                } else if (distance < angularSize - sunAngularSize) {
                    localProgress = 1.0; // Full eclipse
                } else if (distance < sunAngularSize - angularSize) {
                    // The disk lies entirely inside the Sun's, so coverage is the ratio of areas.
                    // For example, a Sun size of 0.02, a body size of 0.01 and a separation of
                    // 0.005 fail the first two tests and give (0.5)^2 = 0.25.
                    localProgress = Math.pow(angularSize / sunAngularSize, 2); // Planet completely in front
                } else {
                    // Partial eclipse
                    double d1 = (distance * distance - angularSize * angularSize + sunAngularSize * sunAngularSize) / (2 * distance);
                    // d1 and d2 are each centre's distance to the common chord, and they sum to
                    // the separation: (2 * distance^2) / (2 * distance).
                    double d2 = (distance * distance + angularSize * angularSize - sunAngularSize * sunAngularSize) / (2 * distance);

                    double area = Utils.lensArea(sunAngularSize, d1) + Utils.lensArea(angularSize, d2);
                    localProgress = area / sunArea;
                }

                progress = (float) Math.max(localProgress, progress);
            }

            return progress;
        }
    }

    public PlanetDataManager() {
        // SimpleJsonResourceReloadListener reads the JSON files under the "planets" resource
        // directory using the default Gson settings.
        super(GSON, "planets");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        // Clearing both caches makes cachedCoordinates compute live positions until
        // recalculatePositions runs again. The received list and its flag are left untouched.
        loadedPlanets.clear();
        positions.clear();
        eccentricAnomalies.clear();

        List<PlanetData> loaded = new ArrayList<>();

        for (Map.Entry<ResourceLocation, JsonElement> entry : objectIn.entrySet()) {
            // An AtomicBoolean is used because a plain local variable cannot be assigned inside
            // the lambda below.
            AtomicBoolean replace = new AtomicBoolean(false);

            // result() is empty when parsing fails, so a malformed file contributes nothing and
            // raises no error.
            PlanetDataList.CODEC.parse(JsonOps.INSTANCE, entry.getValue())
                    .result()
                    .ifPresent(planetDataList -> {
                        if (planetDataList.replace()) replace.set(true);
                        loaded.addAll(planetDataList.planets());
                    });

            if (replace.get()) break;
        }

        // Parents must be linked before any position is computed, because moons add their parent's
        // coordinates.
        setChildrenParents(loaded);
        unflattened = loaded;

        List<PlanetData> flattened = flattenPlanets(loaded).toList();
        flattened.forEach(planet -> planet.manager = this);
        loadedPlanets.addAll(flattened);
    }

    /**
     * Replaces only the received set, and from then on planets() returns it. The caches are not
     * cleared here.
     */
    public void loadPlanets(List<PlanetData> planets) {
        receivedPlanets.clear();

        setChildrenParents(planets);

        List<PlanetData> flattened = flattenPlanets(planets).toList();
        flattened.forEach(planet -> planet.manager = this);
        receivedPlanets.addAll(flattened);

        hasReceivedPlanets = true;
    }

    /**
     * Pre-order recursion. For example, [A with moons B and C, then D] flattens to A, B, C, D.
     */
    private Stream<PlanetData> flattenPlanets(List<PlanetData> planets) {
        return planets.stream().flatMap(planet -> Stream.concat(Stream.of(planet), flattenPlanets(planet.moons)));
    }

    /**
     * Only moons get a parent. Top-level bodies keep whatever parent they already had, which is
     * null for freshly decoded data.
     */
    private void setChildrenParents(List<PlanetData> planets) {
        planets.forEach(planet -> {
            planet.moons().forEach(moon -> moon.parent = planet);
            setChildrenParents(planet.moons);
        });
    }

    /**
     * When several planets list the same dimension, findAny does not promise which of them is
     * returned.
     */
    public Optional<PlanetData> planetFor(ResourceLocation dimension) {
        return planets().stream().filter(planet -> planet.dimensions.stream().anyMatch(dimension::equals)).findAny();
    }

    /**
     * Empty when the level's dimension is not listed by any planet. Callers treat that as "no
     * observer" and return their defaults.
     */
    public Optional<PlanetData> currentPlanet(Level level) {
        return planetFor(level.dimension().location());
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<PlanetData> planets() {
        return hasReceivedPlanets ? receivedPlanets : loadedPlanets;
    }

    public List<PlanetData> unflattenedPlanets() {
        return unflattened;
    }

    public Optional<Vec3> heliocentricCoordinates(PlanetData planet) {
        // A body that recalculatePositions has not stored gives an empty Optional.
        return Optional.ofNullable(positions.getOrDefault(planet, null));
    }

    /**
     * Empty until heliocentricCoordinates has run for this body. The value reflects whichever
     * centuries was used last.
     */
    public Optional<Double> eccentricAnomaly(PlanetData planet) {
        return Optional.ofNullable(eccentricAnomalies.getOrDefault(planet, null));
    }

    public Optional<PlanetCoordinate> sunCoordinates(PlanetData planet) {
        // Uses the centuries stored by the last recalculatePositions, so the result matches the
        // cached position.
        return heliocentricCoordinates(planet).map(coord -> PlanetData.coordinates(coord.scale(-1), centuries));
    }

    /**
     * Computes every body fresh, without going through the cache, and stores it in the cache.
     * Afterwards, cachedCoordinates returns these positions for any centuries argument until the
     * next call or the next reload.
     */
    public void recalculatePositions(Level level) {
        centuries = ServerSkyUtils.centuriesPassed(level);
        planets().forEach(planet -> positions.put(planet, planet.heliocentricCoordinates(centuries)));
    }
}
