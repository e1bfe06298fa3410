// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Block;

public record BlockState(Block getBlock) {
    /**
     * Tests a predicate, where Minecraft's checks a tag key.
     */
    public boolean is(Predicate<Block> tag) {
        return tag.test(getBlock);
    }
}
