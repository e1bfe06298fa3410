/*
 * Client entry point that wires the mod into Fabric events around one static config and one shared
 * TableTracker. On each client tick, queued toggle key presses are handled first and then the
 * tracker refreshes its reports. Each level render extraction passes those reports to
 * OverlayRenderer. Right-clicking an enchanting table records its position, which the enchanting
 * screen overlay reads later. The toggle key and both commands go through the static helpers,
 * which save or replace the config and invalidate the tracker so the next tick rescans.
 */
package com.galnelix.shelfsight.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.EnchantingTableBlock;

public final class ShelfSightClient implements ClientModInitializer {
    public static final String MOD_ID = "shelfsight";

    /**
     * The key category is registered under the identifier shelfsight:shelfsight.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, MOD_ID));

    /**
     * This field is not final because reloadConfig swaps in a new instance. The event lambdas read
     * the static field each time they run, so they pick up the replacement.
     */
    private static ShelfSightConfig config = new ShelfSightConfig();
    private static final TableTracker TRACKER = new TableTracker();

    private static KeyMapping toggleKey;

    @Override
    public void onInitializeClient() {
        // Loading first sanitizes the config, so its ARGB colour ints are set before any
        // registered handler can run.
        reloadConfig();

        toggleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.shelfsight.toggle",
                InputConstants.Type.KEYBOARD,
                InputConstants.KEY_B,
                CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every click queued since the last tick, so two presses within one
            // tick toggle twice and leave the state unchanged.
            while (toggleKey.consumeClick()) {
                setEnabled(!config.enabled);
            }
            // The tracker runs after the toggle, so disabling clears its reports in the same tick.
            TRACKER.tick(client, config);
        });

        LevelRenderEvents.END_EXTRACTION.register(context -> OverlayRenderer.emit(TRACKER.reports(), config));

        UseBlockCallback.EVENT.register((player, level, hand, hitResult) -> {
            // Only client-side uses of an enchanting table are recorded. Returning PASS leaves the
            // normal block interaction free to go ahead.
            if (level.isClientSide()
                    && level.getBlockState(hitResult.getBlockPos()).getBlock() instanceof EnchantingTableBlock) {
                TRACKER.setLastUsedTable(hitResult.getBlockPos());
            }
            return InteractionResult.PASS;
        });

        ScreenEvents.AFTER_INIT.register((client, screen, width, height) -> {
            if (screen instanceof EnchantmentScreen enchantmentScreen) {
                // A draw listener is attached to this screen instance. It reads lastUsedTable and
                // the config field at draw time, not when it is attached.
                ScreenEvents.afterExtract(screen).register((s, graphics, mouseX, mouseY, delta) ->
                        EnchantingScreenOverlay.extract(enchantmentScreen, graphics, TRACKER.lastUsedTable(), config));
            }
        });

        // Registers /shelfsight toggle and /shelfsight reload, each returning 1 as its success
        // result. Toggle's feedback comes from setEnabled's overlay message.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) -> dispatcher.register(
                ClientCommands.literal(MOD_ID)
                        .then(ClientCommands.literal("toggle").executes(context -> {
                            setEnabled(!config.enabled);
                            return 1;
                        }))
                        .then(ClientCommands.literal("reload").executes(context -> {
                            reloadConfig();
                            context.getSource().sendFeedback(Component.translatable("shelfsight.command.reloaded"));
                            return 1;
                        }))
        ));
    }

    public static ShelfSightConfig config() {
        return config;
    }

    public static TableTracker tracker() {
        return TRACKER;
    }

    public static Path configPath() {
        // The config file is shelfsight.json in Fabric's config directory.
        return FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");
    }

    public static void reloadConfig() {
        // load both sanitizes the file and writes it back. Invalidating makes the next tick
        // rescan, so a changed scanRadius takes effect at once.
        config = ShelfSightConfig.load(configPath());
        TRACKER.invalidate();
    }

    public static void setEnabled(boolean enabled) {
        config.enabled = enabled;
        // The whole in-memory config is saved, so the toggle state persists across restarts.
        config.save(configPath());
        TRACKER.invalidate();

        Minecraft client = Minecraft.getInstance();
        // The overlay message is skipped when no player exists; the setting still changes and is
        // saved.
        if (client.player != null) {
            client.player.sendOverlayMessage(Component.translatable(
                    enabled ? "shelfsight.message.enabled" : "shelfsight.message.disabled"));
        }
    }
}
