// Stand-in for Minecraft's Component: a plain stand-in; translatable text resolves through the loaded lang files.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public record Component(String key, Object[] args, boolean translate) {
    public static Component empty() {
        return literal("");
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public String getString() {
        return translate ? String.format(Language.getInstance().getOrDefault(key), args) : key;
    }
}
