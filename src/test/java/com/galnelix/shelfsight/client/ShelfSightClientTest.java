/*
 * Drives the client mod end to end, with the host's events fired by hand. The loader starts the
 * mod once per run, and each test builds a scene in a fresh ClientLevel and fires ticks, render
 * extraction, block use, screen events, key presses or commands. It then reads what the mod left
 * behind: gizmos, screen texts, overlay messages, chat feedback or the config file. A frame is one
 * end tick followed by one extraction, and its gizmos are sorted by stroke colour or text. The
 * Minecraft singleton, the static dispatcher and the config file outlive each test, so
 * resetToDefaults deletes and reloads the config and resets the level, player and gizmos before
 * each one.
 */
package com.galnelix.shelfsight.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galnelix.shelfsight.ShelfAnalyzer;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the mod as the loader starts it, with the host's events fired by hand. */
class ShelfSightClientTest {
    /**
     * Static because commands are registered only once, in start, and every test runs them through
     * it.
     */
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final BlockPos TABLE = new BlockPos(0, 64, 0);
    /**
     * Read right after start, before any resetToDefaults rewrites the file.
     */
    private static String configAtStart;

    private final Minecraft client = Minecraft.getInstance();
    /**
     * JUnit makes a new test instance for each test, so each test gets an empty level.
     */
    private final ClientLevel level = new ClientLevel();
    private final FabricClientCommandSource source = new FabricClientCommandSource();

