// Stand-in for Fabric API's FabricClientCommandSource: keeps the chat feedback.
package net.fabricmc.fabric.api.client.command.v2;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class FabricClientCommandSource {
    public final List<Component> feedback = new ArrayList<>();

    public void sendFeedback(Component message) {
        feedback.add(message);
    }
}
