// Stand-in for Minecraft's MoveThroughVillageGoal: a plain stand-in of the night-only form (zombies).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class MoveThroughVillageGoal {
    protected final PathfinderMob mob;

    public MoveThroughVillageGoal(PathfinderMob mob) {
        this.mob = mob;
    }

    public boolean canUse() {
        return !this.mob.level().isDay();
    }
}
