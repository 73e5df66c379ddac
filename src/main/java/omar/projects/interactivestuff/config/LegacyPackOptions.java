/*
 * Carries settings from an older flat JSON config into the per-pack value map, keyed by pack id
 * and then option id, under the bundled resource pack. migrate copies each recognised boolean
 * field to its new option id, then upgradeBundledValues derives newer ids from older ones;
 * PackOptions.bind runs that upgrade on saved values too. Every write uses putIfAbsent, so
 * existing entries are never overwritten.
 */
package omar.projects.interactivestuff.config;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LegacyPackOptions {
    public static final String BUNDLED_PACK = "interactivestuff:interactive_resourcepack";
    private static final Map<String, String> IDS = Map.of(
            "specializedNoteblockHits", "note_block_hits",
            "enableNoteBlockCrouchFeature", "note_block_crouch",
            "enableSculkSensorFeature", "sculk_sensors",
            "enableTextureChanges", "texture_changes",
            "resourcePackDebugMode", "debug_mode",
            "particleDebugCounters", "debug_counters");

    private LegacyPackOptions() {}

    public static void migrate(JsonObject legacy, Map<String, Map<String, Object>> values) {
        IDS.forEach((field, id) -> {
            JsonElement value = legacy.get(field);
            // Missing, non-primitive and non-boolean fields are skipped, so a string "true" is not
            // migrated.
            if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
                return;
            }
            values.computeIfAbsent(BUNDLED_PACK, ignored -> new LinkedHashMap<>())
                    .putIfAbsent(id, value.getAsBoolean());
        });
        upgradeBundledValues(values);
    }

    public static boolean markerValue(JsonObject legacy, Map<String, Map<String, Object>> values,
                                      String modField, String packOption, boolean fallback) {
        // Resolution order is an explicit legacy boolean, then a Boolean stored under packOption
        // for the bundled pack, then fallback. Example: if modField is absent and the pack holds
        // false, false is returned whatever fallback is.
        JsonElement explicit = legacy.get(modField);
        if (explicit != null && explicit.isJsonPrimitive()
                && explicit.getAsJsonPrimitive().isBoolean()) {
            return explicit.getAsBoolean();
        }
        Object previous = values.getOrDefault(BUNDLED_PACK, Map.of()).get(packOption);
        return previous instanceof Boolean flag ? flag : fallback;
    }

    public static void upgradeBundledValues(Map<String, Map<String, Object>> values) {
        Map<String, Object> pack = values.get(BUNDLED_PACK);
        if (pack == null) {
            return;
        }
        // The calls run in order, so texture_changes first fills tint_water, and the next call
        // copies that on to animate_water_bucket.
        copyToggle(pack, "texture_changes", "tint_blocks", "tint_saplings", "tint_water",
                "animate_vault", "torch_extinguish");
        copyToggle(pack, "tint_water", "animate_water_bucket");
        copyToggle(pack, "sculk_sensors", "animate_sculk_sensor");
        copyToggle(pack, "sculk_particles", "particles_sculk_sensor");
        // Runs only when at least one source is a Boolean; a missing source counts as true.
        // Example: hits false with crouch absent gives false, and hits true with crouch absent
        // gives true.
        if (pack.get("note_block_hits") instanceof Boolean || pack.get("note_block_crouch") instanceof Boolean) {
            boolean hits = !Boolean.FALSE.equals(pack.get("note_block_hits"));
            boolean crouch = !Boolean.FALSE.equals(pack.get("note_block_crouch"));
            pack.putIfAbsent("note_block_sounds", hits && crouch);
        }
    }

    private static void copyToggle(Map<String, Object> pack, String oldId, String... newIds) {
        // A missing or non-Boolean old value copies nothing.
        if (pack.get(oldId) instanceof Boolean value) {
            for (String id : newIds) {
                pack.putIfAbsent(id, value);
            }
        }
    }
}
