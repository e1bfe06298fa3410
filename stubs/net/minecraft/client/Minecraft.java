// Stand-in for Minecraft's client: the one instance, set up by the host.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
