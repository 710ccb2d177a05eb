// Stand-in for Minecraft's EnderMan: a plain stand-in; in daylight it teleports 16 blocks away.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class EnderMan extends PathfinderMob {
    public EnderMan(Level level) {
        super(level);
    }

    public void customServerAiStep() {
        if (this.level().isDay()) this.teleport();
    }

    protected boolean teleport() {
        setPos(position().add(16, 0, 0));
        return true;
    }
}
