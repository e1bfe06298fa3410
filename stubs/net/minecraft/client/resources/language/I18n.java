// Stand-in for Minecraft's I18n: en_us of every mod the loader found; an unknown key shows as itself.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

public final class I18n {
    private static Map<String, String> language;

    private I18n() {}

    public static String get(String key, Object... args) {
        if (language == null) {
            language = load();
        }
        String value = language.get(key);
        return value == null ? key : String.format(value, args);
    }

    private static Map<String, String> load() {
        Map<String, String> result = new HashMap<>();
        for (String modId : FabricLoader.getInstance().getModIds()) {
            var stream = I18n.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
            if (stream == null) {
                continue;
            }
            try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                // Values are kept as written, whereas Minecraft's loader rewrites %d and %f
                // specifiers to %s.
                result.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return result;
    }
}
