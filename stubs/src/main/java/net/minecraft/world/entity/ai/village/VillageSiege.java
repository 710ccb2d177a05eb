// Stand-in for Minecraft's VillageSiege: a plain stand-in; it takes a player's position as its spawn point and
// besieges only at night, returning how many zombies it spawned.
package net.minecraft.world.entity.ai.village;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

public class VillageSiege {
    private int spawnX;
    private int spawnY;
    private int spawnZ;

    public int tick(ServerLevel level, boolean spawnEnemies, boolean spawnFriendlies) {
        level.players().stream().findFirst().ifPresent(player -> {
            BlockPos pos = BlockPos.containing(player.position());
            spawnX = pos.getX();
            spawnY = pos.getY();
            spawnZ = pos.getZ();
        });
        if (level.isDay() || !spawnEnemies) return 0;
        return 1;
    }
}
