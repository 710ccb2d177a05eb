/*
 * Reads every JSON file under the stars folder of the loaded packs on each reload and keeps the
 * parsed trees keyed by resource location; INSTANCE is one shared manager.
 */
package net.brilanix.caelum.client.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class StarDataManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().create();

    public static final StarDataManager INSTANCE = new StarDataManager();

    /**
     * Empty until the first reload; each reload swaps in the whole new map rather than merging.
     */
    private Map<ResourceLocation, JsonElement> stars = Map.of();

    public StarDataManager() {
        super(GSON, "stars");
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> objectIn, ResourceManager resourceManagerIn, ProfilerFiller profilerIn) {
        stars = objectIn;
    }
}
