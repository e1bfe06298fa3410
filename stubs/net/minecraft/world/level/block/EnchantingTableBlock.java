// Stand-in for Minecraft's EnchantingTableBlock: its block entity marks a table in its chunk.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnchantingTableBlockEntity;

public class EnchantingTableBlock extends Block {
    public EnchantingTableBlock() {
        super(false);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos) {
        return new EnchantingTableBlockEntity(pos);
    }
}