    @BeforeAll
    static void start() throws IOException {
        // Deleting the file first makes the start write the default file that the first test
        // checks.
        Files.deleteIfExists(ShelfSightClient.configPath());
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        configAtStart = configFile();
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new CommandBuildContext());
    }

    @BeforeEach
    void resetToDefaults() throws IOException {
        Files.deleteIfExists(ShelfSightClient.configPath());
        // With the file gone, reload falls back to defaults, undoing config changes an earlier
        // test made or saved.
        ShelfSightClient.reloadConfig();
        client.level = level;
        client.player = new LocalPlayer(new BlockPos(3, 64, 3));
        Gizmos.EMITTED.clear();
    }

    /** A table with the given number of powering shelves, and optionally one blocked by stone. */
    private void placeTable(BlockPos table, int powering, boolean blocked) {
        level.setBlock(table, Blocks.ENCHANTING_TABLE.defaultBlockState());
        // Shelves go on the first slots in SLOT_OFFSETS order, and more than 32 would make subList
        // throw.
        for (BlockPos offset : ShelfAnalyzer.SLOT_OFFSETS.subList(0, powering)) {
            level.setBlock(table.offset(offset), Blocks.BOOKSHELF.defaultBlockState());
        }
        if (blocked) {
            // This shelf's transmitter is (1,0,0), since 1/2 truncates to 0, so the stone blocks
            // it.
            level.setBlock(table.offset(new BlockPos(2, 0, 1)), Blocks.BOOKSHELF.defaultBlockState());
            level.setBlock(table.offset(new BlockPos(1, 0, 0)), Blocks.STONE.defaultBlockState());
        }
    }

    private List<GizmoProperties> frame() {
        // Cleared first, so the list holds only this frame's gizmos.
        Gizmos.EMITTED.clear();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        LevelRenderEvents.END_EXTRACTION.invoker().endExtraction(client);
        return List.copyOf(Gizmos.EMITTED);
    }

    private static long boxes(List<GizmoProperties> gizmos, int color) {
        // Boxes are told apart only by stroke colour, so these counts mean something only while
        // the config colours differ.
        return gizmos.stream().filter(g -> g.style instanceof GizmoStyle s && s.stroke() == color).count();
    }

    private static List<String> labels(List<GizmoProperties> gizmos) {
        return gizmos.stream().filter(g -> g.shape instanceof TextGizmo).map(g -> ((TextGizmo) g.shape).text()).toList();
    }

    private List<GuiGraphicsExtractor.Text> drawScreen() {
        // The use comes first so the screen has a table to report on.
        UseBlockCallback.EVENT.invoker().interact(client.player, level, InteractionHand.MAIN_HAND, new BlockHitResult(TABLE));
        EnchantmentScreen screen = new EnchantmentScreen();
        screen.width = 427;
        screen.height = 240;
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, screen, 427, 240);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, 0, 0, 0);
        return graphics.texts;
    }

    private static String configFile() throws IOException {
        return Files.readString(ShelfSightClient.configPath());
    }

    @Test
    void startWritesTheDefaultConfigAndRegistersTheToggleKey() throws IOException {
        assertTrue(configAtStart.contains("\"scanRadius\": 8"));
        assertEquals(List.of("key.shelfsight.toggle"), KeyMappingHelper.KEY_MAPPINGS.stream().map(k -> k.name).toList());
        // GLFW's keyboard codes run from 32 (space) up; a lower default can never be pressed.
        assertTrue(KeyMappingHelper.KEY_MAPPINGS.getFirst().keyCode >= 32);
    }

    @Test
    void overlayShowsShelvesObstructionsPlanAndLabel() {
        ShelfSightConfig config = ShelfSightClient.config();
        placeTable(TABLE, 10, true);

        List<GizmoProperties> gizmos = frame();

        // Ten powering shelves, one blocked shelf, its one stone, and 15 - 10 = 5 suggested
        // places.
        assertEquals(10, boxes(gizmos, config.poweringArgb()));
        assertEquals(1, boxes(gizmos, config.blockedArgb()));
        assertEquals(1, boxes(gizmos, config.obstructionArgb()));
        assertEquals(5, boxes(gizmos, config.planArgb()));
        assertEquals(List.of("Power 10/15", "1 blocked by 1 obstructions", "5 more needed"), labels(gizmos));
        // By default no box is drawn through blocks.
        assertTrue(gizmos.stream().noneMatch(g -> g.alwaysOnTop && g.style instanceof GizmoStyle));

        config.showPoweringShelves = false;
        config.seeThroughBlocks = true;
        gizmos = frame();
        assertEquals(0, boxes(gizmos, config.poweringArgb()));
        // With seeThroughBlocks set, every gizmo, labels included, is drawn on top.
        assertTrue(gizmos.stream().allMatch(g -> g.alwaysOnTop));
    }

    @Test
    void labelShowsTheSurplusPastFifteen() {
        placeTable(TABLE, 18, false);

        // 18 shelves cap at 15 with 3 to spare, and with none blocked or missing only the power
        // label remains.
        assertEquals(List.of("Power 15/15 (+3 surplus)"), labels(frame()));
    }

    @Test
    void trackerKeepsLoadedTablesWithinTheRadiusNearestFirst() {
        // The player stands at 3,64,3 with radius 8. The west table's chunk is scanned first.
        BlockPos west = new BlockPos(-4, 64, 3);
        BlockPos unloaded = new BlockPos(3, 64, -2);
        placeTable(west, 0, false);
        placeTable(TABLE, 0, false);
        // z = 12 is 9 blocks from the player, past the radius of 8.
        placeTable(new BlockPos(3, 64, 12), 0, false);
        placeTable(unloaded, 0, false);
        // Chunk (0,-1) holds x 0 to 15 and z -16 to -1, so the table at 3,-2 is in an unloaded
        // chunk.
        level.unloadChunk(0, -1);

        frame();

        // TABLE is 3,3 from the player and west is 7,0, so TABLE comes first, while the far and
        // unloaded tables are dropped.
        assertEquals(List.of(TABLE, west), ShelfSightClient.tracker().reports().stream().map(r -> r.tablePos()).toList());
    }

    @Test
    void screenShowsPowerAndBlockedCountForTheUsedTable() {
        placeTable(TABLE, 10, true);

        List<GuiGraphicsExtractor.Text> texts = drawScreen();

        assertEquals(2, texts.size());
        GuiGraphicsExtractor.Text power = texts.get(0);
        assertEquals("Power 10/15", power.text().getString());
        // The right edge of the text sits 8 in from the right of a 176-wide panel at x 125, and
        // 125 is (427-176)/2.
        assertEquals(125 + 176 - 8, power.x() + client.font.width(power.text()));
        assertEquals(37 + 6, power.y());
        assertEquals(0xFF404040, power.color());
        assertEquals("1 blocked", texts.get(1).text().getString());
        assertEquals(0xFFB02020, texts.get(1).color());

        // Once the used table is gone, the screen shows nothing.
        level.setBlock(TABLE, Blocks.AIR.defaultBlockState());
        assertTrue(drawScreen().isEmpty());
    }

    @Test
    void screenShowsFullPowerInGreenWithoutBlockedCount() {
        placeTable(TABLE, 15, false);

        List<GuiGraphicsExtractor.Text> texts = drawScreen();

        assertEquals(1, texts.size());
        // Full power is drawn in green, and no blocked line is added.
        assertEquals(0xFF2E8B2E, texts.get(0).color());
    }

    @Test
    void toggleKeyDisablesAndSavesAndTwoPressesCancelOut() throws IOException {
        placeTable(TABLE, 10, false);
        KeyMappingHelper.KEY_MAPPINGS.getFirst().press();

        // When disabled, the overlay emits nothing even though ten shelves stand there, and the
        // flag is saved to the file.
        assertTrue(frame().isEmpty());
        assertFalse(ShelfSightClient.config().enabled);
        assertTrue(configFile().contains("\"enabled\": false"));
        assertEquals("ShelfSight disabled", client.player.overlayMessages.getLast().getString());

        // Two more presses enable and then disable again, so the overlay ends up off.
        KeyMappingHelper.KEY_MAPPINGS.getFirst().press();
        KeyMappingHelper.KEY_MAPPINGS.getFirst().press();
        assertTrue(frame().isEmpty());
    }

    @Test
    void toggleCommandFlipsAndSavesAndUnknownSubcommandIsRefused() throws IOException {
        DISPATCHER.execute("shelfsight toggle", source);

        assertFalse(ShelfSightClient.config().enabled);
        assertTrue(configFile().contains("\"enabled\": false"));
        assertEquals("ShelfSight disabled", client.player.overlayMessages.getLast().getString());
        assertThrows(IllegalArgumentException.class, () -> DISPATCHER.execute("shelfsight flip", source));
        // The bare root has no command of its own, so it is refused, just like an unknown word.
        assertThrows(IllegalArgumentException.class, () -> DISPATCHER.execute("shelfsight", source));
    }

    @Test
    void reloadCommandTakesUpTheEditedFile() throws IOException {
        // Only two keys are given, so the others fall back to defaults, and a six-digit colour
        // gets full alpha.
        Files.writeString(ShelfSightClient.configPath(), "{\"scanRadius\": 3, \"planColor\": \"#123456\"}");

        DISPATCHER.execute("shelfsight reload", source);

        assertEquals(3, ShelfSightClient.config().scanRadius);
        assertEquals(0xFF123456, ShelfSightClient.config().planArgb());
        // Reload answers with exactly one chat line.
        assertEquals(List.of("ShelfSight config reloaded"), source.feedback.stream().map(c -> c.getString()).toList());
    }
}
