// Stand-in for Minecraft's EnchantingTableBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class EnchantingTableBlockEntity extends BlockEntity {
    /**
     * Minecraft's constructor also takes the block state.
     */
    public EnchantingTableBlockEntity(BlockPos pos) {
        super(pos);
    }
}
