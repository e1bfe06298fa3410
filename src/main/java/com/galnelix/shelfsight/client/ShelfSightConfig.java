/*
 * Holds the user-editable settings as public fields that Gson maps to and from a pretty-printed
 * JSON file. load reads the file, falling back to defaults when it is absent or unreadable.
 * sanitize then clamps the scan radius and parses each colour string into a cached ARGB int. The
 * result is written straight back, so the file holds normalised values. The parsed ints are
 * transient and stay out of the JSON; their accessors return 0 until sanitize has run.
 */
package com.galnelix.shelfsight.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ShelfSightConfig {
    private static final Logger LOGGER = LoggerFactory.getLogger("ShelfSight");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enabled = true;

    /** Radius around the player that gets scanned for enchanting tables. */
    public int scanRadius = 8;

    public boolean showPoweringShelves = true;
    public boolean showBlockedShelves = true;
    public boolean showObstructions = true;
    public boolean showPlacementPlan = true;
    public boolean showTableLabel = true;
    public boolean showInEnchantingScreen = true;

    /** When true, overlay boxes are drawn on top of blocks. */
    public boolean seeThroughBlocks = false;

    /** Full ARGB hex ("#AARRGGBB") or RGB ("#RRGGBB"). */
    public String poweringColor = "#FF55FF55";
    public String blockedColor = "#FFFF5555";
    public String obstructionColor = "#FFFFAA00";
    public String planColor = "#FF55AAFF";

    /**
     * Gson skips transient fields when reading and writing, so these are set only by sanitize.
     */
    private transient int poweringArgb;
    private transient int blockedArgb;
    private transient int obstructionArgb;
    private transient int planArgb;

    public int poweringArgb() {
        return poweringArgb;
    }

    public int blockedArgb() {
        return blockedArgb;
    }

    public int obstructionArgb() {
        return obstructionArgb;
    }

    public int planArgb() {
        return planArgb;
    }

    public static ShelfSightConfig load(Path path) {
        ShelfSightConfig config = null;
        if (Files.isRegularFile(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Fields missing from the JSON keep their declared defaults. An empty file makes
                // fromJson return null, which the check below handles.
                config = GSON.fromJson(reader, ShelfSightConfig.class);
            } catch (IOException | JsonParseException e) {
                // Both read errors and malformed JSON fall back to defaults, and the save after
                // sanitize then overwrites the bad file with those defaults.
                LOGGER.warn("Could not read {}, using defaults", path, e);
            }
        }
        if (config == null) {
            config = new ShelfSightConfig();
        }
        config.sanitize();
        // Write back the sanitized values.
        config.save(path);
        return config;
    }

    public void save(Path path) {
        try {
            // Write failures are only logged, so the in-memory config stays in effect even if it
            // was not saved.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            LOGGER.warn("Could not write {}", path, e);
        }
    }

    void sanitize() {
        // Values outside the range are clamped; for example, 0 becomes 1 and 100 becomes 32.
        scanRadius = Math.clamp(scanRadius, 1, 32);

        // A fresh instance supplies each field's default colour string as its fallback.
        ShelfSightConfig defaults = new ShelfSightConfig();
        poweringArgb = parseColor(poweringColor, defaults.poweringColor);
        blockedArgb = parseColor(blockedColor, defaults.blockedColor);
        obstructionArgb = parseColor(obstructionColor, defaults.obstructionColor);
        planArgb = parseColor(planColor, defaults.planColor);

        // Each colour string is rewritten in canonical form; for example, " #55aaff " parses to
        // 0xFF55AAFF and is stored back as "#FF55AAFF".
        poweringColor = format(poweringArgb);
        blockedColor = format(blockedArgb);
        obstructionColor = format(obstructionArgb);
        planColor = format(planArgb);
    }

    /**
     * Tries the value, then the fallback, then 0xFFFFFFFF, so the method always returns some
     * colour.
     */
    static int parseColor(String value, String fallback) {
        Integer parsed = tryParseColor(value);
        if (parsed == null) {
            parsed = tryParseColor(fallback);
        }
        return parsed == null ? 0xFFFFFFFF : parsed;
    }

    private static Integer tryParseColor(String value) {
        if (value == null) {
            return null;
        }
        String hex = value.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        // Only 6 or 8 hex digits are accepted after trimming and dropping one leading '#'; a
        // 3-digit form such as "#FFF" is rejected.
        if (hex.length() != 6 && hex.length() != 8) {
            return null;
        }
        try {
            // parseLong lets 8-digit values above 0x7FFFFFFF parse, and the int cast keeps the low
            // 32 bits. Six digits get full alpha OR'd in, so "55AAFF" becomes 0xFF55AAFF.
            long parsed = Long.parseLong(hex, 16);
            return hex.length() == 6 ? (int) (0xFF000000L | parsed) : (int) parsed;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String format(int argb) {
        // %08X prints the int as unsigned, zero-padded, upper-case hex, so a negative int such as
        // 0xFF55AAFF prints as "#FF55AAFF".
        return String.format("#%08X", argb);
    }
}
