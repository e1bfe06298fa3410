package com.galnelix.shelfsight;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;

/**
 * Pure geometry + block classification for enchanting tables. The only reliance
 * on the game is through {@link BlockProbe}, so everything here runs headless.
 *
 * <p>Coordinate convention: an offset (dx, dy, dz) is interpreted relative to
 * the table, with dy measured upwards from the table block.
 */
public final class ShelfAnalyzer {
    private ShelfAnalyzer() {}

    /** Powering shelves beyond this count add nothing. */
    public static final int MAX_USEFUL_POWER = 15;

    /**
     * The 32 shelf offsets: every block at dy 0..1 whose horizontal offset from
     * the table is 2 on at least one axis.
     */
    public static final List<BlockPos> SLOT_OFFSETS = createOffsets();

    /**
     * Walks dz, then dy, then dx, and keeps the 5x5 ring around the table. That is 25 - 9 = 16
     * cells per layer, times 2 layers = 32. The iteration order is the slot order of every report.
     */
    private static List<BlockPos> createOffsets() {
        List<BlockPos> offsets = new ArrayList<>();
        for (int dz = -2; dz <= 2; dz++) {
            for (int dy = 0; dy <= 1; dy++) {
                for (int dx = -2; dx <= 2; dx++) {
                    if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                        offsets.add(new BlockPos(dx, dy, dz));
                    }
                }
            }
        }
        // The list is unmodifiable, so the shared constant cannot be altered by callers.
        return List.copyOf(offsets);
    }

    /**
     * A shelf's power only reaches the table if the single block at exactly half
     * the shelf offset (integer division) lets it through. That block is the
     * "transmitter".
     */
    public static BlockPos transmitterOffset(BlockPos shelfOffset) {
        // Java integer division truncates toward zero, so (2, 1, -1) maps to (1, 1, 0) and (-2, 0,
        // 1) maps to (-1, 0, 0). dy is kept, so the transmitter is always on the shelf's own
        // layer.
        return new BlockPos(shelfOffset.getX() / 2, shelfOffset.getY(), shelfOffset.getZ() / 2);
    }

    /** Analyze against the blocks of a level. */
    public static ShelfReport analyze(BlockGetter level, BlockPos tablePos) {
        return analyze(tablePos, new BlockProbe() {
            @Override
            public boolean isPowerProvider(BlockPos pos) {
                return level.getBlockState(pos).is(BlockTags.ENCHANTMENT_POWER_PROVIDER);
            }

            @Override
            public boolean isPowerTransmitter(BlockPos pos) {
                return level.getBlockState(pos).is(BlockTags.ENCHANTMENT_POWER_TRANSMITTER);
            }
        });
    }

    /**
     * Builds one slot per entry in SLOT_OFFSETS, in the same order. pathClear is probed for every
     * slot, including empty ones, because placement suggestions need it.
     */
    public static ShelfReport analyze(BlockPos tablePos, BlockProbe probe) {
        List<ShelfSlot> slots = new ArrayList<>(SLOT_OFFSETS.size());
        for (BlockPos offset : SLOT_OFFSETS) {
            BlockPos shelfPos = tablePos.offset(offset);
            BlockPos transmitterPos = tablePos.offset(transmitterOffset(offset));
            boolean pathClear = probe.isPowerTransmitter(transmitterPos);

            ShelfSlot.State state;
            // Stays false for providers, since a slot that already holds a shelf is never a
            // placement candidate.
            boolean slotFree = false;
            if (probe.isPowerProvider(shelfPos)) {
                state = pathClear ? ShelfSlot.State.POWERING : ShelfSlot.State.BLOCKED;
            } else {
                state = ShelfSlot.State.EMPTY;
                // The shelf position itself is a transmitter, so nothing has to
                // be removed before a shelf goes there.
                slotFree = probe.isPowerTransmitter(shelfPos);
            }
            slots.add(new ShelfSlot(shelfPos, transmitterPos, state, pathClear, slotFree));
        }
        return new ShelfReport(tablePos, List.copyOf(slots));
    }

    /**
     * Empty slots with a clear path that would bring a table up to 15: free
     * slots first, then the lower ones.
     */
    public static List<ShelfSlot> suggestPlacements(ShelfReport report) {
        // Goes negative when more than 15 shelves are powering, e.g. 18 gives -3. Any non-positive
        // value means nothing to suggest.
        int missing = MAX_USEFUL_POWER - report.poweringCount();
        if (missing <= 0) {
            return List.of();
        }

        List<ShelfSlot> candidates = new ArrayList<>();
        for (ShelfSlot slot : report.slots()) {
            if (slot.state() == ShelfSlot.State.EMPTY && slot.pathClear()) {
                candidates.add(slot);
            }
        }

        int tableY = report.tablePos().getY();
        // Free slots come first, then lower layers. List.sort is stable, so equal candidates keep
        // their SLOT_OFFSETS order.
        candidates.sort((a, b) -> {
            if (a.slotFree() != b.slotFree()) {
                return a.slotFree() ? -1 : 1;
            }
            return Integer.compare(a.shelfPos().getY() - tableY, b.shelfPos().getY() - tableY);
        });

        // Returns at most missing slots. It returns fewer when there are not enough clear empty
        // slots, in which case the plan cannot reach 15.
        return List.copyOf(candidates.subList(0, Math.min(missing, candidates.size())));
    }

    /** Block knowledge, abstracted so the analyzer stays decoupled from the game. */
    public interface BlockProbe {
        boolean isPowerProvider(BlockPos pos);

        boolean isPowerTransmitter(BlockPos pos);
    }
}
