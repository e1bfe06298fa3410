// Stand-in for Minecraft's GizmoStyle.
package net.minecraft.gizmos;

public record GizmoStyle(int stroke, float strokeWidth, int fill) {
    public static GizmoStyle strokeAndFill(int stroke, float strokeWidth, int fill) {
        return new GizmoStyle(stroke, strokeWidth, fill);
    }

    @Override
    public String toString() {
        return String.format("stroke #%08X width %s fill #%08X", stroke, strokeWidth, fill);
    }
}
