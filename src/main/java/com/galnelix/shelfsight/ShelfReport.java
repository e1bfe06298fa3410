package com.galnelix.shelfsight;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * Everything the overlay needs to render one table, and everything the
 * enchanting screen needs for its power readout.
 */
public record ShelfReport(BlockPos tablePos, List<ShelfSlot> slots) {

    public int poweringCount() {
        return count(ShelfSlot.State.POWERING);
    }

    public int blockedCount() {
        return count(ShelfSlot.State.BLOCKED);
    }

    /** The powering shelf count, capped at 15. */
    public int effectivePower() {
        // Example: 18 powering shelves give effectivePower 15 and surplus 3.
        return Math.min(poweringCount(), ShelfAnalyzer.MAX_USEFUL_POWER);
    }

    public int surplus() {
        return Math.max(0, poweringCount() - ShelfAnalyzer.MAX_USEFUL_POWER);
    }

    /** Distinct obstruction blocks, de-duplicated in first-seen order. */
    public Set<BlockPos> obstructions() {
        // Two blocked shelves can share one transmitter, e.g. shelf offsets (2,0,0) and (2,0,1)
        // both map to (1,0,0). Such a transmitter is listed once.
        Set<BlockPos> result = new LinkedHashSet<>();
        for (ShelfSlot slot : slots) {
            if (slot.state() == ShelfSlot.State.BLOCKED) {
                result.add(slot.transmitterPos());
            }
        }
        return result;
    }

    /**
     * Scans all slots on every call, so each count accessor is linear in the slot count.
     */
    private int count(ShelfSlot.State state) {
        int count = 0;
        for (ShelfSlot slot : slots) {
            if (slot.state() == state) {
                count++;
            }
        }
        return count;
    }
}
