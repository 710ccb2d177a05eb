// Stand-in for Minecraft's Tuple: a small working replacement.
package net.minecraft.util;

public record Tuple<A, B>(A getA, B getB) {
}
