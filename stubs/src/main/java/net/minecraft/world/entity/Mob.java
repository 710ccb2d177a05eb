// Stand-in for Minecraft's Mob: a plain stand-in; a mob burns in daylight.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends Entity {
    public Mob(Level level) {
        super(level);
    }

    public boolean isSunBurnTick() {
        return this.level().isDay();
    }
}
