/*
 * Tests ShelfSightConfig.load on files in a temporary folder. A missing, unreadable or empty file
 * yields defaults, and an edited one is clamped and corrected. In every case the result is written
 * back, and the test reads it as JSON.
 */
package com.galnelix.shelfsight.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class ShelfSightConfigTest {
    @TempDir
    Path dir;

    private static JsonObject read(Path path) throws IOException {
        return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
    }

    @Test
    void writesDefaultsWhenTheFileIsMissing() throws IOException {
        // The config folder does not exist yet, so load has to create it before writing.
        Path path = dir.resolve("config/shelfsight.json");

        ShelfSightConfig config = ShelfSightConfig.load(path);

        assertTrue(config.enabled);
        assertEquals(8, config.scanRadius);
        assertEquals(0xFF55FF55, config.poweringArgb());
        // Colours are written as uppercase #AARRGGBB.
        assertEquals("#FF55FF55", read(path).get("poweringColor").getAsString());
        assertEquals(8, read(path).get("scanRadius").getAsInt());
    }

    @Test
    void sanitizesAnEditedFileAndWritesItBack() throws IOException {
        Path path = dir.resolve("shelfsight.json");
        Files.writeString(path, """
                {"enabled": false, "scanRadius": 100, "poweringColor": "#55ff55",
                 "blockedColor": "#80112233", "planColor": "blue"}""");

        ShelfSightConfig config = ShelfSightConfig.load(path);

        assertEquals(false, config.enabled);
        // A radius of 100 is clamped to 32.
        assertEquals(32, config.scanRadius);
        assertEquals(0xFF55FF55, config.poweringArgb());
        // An eight-digit colour keeps its alpha.
        assertEquals(0x80112233, config.blockedArgb());
        // "blue" cannot be parsed, so the default plan colour is used.
        assertEquals(0xFF55AAFF, config.planArgb());
        JsonObject written = read(path);
        assertEquals(32, written.get("scanRadius").getAsInt());
        assertEquals("#FF55FF55", written.get("poweringColor").getAsString());
        // The file gets the sanitized values, not the ones typed.
        assertEquals("#FF55AAFF", written.get("planColor").getAsString());
    }

    @ParameterizedTest
    @ValueSource(strings = {"{ not json", ""})
    void unreadableOrEmptyFileGivesDefaults(String content) throws IOException {
        Path path = dir.resolve("shelfsight.json");
        Files.writeString(path, content);

        ShelfSightConfig config = ShelfSightConfig.load(path);

        assertEquals(8, config.scanRadius);
        assertEquals(0xFFFF5555, config.blockedArgb());
        // Defaults are also written back over the bad content.
        assertTrue(read(path).get("enabled").getAsBoolean());
    }
}
