// Stand-in for Minecraft's ResourceManager: a small working replacement over pack folders, each laid out as
// <data|assets>/<namespace>/<path>, the mod's own resources on the class path first.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager implements ResourceProvider {
    private final String type;
    private final List<Path> packs;

    /** @param type "data" for data packs, "assets" for resource packs */
    public ResourceManager(String type, List<Path> packs) {
        this.type = type;
        this.packs = packs;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        Optional<Resource> found = Optional.empty();
        for (Path pack : packs) {
            Path path = pack.resolve(type).resolve(location.getNamespace()).resolve(location.getPath());
            if (Files.isRegularFile(path)) found = Optional.of(new Resource(path));
        }
        return found;
    }

    /** Every file under <namespace>/<directory> in pack order, sorted by name within a pack; a later pack's file replaces an earlier one's. */
    public Map<ResourceLocation, Resource> listResources(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new LinkedHashMap<>();
        for (Path pack : packs) {
            Map<ResourceLocation, Resource> inPack = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
            try (Stream<Path> namespaces = Files.list(pack.resolve(type))) {
                for (Path namespace : namespaces.toList()) {
                    Path root = namespace.resolve(directory);
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String path = directory + "/" + root.relativize(file).toString().replace('\\', '/');
                            ResourceLocation id = ResourceLocation.read(namespace.getFileName() + ":" + path).result().orElse(null);
                            if (id != null && filter.test(id)) inPack.put(id, new Resource(file));
                        });
                    }
                }
            } catch (java.nio.file.NoSuchFileException e) {
                continue;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            found.putAll(inPack);
        }
        return found;
    }
}
