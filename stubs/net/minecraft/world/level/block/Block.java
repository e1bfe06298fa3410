// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

public class Block {
    private final BlockState defaultState = new BlockState(this);
    /** Replaceable blocks, such as air, let enchanting power through. */
    public final boolean replaceable;

    public Block(boolean replaceable) {
        this.replaceable = replaceable;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Every block answers here, giving null, whereas Minecraft declares this only on EntityBlock.
     */
    public @Nullable BlockEntity newBlockEntity(BlockPos pos) {
        return null;
    }
}
