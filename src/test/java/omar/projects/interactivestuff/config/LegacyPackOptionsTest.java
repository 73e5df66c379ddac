/*
 * Tests LegacyPackOptions, which moves old top-level boolean settings into the bundled pack's
 * option map and derives newer toggles from older ones. upgrade builds a bundled-pack map from key
 * and value pairs, runs the derivation on it in place and returns the inner map, so each assertion
 * reads what was added or kept. markerValue is checked for its order of preference: a legacy
 * boolean, then a stored boolean, then the default.
 */
package omar.projects.interactivestuff.config;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;

class LegacyPackOptionsTest {
    static final String BUNDLED_PACK = LegacyPackOptions.BUNDLED_PACK;

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /**
     * The inner map is put into a mutable outer map so that upgradeBundledValues can change it in
     * place; the same inner map is returned.
     */
    static Map<String, Object> upgrade(Object... pairs) {
        Map<String, Object> pack = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) pack.put((String) pairs[i], pairs[i + 1]);
        LegacyPackOptions.upgradeBundledValues(new HashMap<>(Map.of(BUNDLED_PACK, pack)));
        return pack;
    }

    @Test
    void migratesOnlyRealBooleansWithoutOverwriting() {
        // The stored debug_mode of true exists before migration, and the legacy
        // resourcePackDebugMode of false must not overwrite it.
        Map<String, Map<String, Object>> values = new HashMap<>(Map.of(BUNDLED_PACK, new HashMap<>(Map.of("debug_mode", true))));
        LegacyPackOptions.migrate(json("{specializedNoteblockHits:true, enableNoteBlockCrouchFeature:false,"
                + "enableSculkSensorFeature:true, enableTextureChanges:false, resourcePackDebugMode:false,"
                + "particleDebugCounters:true}"), values);
        // Besides the six renamed keys, derived toggles appear: texture_changes false turns the
        // tint and animation toggles off, sculk_sensors true turns animate_sculk_sensor on, and a
        // false crouch flag gives a false note_block_sounds.
        assertEquals(Map.ofEntries(Map.entry("note_block_hits", true), Map.entry("note_block_crouch", false),
                Map.entry("sculk_sensors", true), Map.entry("texture_changes", false), Map.entry("debug_mode", true),
                Map.entry("debug_counters", true), Map.entry("tint_blocks", false), Map.entry("tint_saplings", false),
                Map.entry("tint_water", false), Map.entry("animate_vault", false), Map.entry("torch_extinguish", false),
                Map.entry("animate_water_bucket", false), Map.entry("animate_sculk_sensor", true),
                Map.entry("note_block_sounds", false)), values.get(BUNDLED_PACK));
        Map<String, Map<String, Object>> none = new HashMap<>();
        // Strings, numbers, null, objects and arrays are all ignored, so not even a bundled-pack
        // entry is created.
        LegacyPackOptions.migrate(json("{specializedNoteblockHits:'true', enableSculkSensorFeature:1,"
                + "enableTextureChanges:null, resourcePackDebugMode:{}, particleDebugCounters:[true]}"), none);
        assertEquals(Map.of(), none);
    }

    @Test
    void derivedTogglesChainAndKeepExistingValues() {
        // tint_blocks follows texture_changes, animate_water_bucket follows the existing
        // tint_water false, and the non-boolean "yes" derives nothing. With neither note-block
        // flag present, note_block_sounds is not added.
        var pack = upgrade("texture_changes", true, "tint_water", false, "sculk_particles", false,
                "sculk_sensors", "yes");
        assertEquals(true, pack.get("tint_blocks"));
        assertEquals(false, pack.get("animate_water_bucket"));
        assertEquals(false, pack.get("particles_sculk_sensor"));
        assertFalse(pack.containsKey("animate_sculk_sensor"));
        assertFalse(pack.containsKey("note_block_sounds"));
        // An existing value always wins, while a missing one is derived: texture_changes true with
        // no tint_water gives animate_water_bucket true.
        assertEquals(true, upgrade("texture_changes", false, "animate_water_bucket", true).get("animate_water_bucket"));
        assertEquals(true, upgrade("texture_changes", true).get("animate_water_bucket"));
        assertDoesNotThrow(() -> LegacyPackOptions.upgradeBundledValues(new HashMap<>()));
    }

    @Test
    void noteBlockSoundsNeedBothFlagsWithMissingAsOn() {
        // A missing flag counts as on, so one true flag alone gives true. An explicit false gives
        // false, an existing value is kept, and the string "false" derives nothing.
        assertEquals(true, upgrade("note_block_hits", true).get("note_block_sounds"));
        assertEquals(true, upgrade("note_block_crouch", true).get("note_block_sounds"));
        assertEquals(false, upgrade("note_block_hits", true, "note_block_crouch", false).get("note_block_sounds"));
        assertEquals(true, upgrade("note_block_hits", false, "note_block_sounds", true).get("note_block_sounds"));
        assertFalse(upgrade("note_block_hits", "false").containsKey("note_block_sounds"));
    }

    @Test
    void markerValuePrefersLegacyBooleanThenStoredBoolean() {
        Map<String, Map<String, Object>> stored = Map.of(BUNDLED_PACK, Map.of("m", true, "s", "false"));
        // The legacy false wins over the stored true. A non-boolean legacy value falls through to
        // the stored true, and a stored string falls through to the default.
        assertFalse(LegacyPackOptions.markerValue(json("{f:false}"), stored, "f", "m", true));
        assertTrue(LegacyPackOptions.markerValue(json("{f:'false'}"), stored, "f", "m", false));
        assertTrue(LegacyPackOptions.markerValue(json("{}"), stored, "f", "s", true));
        assertTrue(LegacyPackOptions.markerValue(json("{}"), Map.of(), "f", "m", true));
    }
}
