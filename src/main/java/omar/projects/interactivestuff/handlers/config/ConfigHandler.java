/*
 * Keeps the mod's settings as public fields on one shared instance and maps them to a
 * pretty-printed JSON file in the loader's config directory. load rebuilds every field from the
 * file, passes old-format values through LegacyPackOptions and then hands the per-pack option
 * values to PackOptions.bind. save writes the fields back together with PackOptions.snapshot under
 * "packOptions". Other code reads the fields directly; for example the tick handler passes
 * enableParticles, particleDensity and particleLimit to the particle system on every tick.
 */
package omar.projects.interactivestuff.handlers.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import omar.projects.interactivestuff.IS;
import omar.projects.interactivestuff.config.LegacyPackOptions;
import omar.projects.interactivestuff.config.PackOptions;

/**
 * The mod's own settings and the saved pack option values, kept in config/interactivestuff.json.
 */
public final class ConfigHandler {
    public static final ConfigHandler INSTANCE = new ConfigHandler();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean enableParticles = true;
    public boolean resourcePackColorChanging = true;
    public boolean resourcePackMatrixEditing = false;
    public boolean particleEmitterMarkers = false;
    public boolean pivotMarkers = false;
    public boolean debugMarkersThroughItems = true;
    /**
     * No range check is made here, so a file value of 0 or -5 is used exactly as read.
     */
    public double particleDensity = 1.0;
    /**
     * Written as a JSON number and truncated on load, so 1500.9 in the file becomes 1500.
     */
    public int particleLimit = 1024;

    private ConfigHandler() {}

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("interactivestuff.json");
    }

    /**
     * Every field is read again, so a missing or unreadable file gives the defaults. A file
     * without "packOptions" is in the old format; its values are migrated.
     */
    public void load() {
        Path file = file();
        JsonObject json = new JsonObject();
        // With no file, json stays empty and every field takes its default; the file is only
        // created by save.
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                JsonElement parsed = JsonParser.parseReader(reader);
                // A file that holds an array or a bare value is handled like a syntax error:
                // logged, with defaults used.
                if (!parsed.isJsonObject()) {
                    throw new IOException("the file does not hold a JSON object");
                }
                json = parsed.getAsJsonObject();
            } catch (Exception error) {
                // The unreadable file is left as it is, so the user can still repair it.
                IS.LOGGER.warn("Cannot read {}, using the default settings: {}", file, error.getMessage());
                json = new JsonObject();
            }
        }

        // The pack values are read first so that migrate works on the same map that bind later
        // receives.
        Map<String, Map<String, Object>> values = packOptions(json.get("packOptions"));
        LegacyPackOptions.migrate(json, values);

        enableParticles = flag(json, "enableParticles", true);
        resourcePackColorChanging = flag(json, "resourcePackColorChanging", true);
        resourcePackMatrixEditing = flag(json, "resourcePackMatrixEditing", false);
        particleEmitterMarkers = LegacyPackOptions.markerValue(json, values,
                "particleEmitterMarkers", "emitter_markers", false);
        pivotMarkers = LegacyPackOptions.markerValue(json, values,
                "pivotMarkers", "pivot_markers", false);
        debugMarkersThroughItems = LegacyPackOptions.markerValue(json, values,
                "debugMarkersThroughItems", "markers_through_items", true);
        particleDensity = number(json, "particleDensity", 1.0);
        // The cast truncates toward zero, e.g. 99.7 becomes 99.
        particleLimit = (int) number(json, "particleLimit", 1024);

        // Bound last, after migration, so PackOptions receives the merged values.
        PackOptions.bind(values);
    }

    public void save() {
        JsonObject json = new JsonObject();
        json.addProperty("enableParticles", enableParticles);
        json.addProperty("resourcePackColorChanging", resourcePackColorChanging);
        json.addProperty("resourcePackMatrixEditing", resourcePackMatrixEditing);
        json.addProperty("particleEmitterMarkers", particleEmitterMarkers);
        json.addProperty("pivotMarkers", pivotMarkers);
        json.addProperty("debugMarkersThroughItems", debugMarkersThroughItems);
        json.addProperty("particleDensity", particleDensity);
        json.addProperty("particleLimit", particleLimit);
        // Pack option values come from PackOptions, so edits must be committed there before save
        // is called to be written.
        json.add("packOptions", GSON.toJsonTree(PackOptions.snapshot()));

        Path file = file();
        try {
            // Creates the config directory if it is missing; a failed write is only logged, and
            // the fields keep their values in memory.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json));
        } catch (IOException error) {
            IS.LOGGER.warn("Cannot write {}: {}", file, error.getMessage());
        }
    }

    /**
     * Pack id to option id to value. Only booleans, numbers (as Double) and strings are kept;
     * anything else is skipped.
     */
    private static Map<String, Map<String, Object>> packOptions(JsonElement element) {
        // LinkedHashMap keeps packs and options in the order the file lists them.
        Map<String, Map<String, Object>> values = new LinkedHashMap<>();
        if (element == null || !element.isJsonObject()) {
            return values;
        }
        for (Map.Entry<String, JsonElement> pack : element.getAsJsonObject().entrySet()) {
            // A pack whose value is not an object is dropped entirely; an empty object still gives
            // an empty option map.
            if (!pack.getValue().isJsonObject()) {
                continue;
            }
            Map<String, Object> options = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> option : pack.getValue().getAsJsonObject().entrySet()) {
                // Arrays, objects and JSON null are skipped, so they never reach PackOptions.
                if (!option.getValue().isJsonPrimitive()) {
                    continue;
                }
                JsonPrimitive value = option.getValue().getAsJsonPrimitive();
                // Numbers always become Double, so an option saved as 3 reads back as 3.0; any
                // remaining primitive is taken as a string.
                options.put(option.getKey(), value.isBoolean() ? value.getAsBoolean()
                        : value.isNumber() ? value.getAsDouble()
                        : value.getAsString());
            }
            values.put(pack.getKey(), options);
        }
        return values;
    }

    private static boolean flag(JsonObject json, String name, boolean fallback) {
        JsonElement value = json.get(name);
        // Only a real JSON boolean counts; the string "true" or the number 1 gives the fallback.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()
                ? value.getAsBoolean() : fallback;
    }

    private static double number(JsonObject json, String name, double fallback) {
        JsonElement value = json.get(name);
        // A numeric string such as "2" is not a JSON number, so it gives the fallback.
        return value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                ? value.getAsDouble() : fallback;
    }
}
