// Stand-in for Minecraft's KeyMapping: presses queued by the host, drained one per consumeClick().
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    public final String name;
    public final int keyCode;
    private int clickCount;

    /**
     * The type and category are dropped here, whereas Minecraft's KeyMapping keeps both.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
    }

    public void press() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
