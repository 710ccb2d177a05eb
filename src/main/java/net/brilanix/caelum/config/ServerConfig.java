/*
 * Declares the server-side settings for axial tilt, latitude, eclipses, time and sun size, each
 * with a default and an allowed range, and builds them into one spec. The constructor defines
 * every value on a per-instance builder and only then builds SPEC. Each instance therefore gets an
 * independent spec that can be registered or left at its defaults.
 */
package net.brilanix.caelum.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ServerConfig {
    /**
     * The builder belongs to each instance rather than being static, so the two instances held by
     * OptionalServerConfig never share or double-define entries. It is initialized before the
     * constructor body runs.
     */
    private final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public final ModConfigSpec.DoubleValue axialTilt;

    public final ModConfigSpec.DoubleValue latitudeClamp;

    public final ModConfigSpec.BooleanValue eclipses;

    public final ModConfigSpec.DoubleValue planetDiameterMultiplier;

    public final ModConfigSpec.EnumValue<LatitudeEffects> latitudeEffects;

    public final ModConfigSpec.DoubleValue julianDate;

    public final ModConfigSpec.DoubleValue timeSpeed;

    public final ModConfigSpec.BooleanValue vanillaSunSize;

    public final ModConfigSpec SPEC;
    public ServerConfig() {
            // Keys are dotted paths, which groups the entries into latitude, celestial and time
            // sections. The default of 23.439291 lies inside the allowed range of -90 to 90.
            axialTilt = BUILDER
                    .comment("The initial amount of axial tilt in degrees")
                    .defineInRange("latitude.axial_tilt",
                            23.439291,
                            -90,
                            90
                    );
            // With the default of 90 no clamping takes place, while 0 would pin every latitude to
            // the equator.
            latitudeClamp = BUILDER
                    .comment(
                            """
                                        The max number of degrees of latitude that you can get away from the equator. Basically, the latitude is clamped to the [-latitudeCLamp, latitudeCLamp] interval. Useful for making it so never polar night when using the mod on server without the mod."""
                    )
                    .defineInRange("latitude.latitudeClamp",
                            90.0,
                            0,
                            90
                    );
            eclipses = BUILDER
                    .comment(
                            """
                                        Whether eclipses should happen"""
                    )
                    .define("celestial.eclipses",
                            true
                    );
            // The lower bound of 0.000001 keeps the multiplier strictly positive, so zero cannot
            // be configured.
            planetDiameterMultiplier = BUILDER
                    .comment(
                            """
                                        Multiplier to the planet diameter for the purposes of latitude calculation, without affecting the rest of mechanics and rendering."""
                    ).defineInRange("latitude.planet_diameter_multiplier",
                            1,
                            0.000001,
                            Double.MAX_VALUE
                    );
            latitudeEffects = BUILDER
                    .comment("What should be affected by the camera latitude (the z coordinate)")
                    .defineEnum("latitude.latitude_effects",
                            LatitudeEffects.ALL,
                            LatitudeEffects.values()
                    );
            // Julian days begin at noon, so the .75 fraction of the default falls 18 hours later,
            // at 6 AM, as the comment recommends.
            julianDate = BUILDER
                    .comment(
                            """
                                        The initial julian date. Since Minecraft days start at 6 AM, it is recommended to honor this in the date."""
                    )
                    .defineInRange("time.julian_date",
                            2451544.75,
                            0, Double.MAX_VALUE
                    );
            // Double.MIN_VALUE is the smallest positive double, so zero and negative speeds are
            // rejected while arbitrarily slow speeds stay allowed.
            timeSpeed = BUILDER
                    .comment(
                            """
                                        A multiplier to the speed of Minecraft time"""
                    )
                    .defineInRange("time.time_speed",
                            1,
                            Double.MIN_VALUE,
                            Double.MAX_VALUE
                    );
            vanillaSunSize = BUILDER
                    .comment(
                            """
                                        Whether the size of the sun on Earth should be the same as in vanilla Minecraft. Other celestial bodies are scaled proportionally. Since this affects the timing of eclipses, must be here on the server side."""
                    )
                    .define("celestial.vanilla_sun_size",
                            true
                    );
        // Building must come last, because entries defined after build would not be part of SPEC.
        SPEC = BUILDER.build();
    }
}
