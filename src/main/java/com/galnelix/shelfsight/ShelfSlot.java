package com.galnelix.shelfsight;

import net.minecraft.core.BlockPos;

/**
 * One of the 32 positions where a bookshelf grants enchanting power.
 *
 * @param shelfPos        the block that needs to be a power provider
 * @param transmitterPos  the single block between shelf and table that decides whether power gets through
 * @param state           the slot classification
 * @param pathClear       whether the transmitter currently lets power through (always true for POWERING)
 * @param slotFree        whether the shelf position is itself a power transmitter
 */
public record ShelfSlot(
        BlockPos shelfPos,
        BlockPos transmitterPos,
        State state,
        boolean pathClear,
        boolean slotFree
) {
    /**
     * EMPTY covers both transmitter blocks and solid non-provider blocks; slotFree tells them
     * apart. BLOCKED always has pathClear false.
     */
    public enum State {
        /** A power provider with a clear transmitter: contributing 1 power. */
        POWERING,
        /** A power provider whose transmitter block does not let power through: contributing nothing. */
        BLOCKED,
        /** Anything that is not a power provider. */
        EMPTY
    }
}
