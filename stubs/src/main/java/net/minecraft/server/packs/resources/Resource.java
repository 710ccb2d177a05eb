// Stand-in for Minecraft's Resource: a small working replacement, one file of a pack.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public record Resource(Path path) {
    public InputStream open() throws IOException {
        return Files.newInputStream(path);
    }

    public BufferedReader openAsReader() throws IOException {
        return Files.newBufferedReader(path);
    }
}
