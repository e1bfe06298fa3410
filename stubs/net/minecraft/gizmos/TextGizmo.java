// Stand-in for Minecraft's TextGizmo: a text at a world position.
package net.minecraft.gizmos;

import net.minecraft.world.phys.Vec3;

public record TextGizmo(String text, Vec3 pos) {
    @Override
    public String toString() {
        return String.format("text \"%s\" at %.2f %.2f %.2f", text, pos.x(), pos.y(), pos.z());
    }

    public record Style(int color, float scale, boolean centered) {
        public static Style forColorAndCentered(int color) {
            return new Style(color, 1, true);
        }

        public Style withScale(float scale) {
            return new Style(color, scale, centered);
        }

        @Override
        public String toString() {
            return String.format("color #%08X scale %s", color, scale);
        }
    }
}
