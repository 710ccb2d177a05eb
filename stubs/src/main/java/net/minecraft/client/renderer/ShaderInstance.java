// Stand-in for Minecraft's ShaderInstance: a plain stand-in that, as the game does, reads the shader's JSON and fails
// with an IOException when it or one of the programs it names is missing.
package net.minecraft.client.renderer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final String name;

    public ShaderInstance(ResourceProvider resourceProvider, ResourceLocation shaderLocation, VertexFormat vertexFormat) throws IOException {
        this.name = shaderLocation.getPath();
        JsonObject json;
        try (Reader reader = find(resourceProvider, shaderLocation.withPath("shaders/core/" + name + ".json")).openAsReader()) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader " + shaderLocation, e);
        }
        for (String program : new String[]{"vertex", "fragment"}) {
            if (!json.has(program)) throw new IOException("Shader " + shaderLocation + " names no " + program + " program");
            ResourceLocation location = ResourceLocation.parse(json.get(program).getAsString());
            // Only checks that the program file exists; the game also reads, compiles and links
            // it, so a program that fails to compile passes here.
            find(resourceProvider, location.withPath("shaders/core/" + location.getPath() + (program.equals("vertex") ? ".vsh" : ".fsh")));
        }
    }

    private static Resource find(ResourceProvider provider, ResourceLocation location) throws IOException {
        return provider.getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    public String getName() {
        return name;
    }
}
