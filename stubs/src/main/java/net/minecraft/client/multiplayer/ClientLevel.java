// Stand-in for Minecraft's ClientLevel: a plain stand-in whose day time follows the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType);
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }
}
