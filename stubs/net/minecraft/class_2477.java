// Stand-in for Minecraft's Language (class_2477), not served by any registry: the merged lang/en_us.json of the packs.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    /**
     * Starts empty until load runs; the game's Language starts with its built-in English strings.
     */
    private static volatile class_2477 instance = new class_2477(Map.of());
    private final Map<String, String> translations;

    private class_2477(Map<String, String> translations) {
        this.translations = Map.copyOf(translations);
    }

    public static class_2477 method_10517() {
        return instance;
    }

    /** Stand-in: reads every namespace's lang/en_us.json, bottom pack first, later packs overriding. */
    public static void load(class_3300 resources) {
        Map<String, String> merged = new HashMap<>();
        for (class_3300.Pack pack : resources.packs()) {
            for (String namespace : resources.method_14487()) {
                Path file = pack.root().resolve("assets").resolve(namespace).resolve("lang").resolve("en_us.json");
                if (!Files.isRegularFile(file)) {
                    continue;
                }
                try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        merged.put(entry.getKey(), entry.getValue().getAsString());
                    }
                } catch (Exception error) {
                    System.err.println("Skipping language file " + file + ": " + error);
                }
            }
        }
        instance = new class_2477(merged);
    }

    public boolean method_4678(String key) {
        return translations.containsKey(key);
    }

    /** The translation, or the key itself when there is none. */
    public String method_4679(String key) {
        return translations.getOrDefault(key, key);
    }
}
