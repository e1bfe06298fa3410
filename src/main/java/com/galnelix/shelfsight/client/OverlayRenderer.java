/*
 * Turns each ShelfReport into world-space gizmos each time the level render extraction runs. It
 * draws outlined boxes on powering and blocked shelves, slightly larger boxes on obstructing
 * transmitter blocks, and small inner cubes where suggestPlacements would add shelves. It also
 * draws a stack of billboard text lines above the table. Each kind of element has its own config
 * flag, and the enabled flag stops them all. Colours are the config's parsed ARGB ints, which are
 * only set once the config has been sanitized.
 */
package com.galnelix.shelfsight.client;

import com.galnelix.shelfsight.ShelfAnalyzer;
import com.galnelix.shelfsight.ShelfReport;
import com.galnelix.shelfsight.ShelfSlot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.gizmos.GizmoProperties;
import net.minecraft.gizmos.GizmoStyle;
import net.minecraft.gizmos.Gizmos;
import net.minecraft.gizmos.TextGizmo;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Translates {@link ShelfReport}s into gizmos, placed in plain world coordinates.
 */
public final class OverlayRenderer {
    private OverlayRenderer() {}

    public static void emit(List<ShelfReport> reports, ShelfSightConfig config) {
        // When disabled, nothing is emitted, even if the tracker still holds reports.
        if (!config.enabled) {
            return;
        }
        for (ShelfReport report : reports) {
            emitReport(report, config);
        }
    }

    private static void emitReport(ShelfReport report, ShelfSightConfig config) {
        for (ShelfSlot slot : report.slots()) {
            switch (slot.state()) {
                case POWERING -> {
                    if (config.showPoweringShelves) {
                        // Inflating by 0.002 puts the box faces just outside the shelf block's own
                        // faces rather than exactly on them.
                        box(new AABB(slot.shelfPos()).inflate(0.002f), config.poweringArgb(), config);
                    }
                }
                case BLOCKED -> {
                    if (config.showBlockedShelves) {
                        box(new AABB(slot.shelfPos()).inflate(0.002f), config.blockedArgb(), config);
                    }
                }
                // EMPTY slots get no box here; only the placement plan below marks any of them.
                default -> {
                }
            }
        }

        if (config.showObstructions) {
            for (BlockPos obstruction : report.obstructions()) {
                // obstructions() de-duplicates, so a transmitter shared by several blocked shelves
                // gets one box. For example, shelf offsets (2,0,0) and (2,0,1) both map to
                // transmitter (1,0,0). The 0.02 inflation is ten times the shelf margin.
                box(new AABB(obstruction).inflate(0.02f), config.obstructionArgb(), config);
            }
        }

        if (config.showPlacementPlan) {
            // suggestPlacements returns at most 15 minus the powering count, and fewer when not
            // enough empty slots have a clear path.
            for (ShelfSlot slot : ShelfAnalyzer.suggestPlacements(report)) {
                // A small cube inside the slot marks where a shelf goes.
                box(new AABB(slot.shelfPos()).deflate(0.3f), config.planArgb(), config);
            }
        }

        if (config.showTableLabel) {
            emitLabel(report, config);
        }
    }

    private static void emitLabel(ShelfReport report, ShelfSightConfig config) {
        List<Line> lines = new ArrayList<>(3);

        int effective = report.effectivePower();
        String powerText = I18n.get("shelfsight.label.power", effective, ShelfAnalyzer.MAX_USEFUL_POWER);
        // surplus is positive only beyond 15 powering shelves. For example, 18 powering shelves
        // read as 15 of 15 with a surplus of 3 appended.
        if (report.surplus() > 0) {
            powerText += " " + I18n.get("shelfsight.label.surplus", report.surplus());
        }
        // Full power reuses the powering colour; any lower value uses a fixed constant colour.
        lines.add(new Line(powerText,
                effective >= ShelfAnalyzer.MAX_USEFUL_POWER ? config.poweringArgb() : 0xFFFFFF55));

        if (report.blockedCount() > 0) {
            // The second number counts distinct obstruction blocks, which can be smaller than the
            // blocked count when blocked shelves share a transmitter.
            lines.add(new Line(
                    I18n.get("shelfsight.label.blocked", report.blockedCount(), report.obstructions().size()),
                    config.blockedArgb()
            ));
        }

        // This is computed from the raw powering count, so with a surplus it is negative and no
        // line is added. It can exceed the number of plan cubes drawn when too few clear empty
        // slots exist.
        int missing = ShelfAnalyzer.MAX_USEFUL_POWER - report.poweringCount();
        if (missing > 0 && config.showPlacementPlan) {
            lines.add(new Line(I18n.get("shelfsight.label.missing", missing), config.planArgb()));
        }

        BlockPos table = report.tablePos();
        // With three lines, i = 0 sits at table Y + 1.45 + 2 * 0.27 = +1.99, i = 1 at +1.72 and i
        // = 2 at +1.45.
        for (int i = 0; i < lines.size(); i++) {
            // The first line sits on top, the last one closest to the table.
            double y = table.getY() + 1.45 + (lines.size() - 1 - i) * 0.27;
            // Labels are always drawn on top, whatever seeThroughBlocks says; only boxes honour
            // that flag.
            Gizmos.billboardText(
                    lines.get(i).text(),
                    new Vec3(table.getX() + 0.5, y, table.getZ() + 0.5),
                    TextGizmo.Style.forColorAndCentered(lines.get(i).color()).withScale(0.42f)
            ).setAlwaysOnTop();
        }
    }

    /**
     * One label row: its text and the ARGB colour to draw it in.
     */
    private record Line(String text, int color) {}

    private static void box(AABB aabb, int color, ShelfSightConfig config) {
        // The stroke uses the full colour at width 2.5, and the fill is the same colour with its
        // alpha replaced by 48.
        GizmoStyle style = GizmoStyle.strokeAndFill(color, 2.5f, ARGB.color(48, color));
        GizmoProperties properties = Gizmos.cuboid(aabb, style);
        if (config.seeThroughBlocks) {
            properties.setAlwaysOnTop();
        }
    }
}
