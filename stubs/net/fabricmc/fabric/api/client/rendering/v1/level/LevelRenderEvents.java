// Stand-in for Fabric API's LevelRenderEvents.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class LevelRenderEvents {
    public static final Event<EndExtraction> END_EXTRACTION =
            new Event<>(listeners -> client -> listeners.forEach(listener -> listener.endExtraction(client)));

    private LevelRenderEvents() {}

    public interface EndExtraction {
        void endExtraction(Minecraft client);
    }
}
