// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;

public abstract class Player {
    private final BlockPos pos;

    protected Player(BlockPos pos) {
        this.pos = pos;
    }

    /**
     * Fixed at construction here, whereas Minecraft's follows the player's movement.
     */
    public BlockPos blockPosition() {
        return pos;
    }
}
