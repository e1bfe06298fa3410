// Stand-in for Minecraft's InputConstants.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYBOARD }
}
