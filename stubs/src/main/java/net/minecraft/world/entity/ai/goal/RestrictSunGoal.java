// Stand-in for Minecraft's RestrictSunGoal: a plain stand-in; the mob avoids the sun in daylight.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class RestrictSunGoal {
    private final PathfinderMob mob;

    public RestrictSunGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    public boolean canUse() {
        return this.mob.level().isDay();
    }
}
