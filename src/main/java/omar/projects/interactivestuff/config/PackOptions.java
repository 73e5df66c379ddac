/*
 * Holds option declarations from scripts and the saved values for them. Declarations are grouped
 * by pack id and option id; several scripts may bind the same id, and the first active binding
 * represents it. Registration runs beginRegistration, then register for each option, then
 * finishRegistration, which reports conflicts through the owning script. Values live in a
 * pack-to-option map that bind and commit replace wholesale. Reads normalize through the option
 * and fall back to its default, and commit calls change tasks for options whose normalized value
 * differs.
 */
package omar.projects.interactivestuff.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import omar.projects.interactivestuff.scripts.variables.ConfigOption;

public final class PackOptions {
    /**
     * Maps pack id to option id to every binding declared for that id, in declaration order.
     */
    private static final Map<String, Map<String, List<ConfigOption>>> definitions = new LinkedHashMap<>();
    /**
     * Replaced, not mutated, by bind and commit.
     */
    private static Map<String, Map<String, Object>> values = new LinkedHashMap<>();

    private PackOptions() {}

    public static void beginRegistration() {
        // Only declarations are cleared; saved values survive re-registration.
        definitions.clear();
    }

    public static void register(ConfigOption option) {
        Map<String, List<ConfigOption>> pack = definitions.computeIfAbsent(
                option.owner.getPackId(), ignored -> new LinkedHashMap<>());
        // The cap counts distinct ids per pack, so another binding of an already declared id is
        // still accepted at the cap.
        if (pack.size() >= 256 && !pack.containsKey(option.id)) {
            throw new IllegalArgumentException("A pack may declare at most 256 options");
        }
        pack.computeIfAbsent(option.id, ignored -> new ArrayList<>()).add(option);
    }

    public static void finishRegistration() {
        for (Map<String, List<ConfigOption>> pack : definitions.values()) {
            for (List<ConfigOption> bindings : pack.values()) {
                List<Object> schema = null;
                for (ConfigOption option : bindings) {
                    // Inactive bindings are not checked. Each active binding must produce a schema
                    // equal to the previous active one for the same id.
                    if (!option.active()) {
                        continue;
                    }
                    try {
                        List<Object> next = option.schema();
                        if (schema != null && !schema.equals(next)) {
                            throw new IllegalArgumentException("Conflicting declarations for option " + option.id);
                        }
                        schema = next;
                        if (!option.onChange.isEmpty()
                                && !option.owner.getEnvironment().hasFunction(option.onChange)) {
                            throw new IllegalArgumentException("Missing config callback task: " + option.onChange);
                        }
                    } catch (Exception error) {
                        // A failure goes to that option's owner, and the loop moves on to the next
                        // binding instead of aborting registration.
                        option.owner.fail("config declaration", error);
                    }
                }
            }
        }
    }

    public static List<ConfigOption> options() {
        List<ConfigOption> result = new ArrayList<>();
        for (Map<String, List<ConfigOption>> pack : definitions.values()) {
            for (List<ConfigOption> bindings : pack.values()) {
                // Only the first active binding per id is listed, so the unmodifiable result has
                // at most one option per pack and id.
                bindings.stream().filter(ConfigOption::active).findFirst().ifPresent(result::add);
            }
        }
        return List.copyOf(result);
    }

    public static void bind(Map<String, Map<String, Object>> saved) {
        values = copy(saved);
        // The upgrade runs on the copy, so the caller's map is not changed.
        LegacyPackOptions.upgradeBundledValues(values);
    }

    public static Map<String, Map<String, Object>> snapshot() {
        return copy(values);
    }

    public static Map<String, Map<String, Object>> copy(Map<String, Map<String, Object>> source) {
        // Copies two levels deep: the outer and inner maps are new, while option values are
        // shared. Packs mapped to null are dropped, and a null source yields an empty map.
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        if (source == null) {
            return result;
        }
        source.forEach((pack, settings) -> {
            if (settings != null) {
                result.put(pack, new LinkedHashMap<>(settings));
            }
        });
        return result;
    }

    public static Object value(ConfigOption option) {
        return value(option, values);
    }

    public static boolean toggleValue(String packId, String id, boolean fallback) {
        Map<String, List<ConfigOption>> pack = definitions.getOrDefault(packId, Map.of());
        // Only an active binding of type toggle counts. An unknown pack or id, or no such binding,
        // returns fallback.
        for (ConfigOption option : pack.getOrDefault(id, List.of())) {
            if (option.active() && option.type.equals("toggle")) {
                return (Boolean) value(option);
            }
        }
        return fallback;
    }

    public static Object value(ConfigOption option, Map<String, Map<String, Object>> source) {
        // A missing pack or id falls back to the declared default.
        Object raw = source.getOrDefault(option.owner.getPackId(), Map.of())
                .getOrDefault(option.id, option.defaultValue);
        try {
            return option.normalize(raw);
        } catch (IllegalArgumentException invalidSavedValue) {
            // A saved value that normalize rejects is replaced by the normalized default, so one
            // bad entry does not break reads.
            return option.normalize(option.defaultValue);
        }
    }

    public static void put(Map<String, Map<String, Object>> draft, ConfigOption option, Object value) {
        // Normalizes before storing, so an invalid value throws and nothing is stored for this id.
        draft.computeIfAbsent(option.owner.getPackId(), ignored -> new LinkedHashMap<>())
                .put(option.id, option.normalize(value));
    }

    public static Map<String, Map<String, Object>> validated(Map<String, Map<String, Object>> draft) {
        // Starts from a copy so unknown packs and ids survive, then rewrites each listed option
        // with its normalized value or default.
        Map<String, Map<String, Object>> next = copy(draft);
        for (ConfigOption option : options()) {
            put(next, option, value(option, draft));
        }
        return next;
    }

    public static void commit(Map<String, Map<String, Object>> saved) {
        // The old map is kept so each option can compare its previous and new normalized values.
        Map<String, Map<String, Object>> previous = values;
        values = validated(saved);
        for (Map<String, List<ConfigOption>> pack : definitions.values()) {
            for (List<ConfigOption> bindings : pack.values()) {
                // Each owning script is notified at most once per option id.
                Set<Object> called = Collections.newSetFromMap(new IdentityHashMap<>());
                // Iterates a copy, so changes to this list made during a task call do not disturb
                // the loop.
                for (ConfigOption option : List.copyOf(bindings)) {
                    if (!option.active() || !called.add(option.owner)) {
                        continue;
                    }
                    Object old = value(option, previous), next = value(option, values);
                    // Example: a toggle going from false to true with onChange set calls the
                    // owner's task with the option, false and true. Equal values or an empty
                    // onChange call nothing.
                    if (!old.equals(next) && !option.onChange.isEmpty()) {
                        option.owner.callTask(option.onChange, option, old, next);
                    }
                }
            }
        }
    }
}
