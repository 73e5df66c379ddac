/*
 * Drives the mod's settings screen through the Main harness: opening it by key or from the Options
 * screen, the rows it lists, search, edits, and saving to or migrating
 * config/interactivestuff.json. The helpers act on whatever screen MC.field_1755 holds, finding
 * widgets by their exact message text and reading row labels from one render into a class_332.
 * After each test the screen is closed, the game restarts on an empty pack directory and
 * ConfigHandler reloads, so every test starts with no pack options and the default config. One
 * test runs main in a child JVM to check behaviour with modmenu loaded.
 */
package omar.projects.interactivestuff.handlers.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omar.projects.interactivestuff.TestPacks;
import omar.projects.interactivestuff.config.LegacyPackOptions;
import omar.projects.interactivestuff.config.PackOptions;
import omar.projects.interactivestuff.scripts.ScriptInterpreter;

class SettingsScreenTest {
    /**
     * The single client instance; every helper reads its current screen from field_1755.
     */
    static final class_310 MC = class_310.method_1551();
    @TempDir Path root;

    /**
     * Returns the widgets whose message equals the text exactly; callers take get(0), so a missing
     * label fails with IndexOutOfBoundsException.
     */
    static List<class_339> widgets(String text) {
        return MC.field_1755.widgets().stream().filter(widget -> widget.method_25369().getString().equals(text)).toList();
    }

    /**
     * Renders the current screen once and keeps the row labels: text drawn at x 8 below y 11 that
     * is not SettingsTheme.MUTED. A color of 0 keeps every row; any other value keeps only rows
     * drawn in that color, which is how invalid rows are picked out.
     */
    static List<String> rows(int color) {
        class_332 drawn = new class_332();
        MC.field_1755.method_25394(drawn, 0, 0, 1);
        return drawn.texts.stream().filter(text -> text.x() == 8 && text.y() > 11 && text.color() != SettingsTheme.MUTED
                && (color == 0 || text.color() == color)).map(class_332.DrawnText::text).toList();
    }

    /**
     * Replaces the whole text of the first field with that label in one step, unlike typeKeys,
     * which goes through focus and key input.
     */
    static void type(String field, String text) {
        ((class_342) widgets(field).get(0)).method_1852(text);
    }

    /** Focuses the field as a click does, then types the text a letter at a time. */
    static void typeKeys(String field, String text) {
        // Focus must come first, or the screen has no field to send the typed characters to.
        MC.field_1755.method_25395(widgets(field).get(0));
        for (char letter : text.toCharArray())
            assertTrue(MC.field_1755.method_25400(letter, 0));
    }

    @AfterEach
    void reset() {
        // Restores the height because one test shrinks the screen to 130 to force paging.
        MC.height = 480;
        MC.method_1507(null);
        TestPacks.start(root.resolve("empty"));
        ConfigHandler.INSTANCE.load();
    }

    @Test
    void keyAndOptionsButtonOpenTheScreenOnce() {
        TestPacks.start(root);
        // Two presses before the tick still open only one settings screen.
        Main.pressSettingsKey();
        Main.pressSettingsKey();
        Main.tick();
        assertInstanceOf(NativeSettingsScreen.class, MC.field_1755);
        assertTrue(Main.press("Cancel"));
        Main.tick();
        assertNull(MC.field_1755);

        // While Options is open, the settings key does not replace it.
        class_437 options = Main.openOptions();
        Main.pressSettingsKey();
        Main.tick();
        assertSame(options, MC.field_1755);
        MC.method_1507(null);
        Main.tick();
        assertNull(MC.field_1755);

        MC.method_1507(options);
        // Lays Options out at 1000 by 300, so the button's expected position of 886, 6 applies to
        // that size.
        options.method_25423(MC, 1000, 300);
        List<class_339> button = widgets("Interactive Stuff");
        assertEquals(1, button.size());
        assertEquals(List.of(886, 6), List.of(button.get(0).method_46426(), button.get(0).method_46427()));
        // Leaving the settings screen by either Cancel or Done returns to the same Options
        // instance, and the button is still not duplicated.
        assertTrue(Main.press("Interactive Stuff"));
        assertTrue(Main.press("Cancel"));
        assertSame(options, MC.field_1755);
        assertTrue(Main.press("Interactive Stuff"));
        assertTrue(Main.press("Done"));
        assertSame(options, MC.field_1755);
        assertEquals(1, widgets("Interactive Stuff").size());
    }

    /** Started in its own JVM with modmenu loaded: prints whether Options got the button. */
    public static void main(String[] args) {
        // Entry point for the child JVM: args[0] is the game root. Only the "button:" line is
        // printed, so the parent can check the end of standard output.
        Main.start(Path.of(args[0]), List.of());
        Main.openOptions();
        System.out.print("button:" + Main.press("Interactive Stuff"));
    }

    @Test
    void modMenuLeavesOptionsWithoutTheButton() throws Exception {
        // Restarts the current java executable with the same class path and the
        // standin.mods=modmenu property, running main on this test's root. Standard error is
        // inherited so failures show up, and readAllBytes waits until the child closes its output.
        Process game = new ProcessBuilder(ProcessHandle.current().info().command().orElseThrow(), "-Dstandin.mods=modmenu",
                "-cp", System.getProperty("java.class.path"), getClass().getName(), root.toString()).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out = new String(game.getInputStream().readAllBytes());
        // The whole output is the failure message, so any unexpected text from the child shows up.
        assertTrue(out.endsWith("button:false"), out);
    }

