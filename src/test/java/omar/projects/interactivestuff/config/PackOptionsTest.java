/*
 * Tests PackOptions by running real scripts that declare options through the ConfigOption type.
 * load builds a ScriptRuntime whose scopes offer ConfigOption, adds every script under pack "p",
 * loads them all, and collects error messages into errors. Each test then checks the declaration
 * cap, conflicting declarations, commit fallbacks and change notifications, or the normalize rules
 * of each option type. PackOptions keeps its state across tests, so it is cleared after each one.
 */
package omar.projects.interactivestuff.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.abdelaziz.runtime.Environment;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import omar.projects.interactivestuff.scripts.ScriptRuntime;
import omar.projects.interactivestuff.scripts.variables.ConfigOption;

class PackOptionsTest {
    final List<String> errors = new ArrayList<>();
    ScriptRuntime runtime;

    /**
     * The arguments alternate script name and source code, and a runtime built earlier in the same
     * test is replaced.
     */
    void load(String... namesAndCodes) {
        runtime = new ScriptRuntime(() -> {
            Environment environment = new Environment();
            environment.defineType(ConfigOption.class);
            return environment;
        }, errors::add);
        for (int i = 0; i < namesAndCodes.length; i += 2) runtime.addScript("p", namesAndCodes[i], namesAndCodes[i + 1]);
        runtime.load();
    }

    /**
     * Reads the calls counter from the script's own scope, where its top-level code defined it.
     */
    int calls(String script) {
        return runtime.requireScript("p", script).getEnvironment().getVariable("calls").asInt();
    }

    @AfterEach
    void reset() {
        PackOptions.beginRegistration();
        PackOptions.bind(Map.of());
    }

    @Test
    void capAndConflictingDeclarationsFailTheDeclaringScript() {
        // The recursion declares o256 down to o1, so script a alone reaches the cap. Its second o1
        // repeats the same declaration and raises no error.
        load("a", """
                task many takes k do
                  check k > 0 do
                    ConfigOption("o" + k, "toggle", true)
                    many(k - 1)
                  end
                end
                many(256)
                ConfigOption("o1", "toggle", true)""",
                "b", "ConfigOption(\"o257\", \"toggle\", true)",
                "c", "ConfigOption(\"o1\", \"toggle\", false)");
        // b fails at load time for going past the cap, c fails for giving o1 a different default,
        // and a keeps all 256 options.
        assertEquals(List.of("p/b load: line 1: A pack may declare at most 256 options",
                "p/c config declaration: Conflicting declarations for option o1"), errors);
        assertEquals(256, PackOptions.options().size());
    }

    @Test
    void commitFallsBackToDefaultsKeepsUnknownsAndNotifiesEachOwnerOnce() {
        PackOptions.bind(Map.of());
        // Appended to each script so that every script counts how often its hit task is called.
        String task = "\nmake calls 0\ntask hit takes o, old, new do make calls calls + 1 end";
        load("a", "ConfigOption(\"o\", \"number\", 1).setOnChange(\"hit\")\n"
                        + "ConfigOption(\"o\", \"number\", 1).setOnChange(\"hit\")" + task,
                "b", "ConfigOption(\"o\", \"number\", 1).setOnChange(\"hit\")" + task);
        // The text "x" is not a number, so o falls back to its default of 1.0. The unknown key k
        // and the undeclared pack q are kept as given, and no hit call has happened yet.
        PackOptions.commit(Map.of("p", Map.of("o", "x", "k", 2), "q", Map.of("z", 3)));
        assertEquals(Map.of("p", Map.of("o", 1.0, "k", 2), "q", Map.of("z", 3)), PackOptions.snapshot());
        assertEquals(0, calls("a"));
        PackOptions.commit(Map.of("p", Map.of("o", 0.5)));
        // a declared o twice, yet each script is notified exactly once when o changes to 0.5.
        assertEquals(List.of(1, 1), List.of(calls("a"), calls("b")));
        assertEquals(List.of(), errors);
    }

    @Test
    void normalizeChecksEachType() {
        load("a", """
                ConfigOption("n", "number", 1).setRange(1, 10, 2)
                ConfigOption("d", "dropdown", "a").setChoices(["a", "b"])
                ConfigOption("x", "text", "").setMaxLength(3)
                ConfigOption("t", "toggle", true)
                ConfigOption("c", "color", "#000000")""");
        Map<String, ConfigOption> optionsById = new HashMap<>();
        PackOptions.options().forEach(option -> optionsById.put(option.id, option));
        // The toggle keeps false. With range 1 to 10 and step 2, the number 4 becomes 5.0, 20 is
        // clamped to 10.0 and -3.0 to 1.0. The colour is upper-cased, and text at its maximum
        // length passes.
        assertEquals(List.of(false, 5.0, 10.0, 1.0, "b", "#FF80AA", "abc"), List.of(optionsById.get("t").normalize(false),
                optionsById.get("n").normalize(4), optionsById.get("n").normalize(20), optionsById.get("n").normalize(-3.0), optionsById.get("d").normalize("b"),
                optionsById.get("c").normalize("#ff80aa"), optionsById.get("x").normalize("abc")));
        // Each pair is a value of the wrong type or out of bounds: text instead of a boolean or a
        // number, NaN, a choice not in the list, a five-digit colour and text one character too
        // long.
        Object[][] bad = {{"t", "true"}, {"n", Double.NaN}, {"n", "1"}, {"d", "c"}, {"c", "#ff80a"}, {"x", "abcd"}};
        for (Object[] idAndValue : bad) assertThrows(IllegalArgumentException.class, () -> optionsById.get(idAndValue[0]).normalize(idAndValue[1]), idAndValue[0] + "");
    }
}
