// Stand-in for Minecraft's FleeSunGoal: a plain stand-in; the mob seeks shade in daylight.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class FleeSunGoal {
    protected final PathfinderMob mob;

    public FleeSunGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    public boolean canUse() {
        return this.mob.level().isDay();
    }
}
