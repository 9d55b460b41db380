// Stand-in for Minecraft 1.21.1's Language: en_us strings from assets/<namespace>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one fixed en_us table, whereas the real instance is replaced through inject when the
 * game's language changes.
 */
public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> strings = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }

    /** Stand-in only: reads one namespace's en_us.json from the classpath, when it has one. */
    @SuppressWarnings("unchecked")
    public void loadNamespace(String namespace) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            strings.putAll(new Gson().fromJson(reader, Map.class));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
