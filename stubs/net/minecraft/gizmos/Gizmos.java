// Stand-in for Minecraft's Gizmos: records each gizmo emitted, for the host to show; the host clears it per frame.
package net.minecraft.gizmos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class Gizmos {
    public static final List<GizmoProperties> EMITTED = new ArrayList<>();

    private Gizmos() {}

    public static GizmoProperties cuboid(AABB box, GizmoStyle style) {
        return emit(new GizmoProperties(box, style));
    }

    public static GizmoProperties billboardText(String text, Vec3 pos, TextGizmo.Style style) {
        return emit(new GizmoProperties(new TextGizmo(text, pos), style));
    }

    private static GizmoProperties emit(GizmoProperties gizmo) {
        EMITTED.add(gizmo);
        return gizmo;
    }
}
