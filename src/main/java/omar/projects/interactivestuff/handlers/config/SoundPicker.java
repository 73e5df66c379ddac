/*
 * Lists every id in the class_7923.field_41172 registry with a display name and narrows that list
 * by a search query. Names come from subtitle keys read once from every namespace's sounds.json.
 * Those keys stay in a static cache shared by all instances until clearCache empties it. Each
 * instance builds its sorted catalog when constructed, and filter recomputes matches from it.
 */
package omar.projects.interactivestuff.handlers.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_3300;
import net.minecraft.class_7923;

/**
 * The sound registry and resource subtitles as one candidate source.
 */
public final class SoundPicker {
    public record Entry(String id, String name) {}

    /**
     * Null means not loaded; the next name call rebuilds it from the current resources.
     */
    private static Map<String, String> subtitles;

    public static void clearCache() {
        subtitles = null;
    }

    private static Map<String, String> subtitles() {
        if (subtitles != null) {
            return subtitles;
        }

        Map<String, String> loaded = new HashMap<>();
        class_3300 resources = class_310.method_1551().method_1478();
        for (String namespace : resources.method_14487()) {
            for (class_3298 resource : resources.method_14489(
                    new class_2960(namespace + ":sounds.json"))) {
                // Files are read in the order method_14489 returns them, so a later one can
                // overwrite or drop an earlier subtitle. An exception partway through a file, such
                // as bad JSON or a non-boolean replace, skips the rest of that file but keeps what
                // it already stored.
                try (BufferedReader reader = resource.method_43039()) {
                    JsonObject definitions =
                            JsonParser.parseReader(reader).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entry
                            : definitions.entrySet()) {
                        if (!entry.getValue().isJsonObject()) {
                            continue;
                        }

                        JsonObject definition = entry.getValue().getAsJsonObject();
                        // A replace of true drops any earlier subtitle; if this definition has
                        // none, the id ends with no subtitle and name falls back to the path.
                        if (definition.has("replace")
                                && definition.get("replace").getAsBoolean()) {
                            loaded.remove(namespace + ":" + entry.getKey());
                        }
                        if (definition.has("subtitle")) {
                            loaded.put(namespace + ":" + entry.getKey(),
                                    definition.get("subtitle").getAsString());
                        }
                    }
                } catch (Exception ignored) {
                    // Unreadable sounds.json files are skipped.
                }
            }
        }

        return subtitles = Map.copyOf(loaded);
    }

    private final List<Entry> catalog = class_7923.field_41172.method_10235().stream()
            .map(id -> new Entry(id.toString(), name(id.toString())))
            .sorted(Comparator.comparing(Entry::name).thenComparing(Entry::id))
            .toList();

    private List<Entry> matches = catalog;
    private String query = "";

    public void filter(String text) {
        query = text;
        String needle = text.strip();
        // The haystack adds the id with dots and underscores as spaces, so the query block stone
        // finds minecraft:block.stone.break.
        matches = catalog.stream()
                .filter(entry -> SettingsText.matches(
                        entry.name + " " + entry.id + " "
                                + entry.id.replace('.', ' ').replace('_', ' '),
                        needle))
                .toList();
    }

    public List<Entry> matches() {
        return matches;
    }

    public String query() {
        return query;
    }

    /** Uses the translated subtitle if known, otherwise a readable form of the id's path. */
    public static String name(String id) {
        String subtitle = subtitles().get(id);
        // The subtitle is used only when the current language has a translation for that key.
        if (subtitle != null && class_2477.method_10517().method_4678(subtitle)) {
            return class_2561.method_43471(subtitle).getString();
        }

        // Example: minecraft:entity.player.hurt becomes Entity player hurt. An id without a colon
        // keeps its whole text, since indexOf gives -1. An empty path returns the id.
        String path = id.substring(id.indexOf(':') + 1)
                .replace('.', ' ').replace('_', ' ');
        return path.isEmpty() ? id
                : path.substring(0, 1).toUpperCase(Locale.ROOT)
                + path.substring(1);
    }
}
