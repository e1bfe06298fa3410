// Stand-in for Minecraft's InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_B = 66;

    public enum Type { KEYBOARD }
}