    @Test
    void screenChoosesSearchesEditsThenSavesOrCancels() throws Exception {
        // Pack "a" declares one option of each kind, with tint and name in category "look" and a
        // changed task that counts calls to the flag's change handler. Pack "z" declares only
        // zoom, so switching packs is visible.
        TestPacks.start(root, TestPacks.script(root, "a", "s", """
                make flag ConfigOption("flag", "toggle", true)
                flag.setOnChange("changed")
                make size ConfigOption("size", "number", 2)
                size.setRange(0, 10, 1)
                make mode ConfigOption("mode", "dropdown", "low")
                mode.setChoices(["low", "high"])
                make tint ConfigOption("tint", "color", "#000000")
                tint.setCategory("look")
                make name ConfigOption("name", "text", "hi")
                name.setCategory("look")
                make calls 0
                task changed takes option, was, now do
                    make calls calls + 1
                end
                """), TestPacks.script(root, "z", "z", "make zoom ConfigOption(\"zoom\", \"toggle\", true)"));
        Main.pressSettingsKey();
        Main.tick();
        // Only pack file/a's options are listed on opening, in declaration order.
        assertEquals(List.of("flag", "size", "mode", "tint", "name"), rows(0));
        assertTrue(Main.press("look"));
        assertEquals(List.of("tint", "name"), rows(0));
        assertTrue(Main.press("All"));
        // "M" matches both mode and name; typing "OD" after it makes "MOD", which leaves only
        // mode, and the search ignores case.
        typeKeys("Search...", "M");
        assertEquals(List.of("mode", "name"), rows(0));
        typeKeys("Search...", "OD");
        assertEquals(List.of("mode"), rows(0));
        // Clears the search so every option row can be pressed by its label below.
        type("Search...", "");

        // Pressing the toggle's "On" label turns flag off, and pressing "low" moves mode to
        // "high".
        assertTrue(Main.press("On"));
        assertTrue(Main.press("low"));
        type("size", "7");
        // Each invalid entry comes after a valid one. The rows are drawn as invalid, yet the saved
        // values below are the last valid ones, 7 and "#FF8000", with the color written in upper
        // case.
        type("size", "x");
        type("tint", "#ff8000");
        type("tint", "#zz");
        type("name", "bye");
        assertEquals(List.of("size", "tint"), rows(SettingsTheme.INVALID));
        // Done closes the screen and writes the options under packOptions keyed by the pack id
        // "file/a".
        assertTrue(Main.press("Done"));
        assertNull(MC.field_1755);
        Path file = root.resolve("config/interactivestuff.json");
        assertEquals(JsonParser.parseString("{flag:false,size:7,mode:'high',tint:'#FF8000',name:'bye'}"),
                JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("packOptions").get("file/a"));
        // The exact saved text is kept so the Cancel below can be shown to leave the file
        // untouched.
        String saved = Files.readString(file);

        Main.pressSettingsKey();
        Main.tick();
        assertTrue(Main.press("Off"));
        type("name", "other");
        // Switching to pack file/z while edits are pending shows only zoom.
        assertTrue(Main.press("file/z"));
        assertEquals(List.of("zoom"), rows(0));
        assertTrue(Main.press("Cancel"));
        // Cancel drops the pending flag and name edits without writing the file. calls is still 1,
        // so the cancelled toggle never reached the change handler; only the toggle saved earlier
        // did.
        assertEquals(saved, Files.readString(file));
        assertEquals(1, ScriptInterpreter.runtime().requireScript("file/a", "s").getEnvironment().getVariable("calls").asInt());
        Main.pressSettingsKey();
        Main.tick();
        // Reopening shows the saved values, "Off" and "bye", not the cancelled ones.
        assertTrue(Main.screenText().containsAll(List.of("Off", "bye")));

        assertTrue(Main.press("Cancel"));
        // At height 130 one row fits per page, and ">" moves to the next row.
        MC.height = 130;
        Main.pressSettingsKey();
        Main.tick();
        assertEquals(List.of("flag"), rows(0));
        assertTrue(Main.press(">"));
        assertEquals(List.of("size"), rows(0));
    }

    @Test
    void configFileIsReadSavedAndMigrated() throws Exception {
        Path file = Files.createDirectories(root.resolve("config")).resolve("interactivestuff.json");
        // The file mixes top-level fields with saved pack options keyed by pack id.
        Files.writeString(file, "{enableParticles:false, particleLimit:10, packOptions:{'file/a':{flag:false}}}");
        TestPacks.start(root, TestPacks.script(root, "a", "s", "make flag ConfigOption(\"flag\", \"toggle\", true)"));
        ConfigHandler config = ConfigHandler.INSTANCE;
        config.load();
        assertEquals(List.of(false, 10, false),
                List.of(config.enableParticles, config.particleLimit, PackOptions.value(PackOptions.options().get(0))));
        config.particleLimit = 20;
        config.save();
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // Save writes back the changed particleLimit and keeps the pack options as they were.
        assertEquals("[false, 20, {\"file/a\":{\"flag\":false}}]",
                List.of(saved.get("enableParticles"), saved.get("particleLimit"), saved.get("packOptions")).toString());

        // A file with only legacy top-level keys still sets pivotMarkers as a field, while the
        // bundled pack's options in the snapshot come out as note_block_hits, debug_mode and
        // note_block_sounds.
        Files.writeString(file, "{specializedNoteblockHits:true, resourcePackDebugMode:false, pivotMarkers:true}");
        config.load();
        assertTrue(config.pivotMarkers);
        String bundled = "{'" + LegacyPackOptions.BUNDLED_PACK + "':{note_block_hits:true, debug_mode:false, note_block_sounds:true}}";
        assertEquals(JsonParser.parseString(bundled), new Gson().toJsonTree(PackOptions.snapshot()));
    }
}
