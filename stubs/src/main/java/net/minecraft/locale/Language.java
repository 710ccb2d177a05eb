// Stand-in for Minecraft's Language: a plain stand-in holding the en_us strings of every loaded lang file.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language implements PreparableReloadListener {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    @Override
    public void reload(ResourceManager manager) {
        strings.clear();
        // Only en_us files are read; the game's client loads the selected language on top of
        // en_us.
        manager.listResources("lang", id -> id.getPath().endsWith("/en_us.json")).forEach((id, resource) -> {
            try (Reader reader = resource.openAsReader()) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    strings.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("Failed to load translations from " + id + ": " + e);
            }
        });
    }
}
