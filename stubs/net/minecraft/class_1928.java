// Stand-in for Minecraft's GameRules (class_1928), not served by any registry: boolean rules by name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1928 {
    /** Limited crafting. */
    public static final String field_19407 = "doLimitedCrafting";
    public final Map<String, Boolean> values = new HashMap<>();

    public boolean method_8355(String rule) {
        return values.getOrDefault(rule, false);
    }
}
