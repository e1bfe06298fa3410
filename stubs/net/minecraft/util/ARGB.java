// Stand-in for Minecraft's ARGB colour helpers.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    /** That alpha over the colour's RGB. */
    public static int color(int alpha, int color) {
        return (alpha << 24) | (color & 0xFFFFFF);
    }
}
