/*
 * Builds the client config spec: a single debugOverlay switch, off by default.
 */
package net.brilanix.caelum.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ClientConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue debugOverlay = BUILDER
            .comment(
                    """
                                Whether the debug overlay with the sky values is shown"""
            )
            .define("debugOverlay",
                    false
            );

    /**
     * Must come after every define, since build takes the entries collected so far.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();
}
