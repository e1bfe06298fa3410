// Plays the host's part for ShelfSight on the stand-ins: starts the mod through the loader and
// runs one short scene, printing what the mod computed.
import com.mojang.brigadier.CommandDispatcher;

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
import net.minecraft.gizmos.Gizmos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

public final class ShelfSightExample {
    public static void main(String[] args) {
        // Creates and runs every client entrypoint listed in the fabric.mod.json files on the
        // class path, so the mod's listeners and key are registered before any event below is
        // fired.
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)
                .forEach(ClientModInitializer::onInitializeClient);
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Command registration is fired once into this dispatcher, which is why the execute calls
        // at the end must go through the same object.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext());

        // A table with ten shelves behind it, and one shelf to its east blocked by stone.
        ClientLevel level = new ClientLevel();
        BlockPos table = new BlockPos(0, 64, 0);
        level.setBlock(table, Blocks.ENCHANTING_TABLE.defaultBlockState());
        // Five columns by two layers along z = -2 give the ten shelves.
        for (int dx = -2; dx <= 2; dx++) {
            level.setBlock(new BlockPos(dx, 64, -2), Blocks.BOOKSHELF.defaultBlockState());
            level.setBlock(new BlockPos(dx, 65, -2), Blocks.BOOKSHELF.defaultBlockState());
        }
        level.setBlock(new BlockPos(2, 64, 0), Blocks.BOOKSHELF.defaultBlockState());
        // The shelf at offset (2,0,0) reaches the table through (1,0,0), half its offset, so this
        // stone blocks it.
        level.setBlock(new BlockPos(1, 64, 0), Blocks.STONE.defaultBlockState());
        Minecraft client = Minecraft.getInstance();
        client.level = level;
        // The player stands within the default scan radius of 8, three blocks east and three south
        // of the table.
        client.player = new LocalPlayer(new BlockPos(3, 64, 3));

        // A tick followed by the render extraction is the same pair the client test uses to make
        // one frame of gizmos.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        LevelRenderEvents.END_EXTRACTION.invoker().endExtraction(client);
        System.out.println("Gizmos:");
        Gizmos.EMITTED.forEach(gizmo -> System.out.println("  " + gizmo));

        // The table is used before the screen is set up, because the screen figures are for the
        // used table.
        UseBlockCallback.EVENT.invoker().interact(client.player, level, InteractionHand.MAIN_HAND, new BlockHitResult(table));
        EnchantmentScreen screen = new EnchantmentScreen();
        // The client test's expected text positions rest on this size: its 125 and 37 equal
        // (427-176)/2 and (240-166)/2.
        screen.width = 427;
        screen.height = 240;
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, screen, screen.width, screen.height);
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        ScreenEvents.afterExtract(screen).invoker().afterExtract(screen, graphics, 0, 0, 0);
        System.out.println("Enchanting screen:");
        graphics.texts.forEach(text -> System.out.printf("  \"%s\" at %d,%d colour #%08X%n",
                text.text(), text.x(), text.y(), text.color()));

        // One toggle by key and one by command flip the enabled flag twice, so the overlay ends up
        // on again.
        KeyMappingHelper.KEY_MAPPINGS.getFirst().press();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
        FabricClientCommandSource source = new FabricClientCommandSource();
        dispatcher.execute("shelfsight toggle", source);
        // Reload reads back the file the toggles saved, and its chat feedback lands in
        // source.feedback.
        dispatcher.execute("shelfsight reload", source);
        System.out.println("Overlay messages: " + client.player.overlayMessages);
        System.out.println("Chat: " + source.feedback);
    }
}
