/*
 * Checks ShelfAnalyzer on enchanting-table layouts: analyze turns a table position and a source of
 * blocks into a ShelfReport of slots, counts, power and obstructions, and suggestPlacements turns
 * that report into shelves to add. A layout is built either in a ClientLevel or through a
 * BlockProbe that answers from two position sets. The first test shows that both routes give equal
 * reports for the same layout. Positions are written as offsets from TABLE through at().
 */
package com.galnelix.shelfsight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class ShelfAnalyzerTest {
    /**
     * A table away from the origin makes any mix-up of offsets and absolute positions fail.
     */
    private static final BlockPos TABLE = new BlockPos(10, 64, -7);

    private static BlockPos at(int dx, int dy, int dz) {
        return TABLE.offset(new BlockPos(dx, dy, dz));
    }

    private static ShelfSlot slot(ShelfReport report, BlockPos shelfPos) {
        // orElseThrow fails the test when no slot sits at that position.
        return report.slots().stream().filter(s -> s.shelfPos().equals(shelfPos)).findFirst().orElseThrow();
    }

    /** A probe where the given positions hold shelves and the blocked ones hold stone. */
    private static ShelfAnalyzer.BlockProbe probe(Set<BlockPos> shelves, Set<BlockPos> solid) {
        return new ShelfAnalyzer.BlockProbe() {
            @Override
            public boolean isPowerProvider(BlockPos pos) {
                return shelves.contains(pos);
            }

            @Override
            public boolean isPowerTransmitter(BlockPos pos) {
                // Anything that is neither shelf nor solid counts as air that carries power, so a
                // shelf standing on a transmitter spot does not carry it.
                return !shelves.contains(pos) && !solid.contains(pos);
            }
        };
    }

    @Test
    void analyzesShelvesAroundATableInTheLevel() {
        ClientLevel level = new ClientLevel();
        level.setBlock(TABLE, Blocks.ENCHANTING_TABLE.defaultBlockState());
        level.setBlock(at(-2, 0, -2), Blocks.BOOKSHELF.defaultBlockState());
        level.setBlock(at(2, 1, 0), Blocks.BOOKSHELF.defaultBlockState());
        level.setBlock(at(1, 1, 0), Blocks.STONE.defaultBlockState());
        level.setBlock(at(0, 0, 2), Blocks.STONE.defaultBlockState());

        ShelfReport report = ShelfAnalyzer.analyze(level, TABLE);

        // 32 is the ring two blocks out, a 5 by 5 square less its inner 3 by 3, on each of the two
        // layers.
        assertEquals(32, report.slots().size());
        assertEquals(1, report.poweringCount());
        assertEquals(1, report.blockedCount());
        assertEquals(ShelfSlot.State.POWERING, slot(report, at(-2, 0, -2)).state());
        ShelfSlot blocked = slot(report, at(2, 1, 0));
        assertEquals(ShelfSlot.State.BLOCKED, blocked.state());
        assertEquals(at(1, 1, 0), blocked.transmitterPos());
        assertEquals(List.of(at(1, 1, 0)), List.copyOf(report.obstructions()));
        ShelfSlot occupied = slot(report, at(0, 0, 2));
        assertEquals(ShelfSlot.State.EMPTY, occupied.state());
        // Stone in a slot leaves its path clear but takes the slot, so it is empty yet not free.
        assertTrue(occupied.pathClear() && !occupied.slotFree());
        assertTrue(slot(report, at(2, 0, 2)).slotFree());

        ShelfReport probed = ShelfAnalyzer.analyze(TABLE,
                probe(Set.of(at(-2, 0, -2), at(2, 1, 0)), Set.of(at(1, 1, 0), at(0, 0, 2))));
        // The level and the probe describe the same layout, so both analyze overloads must give
        // equal reports.
        assertEquals(report, probed);
    }

    @Test
    void transmitterIsHalfTheOffsetTruncatedTowardZeroOnTheShelfLayer() {
        // For (-2,1,-1): -2/2 is -1, -1/2 truncates to 0, and y stays 1.
        assertEquals(new BlockPos(-1, 1, 0), ShelfAnalyzer.transmitterOffset(new BlockPos(-2, 1, -1)));
        assertEquals(new BlockPos(-1, 0, -1), ShelfAnalyzer.transmitterOffset(new BlockPos(-2, 0, -2)));
    }

    @Test
    void suggestsFreeSlotsFirstThenTheLowerLayerUpToTheMissingCount() {
        // 13 powering shelves leave 2 missing. The upper slot (2,1,2) is free; every other empty
        // slot holds stone, and the first of them in slot order, (2,1,-1), is an upper one.
        Set<BlockPos> shelves = new HashSet<>();
        for (BlockPos offset : ShelfAnalyzer.SLOT_OFFSETS.subList(0, 13)) {
            shelves.add(TABLE.offset(offset));
        }
        Set<BlockPos> solid = new HashSet<>();
        for (BlockPos offset : ShelfAnalyzer.SLOT_OFFSETS) {
            BlockPos pos = TABLE.offset(offset);
            if (!shelves.contains(pos) && !pos.equals(at(2, 1, 2))) {
                solid.add(pos);
            }
        }
        ShelfReport report = ShelfAnalyzer.analyze(TABLE, probe(shelves, solid));

        List<ShelfSlot> plan = ShelfAnalyzer.suggestPlacements(report);

        assertEquals(2, plan.size());
        assertEquals(at(2, 1, 2), plan.get(0).shelfPos());
        // (-2,0,0) is chosen over the earlier upper slot (2,1,-1), so among occupied slots the
        // lower layer comes first.
        assertEquals(at(-2, 0, 0), plan.get(1).shelfPos());
    }

    @Test
    void capsPowerAtFifteenAndCountsTheSurplus() {
        Set<BlockPos> shelves = new HashSet<>();
        for (BlockPos offset : ShelfAnalyzer.SLOT_OFFSETS.subList(0, 18)) {
            shelves.add(TABLE.offset(offset));
        }
        ShelfReport report = ShelfAnalyzer.analyze(TABLE, probe(shelves, Set.of()));

        assertEquals(18, report.poweringCount());
        assertEquals(15, report.effectivePower());
        // 18 powering shelves give power 15 and a surplus of 18 - 15 = 3, and nothing is suggested
        // at full power.
        assertEquals(3, report.surplus());
        assertTrue(ShelfAnalyzer.suggestPlacements(report).isEmpty());
    }

    @Test
    void listsAnObstructionSharedByTwoShelvesOnce() {
        // Both shelves map to (1,0,0): 2/2 is 1 and 1/2 truncates to 0, so one stone blocks two
        // shelves.
        ShelfReport report = ShelfAnalyzer.analyze(TABLE,
                probe(Set.of(at(2, 0, 0), at(2, 0, 1)), Set.of(at(1, 0, 0))));

        assertEquals(2, report.blockedCount());
        assertEquals(Set.of(at(1, 0, 0)), report.obstructions());
    }
}
