package net.brilanix.caelum.client.init;

import net.minecraft.client.KeyMapping;

/**
 * Translation keys name this binding and the controls-menu category it is listed under.
 */
public class ModKeyMappings {
    // 332 is the GLFW key code for the keypad multiply key
    public static final KeyMapping PLANETS_VIEW = new KeyMapping("key.planets_view", 332, "key.categories.caelum");
}
