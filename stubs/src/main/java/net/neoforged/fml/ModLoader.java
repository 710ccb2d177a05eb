// Stand-in for FML's mod loading: finds each mod by its META-INF/neoforge.mods.toml, scans its classes (the mixin
// package aside) for @Mod and @EventBusSubscriber, constructs each @Mod whose dist fits, registers every subscriber
// on the mod bus and the game bus, and loads and unloads the registered configs.
package net.neoforged.fml;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

public final class ModLoader {
    private static final List<ModContainer> MODS = new ArrayList<>();
    private static final List<Path> ROOTS = new ArrayList<>();

    private ModLoader() {
    }

    /** Loads every mod once per game; the CLIENT configs load at the end, as the client starts. */
    public static synchronized void begin() throws Exception {
        if (!ROOTS.isEmpty()) return;
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            Path toml = Path.of(url.toURI());
            Path root = toml.getParent().getParent();
            ROOTS.add(root);
            Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(toml));
            if (!id.find()) throw new IllegalStateException("No modId in " + url);
            ModContainer container = new ModContainer(id.group(1), BusBuilder.builder().build());
            MODS.add(container);
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(file -> file.toString().endsWith(".class") && !root.relativize(file).toString().contains("mixin")).sorted().toList();
            }
            for (Path file : classes) {
                String bytes = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
                // Candidate classes are found by searching the raw class bytes for the two
                // annotation descriptors, while FML reads annotations from its mod file scan data;
                // a class holding neither descriptor is never loaded.
                if (!bytes.contains("Lnet/neoforged/fml/common/Mod;") && !bytes.contains("Lnet/neoforged/fml/common/EventBusSubscriber;")) continue;
                String name = root.relativize(file).toString().replace(FileSystems.getDefault().getSeparator(), ".");
                Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, ClassLoader.getSystemClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(container.getModId()) && Arrays.asList(mod.dist()).contains(FMLEnvironment.dist)) {
                    construct(type, container);
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(container.getModId()) && Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) {
                    container.getEventBus().register(type);
                    NeoForge.EVENT_BUS.register(type);
                }
            }
        }
        loadConfigs(ModConfig.Type.CLIENT, true);
    }

    private static void construct(Class<?> type, ModContainer container) throws ReflectiveOperationException {
        // Takes the first public constructor, while FML refuses a mod class with more than one;
        // every parameter that is neither an event bus nor the container receives the dist.
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes()).map(parameter ->
                parameter == IEventBus.class ? container.getEventBus() : parameter == ModContainer.class ? container : FMLEnvironment.dist).toArray();
        constructor.newInstance(arguments);
    }

    /** The folders or jars that hold the mods' classes and resources. */
    public static List<Path> getModRoots() {
        return ROOTS;
    }

    public static List<ModContainer> getMods() {
        return MODS;
    }

    /** Posts an event on every mod's bus. */
    public static void postEvent(Event event) {
        MODS.forEach(mod -> mod.getEventBus().post(event));
    }

    public static void loadConfigs(ModConfig.Type type, boolean load) {
        MODS.forEach(mod -> mod.getConfigs().stream().filter(config -> config.getType() == type).forEach(config -> {
            config.getSpec().setLoaded(load);
            if (load) mod.getEventBus().post(new ModConfigEvent.Loading(config));
        }));
    }

    public static Optional<ModConfig> findConfig(String fileName) {
        return MODS.stream().flatMap(mod -> mod.getConfigs().stream()).filter(config -> config.getFileName().equals(fileName)).findFirst();
    }
}
