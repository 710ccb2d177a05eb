// Stand-in for Minecraft's SimpleJsonResourceReloadListener: a small working replacement that reads every
// <namespace>/<directory>/**.json as namespace:path and hands the parsed map to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener implements PreparableReloadListener {
    private final Gson gson;
    private final String directory;

    protected SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> object, ResourceManager resourceManager, ProfilerFiller profiler);

    @Override
    public void reload(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> map = new LinkedHashMap<>();
        resourceManager.listResources(directory, id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), path.substring(directory.length() + 1, path.length() - 5));
            try (Reader reader = resource.openAsReader()) {
                map.put(id, gson.fromJson(reader, JsonElement.class));
            } catch (Exception e) {
                System.err.println("Couldn't parse data file " + id + " from " + file + ": " + e);
            }
        });
        // Reading and applying happen in one synchronous call here, while Minecraft prepares the
        // files off the main thread and applies them afterwards.
        apply(map, resourceManager, ProfilerFiller.INACTIVE);
    }
}
