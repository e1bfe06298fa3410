// Stand-in for Minecraft's LevelChunk: the blocks and block entities of one chunk.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public void setBlockState(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        // A new entity always replaces the old one, whereas Minecraft keeps an existing one for
        // the same block.
        BlockEntity entity = state.getBlock().newBlockEntity(pos);
        if (entity == null) {
            blockEntities.remove(pos);
        } else {
            blockEntities.put(pos, entity);
        }
    }

    public Map<BlockPos, BlockEntity> getBlockEntities() {
        return blockEntities;
    }
}
