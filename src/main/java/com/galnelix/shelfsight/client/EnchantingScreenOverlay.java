/*
 * Draws a power readout onto the enchanting screen, using the table position that ShelfSightClient
 * last recorded from a right-click. After its guard checks pass, it analyzes that table against
 * the client level on every call. It then draws "power of max" right-aligned in the title row of a
 * centred 176x166 panel. When any shelf is blocked, it also draws a shadowed blocked count just
 * past the panel's right edge.
 */
package com.galnelix.shelfsight.client;

import com.galnelix.shelfsight.ShelfAnalyzer;
import com.galnelix.shelfsight.ShelfReport;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.EnchantingTableBlock;

import org.jspecify.annotations.Nullable;

/**
 * Draws the current effective power value and blocked shelf count on the
 * enchanting screen.
 */
public final class EnchantingScreenOverlay {
    private static final int IMAGE_WIDTH = 176;
    private static final int IMAGE_HEIGHT = 166;
    private static final int TITLE_Y = 6;
    private static final int TITLE_COLOR = 0xFF404040;
    private static final int FULL_POWER_COLOR = 0xFF2E8B2E;
    private static final int BLOCKED_COLOR = 0xFFB02020;

    private EnchantingScreenOverlay() {}

    public static void extract(
            EnchantmentScreen screen,
            GuiGraphicsExtractor graphics,
            @Nullable BlockPos tablePos,
            ShelfSightConfig config
    ) {
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        // Any failed guard returns without drawing. The block check stops a stale remembered
        // position, such as a table broken since it was clicked, from producing a report for
        // whatever block now stands there.
        if (!config.enabled
                || !config.showInEnchantingScreen
                || tablePos == null
                || level == null
                || !(level.getBlockState(tablePos).getBlock() instanceof EnchantingTableBlock)) {
            return;
        }

        // The report is built fresh here instead of taken from the tracker's cache, so it does not
        // depend on the table being within scanRadius.
        ShelfReport report = ShelfAnalyzer.analyze(level, tablePos);

        Font font = client.font;
        // The panel origin comes from centring the fixed image size. For example, a screen width
        // of 480 gives left = (480 - 176) / 2 = 152 and right = 152 + 176 - 8 = 320, which puts
        // the text's right edge 8 pixels inside the panel.
        int left = (screen.width - IMAGE_WIDTH) / 2;
        int top = (screen.height - IMAGE_HEIGHT) / 2;
        int right = left + IMAGE_WIDTH - 8;
        int y = top + TITLE_Y;

        Component power = Component.translatable(
                "shelfsight.screen.power",
                report.effectivePower(),
                ShelfAnalyzer.MAX_USEFUL_POWER
        );
        // effectivePower is capped at 15, so this test is true exactly when the table has full
        // power.
        int color = report.effectivePower() >= ShelfAnalyzer.MAX_USEFUL_POWER ? FULL_POWER_COLOR : TITLE_COLOR;
        graphics.text(font, power, right - font.width(power), y, color, false);

        if (report.blockedCount() > 0) {
            Component blocked = Component.translatable("shelfsight.screen.blocked", report.blockedCount());
            // The blocked count starts 4 pixels outside the panel and, unlike the power text, is
            // drawn with a shadow.
            int blockedX = left + IMAGE_WIDTH + 4;
            graphics.text(font, blocked, blockedX, y, BLOCKED_COLOR, true);
        }
    }
}
