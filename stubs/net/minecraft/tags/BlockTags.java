// Stand-in for Minecraft's BlockTags: bookshelves provide enchanting power, replaceable blocks transmit it.
package net.minecraft.tags;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    public static final Predicate<Block> ENCHANTMENT_POWER_PROVIDER = block -> block == Blocks.BOOKSHELF;
    public static final Predicate<Block> ENCHANTMENT_POWER_TRANSMITTER = block -> block.replaceable;

    private BlockTags() {}
}
