// Stand-in for Minecraft's LocalPlayer: a plain stand-in.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Entity {
    public boolean scoping;

    public LocalPlayer(Level level) {
        super(level);
    }

    public boolean isScoping() {
        return scoping;
    }
}
