// Stand-in for Minecraft's ClientLevel: blocks by position in 16x16 chunks, air where none was set.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientLevel extends Level {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    private static long key(int chunkX, int chunkZ) {
        return ((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL);
    }

    /** Places a block, loading its chunk. */
    public void setBlock(BlockPos pos, BlockState state) {
        chunks.computeIfAbsent(key(pos.getX() >> 4, pos.getZ() >> 4), k -> new LevelChunk()).setBlockState(pos, state);
    }

    public void unloadChunk(int chunkX, int chunkZ) {
        chunks.remove(key(chunkX, chunkZ));
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = getChunk(pos.getX() >> 4, pos.getZ() >> 4);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return chunks.containsKey(key(chunkX, chunkZ));
    }

    /**
     * Gives null for a chunk that is not loaded, unlike Minecraft's client, which returns an empty
     * chunk.
     */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        return chunks.get(key(chunkX, chunkZ));
    }
}
