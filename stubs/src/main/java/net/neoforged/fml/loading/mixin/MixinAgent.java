// Stand-in for the loader's mixin bootstrap: a java agent that starts the real Mixin and MixinExtras on the mixin
// configs that the mods.toml files name, and transforms the stand-in game's classes as they load. Every error, its own
// and those that Mixin logs, is recorded in ERRORS, so that a mixin that failed to apply can't pass unseen.
package net.neoforged.fml.loading.mixin;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.IOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    public static final List<String> ERRORS = new CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;

    public static void premain(String arguments, Instrumentation instrumentation) {
        try {
            MixinBootstrap.init();
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
                String text;
                try (var in = toml.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // A regex stands in for a TOML parser here, so any line reading config = "..."
                // counts, whatever table it sits in.
                Matcher config = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(text);
                while (config.find()) Mixins.addConfiguration(config.group(1));
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            // The side is fixed to client, where the loader sets it from the running dist.
            MixinEnvironment.getCurrentEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            transformer = AgentMixinService.factory.createTransformer();
            MixinExtrasBootstrap.init();
            instrumentation.addTransformer(new MixinAgent());
        } catch (ReflectiveOperationException | IOException | RuntimeException e) {
            record("mixin bootstrap", e);
        }
    }

    static void record(String where, Throwable error) {
        ERRORS.add(where + ": " + error);
        System.err.println("[mixin] " + where + ": " + error);
        if (error != null) error.printStackTrace();
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // Only game and Iris classes reach Mixin here, so a mixin aimed at another package never
        // applies.
        if (className == null || !(className.startsWith("net/minecraft/") || className.startsWith("net/irisshaders/"))) return null;
        try {
            String name = className.replace('/', '.');
            byte[] transformed = transformer.transformClassBytes(name, name, bytes);
            return transformed == bytes ? null : transformed;
        } catch (Throwable e) {
            record(className, e);
            return null;
        }
    }
}
