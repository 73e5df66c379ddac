/*
 * Stores scripts under names in a TreeMap, so scripts() iterates them in sorted name order.
 * Lookups try the exact name first, then fall back to a unique trailing path segment.
 */
package omar.projects.interactivestuff.scripts.objects;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public final class PackScripts {
    private final Map<String, Script> scripts = new TreeMap<>();

    public void addScript(String name, Script script) {
        scripts.put(name, script);
    }

    public Collection<Script> scripts() {
        return scripts.values();
    }

    public Script getScript(String name) {
        Script exact = scripts.get(name);
        if (exact != null) {
            return exact;
        }

        // Looking up "b" matches keys "x/b" and "y/z/b" but not "ab". Two such matches throw, and
        // no match returns null.
        Script match = null;
        for (Map.Entry<String, Script> entry : scripts.entrySet()) {
            if (entry.getKey().endsWith("/" + name)) {
                if (match != null) {
                    throw new IllegalArgumentException("Ambiguous script name: " + name + "; use its relative path");
                }
                match = entry.getValue();
            }
        }
        return match;
    }
}
