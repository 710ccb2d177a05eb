// Stand-in for Minecraft's ProfilerFiller: a plain stand-in that profiles nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
