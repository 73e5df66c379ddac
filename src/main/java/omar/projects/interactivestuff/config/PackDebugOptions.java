/*
 * Reads a pack's two debug toggles through PackOptions.toggleValue. The current variants use the
 * pack of the script in ScriptExecutionContext. A null pack, including when no script is current,
 * gives false without any lookup.
 */
package omar.projects.interactivestuff.config;

import omar.projects.interactivestuff.scripts.ScriptExecutionContext;
import omar.projects.interactivestuff.scripts.objects.Script;

public final class PackDebugOptions {
    public static final String MODE = "debug_mode";
    public static final String COUNTERS = "debug_counters";

    private PackDebugOptions() {}

    private static String currentPack() {
        Script script = ScriptExecutionContext.current();
        return script == null ? null : script.getPackId();
    }

    public static boolean currentMode() {
        return mode(currentPack());
    }

    public static boolean currentCounters() {
        return counters(currentPack());
    }

    public static boolean mode(String pack) {
        return pack != null && PackOptions.toggleValue(pack, MODE, false);
    }

    public static boolean counters(String pack) {
        return pack != null && PackOptions.toggleValue(pack, COUNTERS, false);
    }
}
