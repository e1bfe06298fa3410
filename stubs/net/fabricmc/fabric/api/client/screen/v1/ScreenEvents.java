// Stand-in for Fabric API's ScreenEvents: AFTER_INIT, and one afterExtract event per screen.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public final class ScreenEvents {
    public static final Event<AfterInit> AFTER_INIT = new Event<>(listeners -> (client, screen, width, height) ->
            listeners.forEach(listener -> listener.afterInit(client, screen, width, height)));

    private static final Map<Screen, Event<AfterExtract>> AFTER_EXTRACT = new HashMap<>();

    private ScreenEvents() {}

    public static Event<AfterExtract> afterExtract(Screen screen) {
        // Each screen's event stays in this map for good, whereas Fabric API keeps it on the
        // screen and renews it each time the screen is initialised.
        return AFTER_EXTRACT.computeIfAbsent(screen, s -> new Event<>(listeners -> (sc, graphics, mouseX, mouseY, delta) ->
                listeners.forEach(listener -> listener.afterExtract(sc, graphics, mouseX, mouseY, delta))));
    }

    public interface AfterInit {
        void afterInit(Minecraft client, Screen screen, int width, int height);
    }

    public interface AfterExtract {
        void afterExtract(Screen screen, GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
    }
}
