/*
 * Checks the settings rules behind the config screen: how PackSettingsNavigation orders packs,
 * categories and options and drops a selection that no longer exists, how SettingsText.matches
 * compares a query under the current language, and how SoundPicker names and finds sounds. Each
 * test calls TestPacks.start on its own temporary directory first. The navigation test also loads
 * scripts into the shared ScriptInterpreter runtime, and it clears that runtime at the end so
 * later tests see none of its options.
 */
package omar.projects.interactivestuff.handlers.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omar.projects.interactivestuff.TestPacks;
import omar.projects.interactivestuff.config.PackOptions;
import omar.projects.interactivestuff.scripts.ScriptInterpreter;
import omar.projects.interactivestuff.scripts.ScriptRuntime;
import omar.projects.interactivestuff.scripts.variables.ConfigOption;

class SettingsRulesTest {
    static final String BUNDLED_PACK = "interactivestuff:interactive_resourcepack", CATEGORY_PREFIX = "interactive_stuff.config.menu.pack.category.";
    @TempDir Path root;

    /**
     * Builds script source with one toggle ConfigOption, default true, for each (id, category)
     * pair; arguments must come in pairs, because an odd count reads one past the end of the
     * array.
     */
    static String options(String... idsAndCategories) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < idsAndCategories.length; i += 2)
            code.append("ConfigOption(\"").append(idsAndCategories[i]).append("\", \"toggle\", true).setCategory(\"")
                    .append(idsAndCategories[i + 1]).append("\")\n");
        return code.toString();
    }

    static List<String> ids(List<ConfigOption> options) {
        return options.stream().map(option -> option.id).toList();
    }

    @Test
    void navigationOrdersAndKeepsOnlyValidSelections() {
        TestPacks.start(root);
        ScriptRuntime runtime = ScriptInterpreter.runtime();
        // The bundled pack declares its categories out of order, mixes prefixed names with one
        // unprefixed "custom" category, and puts b2 before a3, so the assertions show the order
        // navigation imposes rather than the order of declaration.
        runtime.addScript(BUNDLED_PACK, "s", options("d", CATEGORY_PREFIX + "debug", "b2", CATEGORY_PREFIX + "appearance", "x", "custom", "a3", CATEGORY_PREFIX + "appearance",
                "p", CATEGORY_PREFIX + "physics", "physics_enabled", CATEGORY_PREFIX + "physics", "shake_intensity", CATEGORY_PREFIX + "appearance"));
        runtime.addScript("file/o", "s", options("z", "beta", "physics_enabled", "beta", "y", "alpha"));
        runtime.load();
        PackSettingsNavigation navigation = new PackSettingsNavigation();
        List<ConfigOption> all = PackOptions.options();
        navigation.refresh(all);
        // The "file/o" pack is listed before the bundled pack even though it was added second.
        assertEquals(List.of("file/o", BUNDLED_PACK), navigation.packs());
        // Prefixed categories follow a fixed order (appearance, physics, debug) rather than name
        // or declaration order, and the unknown "custom" category comes last.
        assertEquals(List.of(CATEGORY_PREFIX + "appearance", CATEGORY_PREFIX + "physics", CATEGORY_PREFIX + "debug", "custom"), navigation.categories(BUNDLED_PACK));
        // Within a bundled category, shake_intensity and physics_enabled come first and the rest
        // keep declaration order (b2 before a3); categories are then laid out in the order checked
        // above.
        assertEquals(List.of("shake_intensity", "b2", "a3", "physics_enabled", "p", "d", "x"), ids(navigation.options(BUNDLED_PACK, null)));
        // In the other pack, category "alpha" comes before "beta" and physics_enabled gets no
        // priority: it stays after z, as declared.
        assertEquals(List.of("y", "z", "physics_enabled"), ids(navigation.options("file/o", null)));

        navigation.open(BUNDLED_PACK, CATEGORY_PREFIX + "debug");
        // Once "d" is gone, the open debug category has no options, so refresh resets the category
        // to null but keeps the pack, as the next two assertions show.
        navigation.refresh(all.stream().filter(option -> !option.id.equals("d")).toList());
        assertEquals(BUNDLED_PACK, navigation.pack());
        assertNull(navigation.category());
        navigation.open(BUNDLED_PACK, CATEGORY_PREFIX + "physics");
        // The last three options leave the bundled pack with nothing, so both pack and category
        // fall back to null.
        navigation.refresh(all.subList(all.size() - 3, all.size()));
        assertNull(navigation.pack());
        assertNull(navigation.category());
        // Removes the scripts from the shared runtime so their options do not leak into other
        // tests.
        runtime.clear();
    }

    @Test
    void searchIgnoresCaseAndBlankQueriesAndFollowsTheLanguage() {
        // The test switches the language code on this client's languageManager, which matches()
        // reads.
        class_310 client = class_310.method_1551();
        // A blank query matches anything, and the query may appear anywhere in the text regardless
        // of case.
        assertTrue(SettingsText.matches("Anything", "  "));
        assertTrue(SettingsText.matches("Stone Break", "stone b"));
        assertFalse(SettingsText.matches("Stone", "stick"));
        // Under the default en_us code, the dotted capital İ does not fold to a plain "i", so
        // there is no match; under tr_tr it does.
        assertFalse(SettingsText.matches("İzmir", "izmir"));
        client.languageManager.code = "tr_tr";
        try {
            assertTrue(SettingsText.matches("İzmir", "izmir"));
        } finally {
            client.languageManager.code = "en_us";
        }
    }

    @Test
    void soundsAreNamedBySubtitleOrPathAndFoundByIdWords() {
        // The harp sound has a subtitle key with an en_us translation; the click has a subtitle
        // key with no translation.
        TestPacks.start(root, TestPacks.pack(root, "p",
                "assets/minecraft/sounds.json", "{'block.note_block.harp':{subtitle:'sub.harp'},"
                        + "'ui.button.click':{subtitle:'sub.unknown'}}",
                "assets/minecraft/lang/en_us.json", "{'sub.harp':'Harp plays'}"));
        assertEquals("Harp plays", SoundPicker.name("minecraft:block.note_block.harp"));
        // With no translation for its subtitle, the name falls back to the sound's path, with dots
        // turned into spaces and only the first letter capitalised.
        assertEquals("Ui button click", SoundPicker.name("minecraft:ui.button.click"));
        SoundPicker picker = new SoundPicker();
        // Every word of the query occurs in the id, ignoring case and order, so only the harp
        // sound matches.
        picker.filter("note BLOCK harp");
        assertEquals(List.of("minecraft:block.note_block.harp"), picker.matches().stream().map(SoundPicker.Entry::id).toList());
    }
}
