/*
 * Runs scripts end to end through Main and TestPacks, and reads what each tick puts on the HUD and
 * in chat. Packs are loaded with Main.start or TestPacks.start, and every hud() call then runs one
 * tick. Option values live statically in PackOptions, so reset clears them after each test. The
 * last test builds a PackScripts by hand to check lookup by name.
 */
package omar.projects.interactivestuff.scripts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omar.projects.interactivestuff.TestPacks;
import omar.projects.interactivestuff.config.PackOptions;
import omar.projects.interactivestuff.scripts.objects.PackScripts;
import omar.projects.interactivestuff.scripts.objects.Script;

class ScriptRuntimeTest {
    static final String SCRIPTS = "assets/test/scripts/";

    static List<String> hud() {
        return Main.runTick().hud();
    }

    @AfterEach
    void reset() {
        PackOptions.bind(Map.of());
    }

    @Test
    void packsLoadInPackThenNameOrderAndAFailingScriptIsReportedOnce(@TempDir Path root) {
        Path p1 = TestPacks.pack(root, "p1", SCRIPTS + "a.vyn", "debugText(\"a\", true)", SCRIPTS + "c.vyn", "debugText(\"c\", true)",
                SCRIPTS + "bad.vyn", "debugText(\"bad\", true)\nmake x (\n");
        // Drains chat, so the next newChat holds only the messages from this start.
        Main.newChat();
        Main.start(root.resolve("config"), List.of(p1, TestPacks.script(root, "p2", "b", "debugText(\"b\", true)")));
        assertEquals(List.of("file/p1/bad load: line 2: expected an expression but found end of script"), Main.newChat());
        Main.Tick tick = Main.runTick();
        assertEquals(List.of("a", "c", "b"), tick.hud());
        assertEquals(List.of(), tick.chat());
    }

    /**
     * The first tick shows lib's check output from the import, then the translations and main's
     * onTick; lib's own onTick never shows. Translation puts 5 into %s as "5" after the leading
     * space, giving "Done Hi 5". A debugText without true appears only once debug_mode is bound to
     * true. wait 3 fires on the third tick, before the onTick lines.
     */
    @Test
    void importExcludeWaitTranslateAndDebugModeWorkAndReloadDropsThem(@TempDir Path root) {
        Path pack = TestPacks.pack(root, "fn", "assets/test/lang/en_us.json", "{\"test.hi\": \" Hi %s\"}",
                SCRIPTS + "lib.vyn", """
                        make n 2
                        task twice takes x do reply x * n end
                        check twice(3) == 6 do debugText("ok", true) end
                        task onTick do debugText("lib", true) end""",
                SCRIPTS + "main.vyn", """
                        excludeScript("file/fn", "lib")
                        importScript("file/fn", "lib")
                        ConfigOption("debug_mode", "toggle", false)
                        debugText(translateText("interactive_stuff.config.menu.done") + translateText("test.hi", 5), true)
                        wait 3 do debugText("waited", true) end
                        task onTick do
                          debugText("tick " + twice(n), true)
                          debugText("dbg")
                        end""");
        TestPacks.start(root, pack);
        assertEquals(List.of("ok", "Done Hi 5", "tick 4"), hud());
        PackOptions.bind(Map.of("file/fn", Map.of("debug_mode", true)));
        assertEquals(List.of("tick 4", "dbg"), hud());
        assertEquals(List.of("waited", "tick 4", "dbg"), hud());
        // After the same pack is reloaded, two ticks pass and the pack is then swapped for an
        // empty one. The third tick, when the new wait would fire, is empty, so a reload drops
        // pending waits and tasks.
        TestPacks.start(root, pack);
        hud();
        hud();
        TestPacks.start(root, TestPacks.pack(root, "none"));
        assertEquals(List.of(), hud());
        assertEquals(List.of(), hud());
    }

    /**
     * The saved size 4.0 is used and shows as "4", while the saved color "red" is passed over for
     * the default. bind comes before Main.reload so that the load sees the saved values.
     */
    @Test
    void configOptionTakesSavedValueAndOnChangeFiresOnRealChange(@TempDir Path root) {
        TestPacks.start(root, TestPacks.script(root, "opt", "o", """
                make o ConfigOption("size", "number", 1)
                o.setRange(0, 10, 1)
                o.setOnChange("changed")
                make c ConfigOption("col", "color", "#000000")
                debugText(o.getValue() + " " + c.getValue(), true)
                task changed takes opt, old, new do debugText(old + ">" + new, true) end"""));
        PackOptions.bind(Map.of("file/opt", Map.of("size", 4.0, "col", "red")));
        Main.reload();
        assertEquals(List.of("4 #000000"), hud());
        // Committing 7 calls changed with old 4 and new 7. Committing 7.2 fires nothing, so under
        // range 0 to 10 with step 1 it counts as no change from 7.
        PackOptions.commit(Map.of("file/opt", Map.of("size", 7.0)));
        assertEquals(List.of("4>7"), hud());
        PackOptions.commit(Map.of("file/opt", Map.of("size", 7.2)));
        assertEquals(List.of(), hud());
    }

    /**
     * An exact name wins, so "b" is not taken as "x/b". "ad" finds "z/ad" as the only name ending
     * in "/ad". "d" finds nothing because the suffix must follow a slash. "c" matches both "x/c"
     * and "y/c", so it throws.
     */
    @Test
    void getScriptTakesExactThenUniqueSlashSuffix() {
        PackScripts pack = new PackScripts();
        Map<String, Script> scripts = new HashMap<>();
        for (String name : List.of("b", "x/b", "x/c", "y/c", "z/ad")) {
            scripts.put(name, new Script("", "p", name, null, null));
            pack.addScript(name, scripts.get(name));
        }
        assertSame(scripts.get("b"), pack.getScript("b"));
        assertSame(scripts.get("z/ad"), pack.getScript("ad"));
        assertNull(pack.getScript("d"));
        assertThrows(IllegalArgumentException.class, () -> pack.getScript("c"));
    }
}
