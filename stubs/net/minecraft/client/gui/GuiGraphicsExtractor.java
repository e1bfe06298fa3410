// Stand-in for Minecraft's GuiGraphicsExtractor: records each text drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public record Text(Component text, int x, int y, int color, boolean shadow) {}

    public final List<Text> texts = new ArrayList<>();

    /**
     * Ignores the font and only records the call; Minecraft draws the text with it.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text, x, y, color, shadow));
    }
}
