/*
 * Network payload that carries the planet list to the client, identified by the
 * caelum:planets_sync type.
 */
package net.brilanix.caelum.network;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.brilanix.caelum.data.PlanetDataManager;

public record PlanetsSyncPayload(List<PlanetDataManager.PlanetData> planets) implements CustomPacketPayload {

    public static final Type<PlanetsSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("caelum", "planets_sync"));

    /**
     * Writes a count and then each planet through PlanetData's own codec; decoding rebuilds the
     * record through its constructor.
     */
    public static final StreamCodec<ByteBuf, PlanetsSyncPayload> STREAM_CODEC = StreamCodec.composite(
            PlanetDataManager.PlanetData.STREAM_CODEC.apply(ByteBufCodecs.list()), PlanetsSyncPayload::planets,
            PlanetsSyncPayload::new
    );
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
