/*
 * Maintains the list of enchanting tables near the player and their shelf reports, driven by tick
 * from the client tick handler. Table positions are found again from loaded chunks' block entities
 * every RESCAN_INTERVAL_TICKS ticks, or on the first tick after invalidate. Every tick re-analyzes
 * each cached position that still holds an enchanting table. So shelf changes show up within a
 * tick, but new tables only at the next rescan. Both lists are replaced wholesale as immutable
 * lists. It also stores the last table the player used, which the enchanting screen overlay reads.
 */
package com.galnelix.shelfsight.client;

import com.galnelix.shelfsight.ShelfAnalyzer;
import com.galnelix.shelfsight.ShelfReport;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EnchantingTableBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.EnchantingTableBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jspecify.annotations.Nullable;

/**
 * Keeps a cached, throttled view of the world: which enchanting tables are
 * nearby and what their shelf reports say.
 */
public final class TableTracker {
    /** How often the block-entity list is rebuilt, in ticks. */
    private static final int RESCAN_INTERVAL_TICKS = 10;

    private List<BlockPos> tables = List.of();
    private List<ShelfReport> reports = List.of();
    private int ticksUntilRescan;
    private @Nullable BlockPos lastUsedTable;

    public void tick(Minecraft client, ShelfSightConfig config) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        // With no level or player, or when disabled, both lists are cleared and the countdown is
        // zeroed, so the first tick that gets past this check rescans immediately.
        if (level == null || player == null || !config.enabled) {
            tables = List.of();
            reports = List.of();
            ticksUntilRescan = 0;
            return;
        }

        // A countdown of 0, at start or after invalidate, becomes -1 and triggers a rescan this
        // tick. It is then reset to 10, so the next rescan comes 10 ticks later.
        if (--ticksUntilRescan <= 0) {
            ticksUntilRescan = RESCAN_INTERVAL_TICKS;
            tables = findTables(level, player.blockPosition(), config.scanRadius);
        }

        List<ShelfReport> updated = new ArrayList<>(tables.size());
        for (BlockPos table : tables) {
            // Positions whose table was removed since the last scan are dropped here rather than
            // waiting for the next rescan.
            if (level.getBlockState(table).getBlock() instanceof EnchantingTableBlock) {
                updated.add(ShelfAnalyzer.analyze(level, table));
            }
        }
        reports = List.copyOf(updated);
    }

    /** Forces the next tick to rescan block entities, e.g. after a config change. */
    public void invalidate() {
        ticksUntilRescan = 0;
    }

    public List<ShelfReport> reports() {
        return reports;
    }

    public void setLastUsedTable(BlockPos pos) {
        // An immutable copy is stored so that later changes to a mutable position passed in cannot
        // move the remembered table.
        lastUsedTable = pos.immutable();
    }

    public @Nullable BlockPos lastUsedTable() {
        return lastUsedTable;
    }

    /** Finds enchanting table block entities within a radius, nearest first. */
    static List<BlockPos> findTables(ClientLevel level, BlockPos center, int radius) {
        List<BlockPos> found = new ArrayList<>();
        // The squared radius lets distances be compared with distSqr without a square root, giving
        // a sphere around the player.
        long radiusSq = (long) radius * radius;

        // Shifting right by 4 converts block coordinates to chunk coordinates and floors negative
        // values. For example, centre X -3 with radius 8 spans chunk X (-11 >> 4) = -1 to (5 >> 4)
        // = 0.
        int minChunkX = (center.getX() - radius) >> 4;
        int maxChunkX = (center.getX() + radius) >> 4;
        int minChunkZ = (center.getZ() - radius) >> 4;
        int maxChunkZ = (center.getZ() + radius) >> 4;

        for (int chunkX = minChunkX; chunkX <= maxChunkX; chunkX++) {
            for (int chunkZ = minChunkZ; chunkZ <= maxChunkZ; chunkZ++) {
                // Chunks the client has not loaded are skipped.
                if (!level.hasChunk(chunkX, chunkZ)) {
                    continue;
                }
                LevelChunk chunk = level.getChunk(chunkX, chunkZ);
                for (BlockEntity blockEntity : chunk.getBlockEntities().values()) {
                    if (blockEntity instanceof EnchantingTableBlockEntity
                            && blockEntity.getBlockPos().distSqr(center) <= radiusSq) {
                        found.add(blockEntity.getBlockPos().immutable());
                    }
                }
            }
        }

        // Sorting by the same squared distance puts the nearest tables first.
        found.sort(Comparator.comparingDouble(pos -> pos.distSqr(center)));
        return List.copyOf(found);
    }
}
