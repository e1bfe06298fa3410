// Stand-in for Minecraft's Blocks: the few blocks the host places.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block(true);
    public static final Block STONE = new Block(false);
    public static final Block BOOKSHELF = new Block(false);
    public static final Block ENCHANTING_TABLE = new EnchantingTableBlock();

    private Blocks() {}
}
