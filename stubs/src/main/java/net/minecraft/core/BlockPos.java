// Stand-in for Minecraft's BlockPos: a small working replacement (block coordinates with value equality).
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record BlockPos(int getX, int getY, int getZ) {
    public static BlockPos containing(Vec3 pos) {
        return new BlockPos((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public Vec3 getCenter() {
        return Vec3.atCenterOf(this);
    }
}
