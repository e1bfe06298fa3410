// Stand-in for Minecraft's LocalPlayer: keeps the overlay messages shown to it.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<Component> overlayMessages = new ArrayList<>();

    public LocalPlayer(BlockPos pos) {
        super(pos);
    }

    public void sendOverlayMessage(Component message) {
        overlayMessages.add(message);
    }
}
