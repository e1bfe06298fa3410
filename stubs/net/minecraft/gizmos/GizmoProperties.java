// Stand-in for Minecraft's GizmoProperties: one emitted gizmo, its shape, style and on-top flag.
package net.minecraft.gizmos;

public class GizmoProperties {
    public final Object shape;
    public final Object style;
    public boolean alwaysOnTop;

    GizmoProperties(Object shape, Object style) {
        this.shape = shape;
        this.style = style;
    }

    public GizmoProperties setAlwaysOnTop() {
        alwaysOnTop = true;
        return this;
    }

    @Override
    public String toString() {
        return shape + " " + style + (alwaysOnTop ? " on top" : "");
    }
}
