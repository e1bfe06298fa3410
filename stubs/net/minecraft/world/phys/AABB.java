// Stand-in for Minecraft's AABB: a box in world coordinates.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Corners are never reordered here, unlike Minecraft's AABB, which sorts min and max.
 */
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
    /** The block's unit box. */
    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public AABB inflate(double d) {
        return new AABB(minX - d, minY - d, minZ - d, maxX + d, maxY + d, maxZ + d);
    }

    public AABB deflate(double d) {
        return inflate(-d);
    }

    @Override
    public String toString() {
        return String.format("box %.3f %.3f %.3f to %.3f %.3f %.3f", minX, minY, minZ, maxX, maxY, maxZ);
    }
}
