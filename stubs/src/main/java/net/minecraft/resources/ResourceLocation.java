// Stand-in for Minecraft's ResourceLocation: a small working replacement with the game's rules and value equality.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ResourceLocation(String getNamespace, String getPath) {
    public static final Codec<ResourceLocation> CODEC = in -> Codec.STRING.decode(in).flatMap(ResourceLocation::read);
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = StreamCodec.of(
            (buffer, id) -> ByteBufCodecs.STRING_UTF8.encode(buffer, id.toString()),
            buffer -> parse(ByteBufCodecs.STRING_UTF8.decode(buffer)));

    public ResourceLocation {
        // Unlike the game, which accepts an empty namespace or path and throws
        // ResourceLocationException, this needs at least one character in each and throws
        // IllegalArgumentException, which read relies on.
        if (!getNamespace.matches("[a-z0-9_.-]+") || !getPath.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + getNamespace + ":" + getPath);
        }
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String location) {
        int colon = location.indexOf(':');
        return colon < 0 ? withDefaultNamespace(location) : new ResourceLocation(colon == 0 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1));
    }

    public static DataResult<ResourceLocation> read(String location) {
        try {
            return DataResult.success(parse(location));
        } catch (IllegalArgumentException e) {
            return DataResult.error("Not a valid resource location: " + location + " " + e.getMessage());
        }
    }

    public ResourceLocation withPath(String path) {
        return new ResourceLocation(getNamespace, path);
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
