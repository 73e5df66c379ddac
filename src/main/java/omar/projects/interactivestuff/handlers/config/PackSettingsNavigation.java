/*
 * Groups config options into pack, category and option lists and tracks which pack and category
 * the Settings screen has selected. refresh sorts the declarations and rebuilds the nested map,
 * and the map's insertion order then fixes the order of packs(), categories() and options().
 * refresh must run before the queries return anything. Both refresh and open keep the selection
 * pointing only at keys present in the map, falling back to null.
 */
package omar.projects.interactivestuff.handlers.config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import omar.projects.interactivestuff.config.LegacyPackOptions;
import omar.projects.interactivestuff.scripts.variables.ConfigOption;

/**
 * Owns Settings' pack/category selection and pure grouping rules.
 */
public final class PackSettingsNavigation {
    /**
     * Sorted snapshot from the last refresh; Stream.toList makes it unmodifiable, so allOptions
     * hands it out directly.
     */
    private List<ConfigOption> options = List.of();
    private final Map<String, Map<String, List<ConfigOption>>> packs =
            new LinkedHashMap<>();
    private String pack;
    private String category;

    public void refresh(List<ConfigOption> declarations) {
        // Sort keys are pack id, then categoryOrder, then category name, then optionOrder; the
        // sort is stable, so options tied on every key keep their declaration order.
        options = declarations.stream()
                .sorted(Comparator.comparing(
                        (ConfigOption option) -> option.owner.getPackId())
                        .thenComparingInt(
                                PackSettingsNavigation::categoryOrder)
                        .thenComparing(option -> option.category)
                        .thenComparingInt(PackSettingsNavigation::optionOrder))
                .toList();
        packs.clear();
        for (ConfigOption option : options) {
            packs.computeIfAbsent(option.owner.getPackId(), ignored -> new LinkedHashMap<>())
                    .computeIfAbsent(option.category, ignored -> new ArrayList<>())
                    .add(option);
        }

        // A pack that vanished clears both fields; a surviving pack with a vanished category falls
        // back to null, which options() treats as the whole pack.
        if (!packs.containsKey(pack)) {
            pack = null;
            category = null;
        } else if (!packs.get(pack).containsKey(category)) {
            category = null;
        }
    }

    public String pack() {
        return pack;
    }

    public String category() {
        return category;
    }

    public List<String> packs() {
        return List.copyOf(packs.keySet());
    }

    public List<String> categories(String packId) {
        return List.copyOf(packs.getOrDefault(packId, Map.of()).keySet());
    }

    public List<ConfigOption> allOptions() {
        return options;
    }

    public List<ConfigOption> options(String packId, String categoryId) {
        Map<String, List<ConfigOption>> categories = packs.getOrDefault(packId, Map.of());
        // A null category flattens every category of the pack in map order; an unknown pack yields
        // an empty list.
        return categoryId == null
                ? categories.values().stream().flatMap(List::stream).toList()
                : List.copyOf(categories.getOrDefault(categoryId, List.of()));
    }

    public List<ConfigOption> selectedOptions() {
        return options(pack, category);
    }

    public void open(String packId, String categoryId) {
        // A known pack with an unknown category selects the whole pack.
        pack = packs.containsKey(packId) ? packId : null;
        category = pack != null && packs.get(pack).containsKey(categoryId)
                ? categoryId : null;
    }

    /**
     * Only the bundled pack has a fixed category order; other packs all score 0 and fall through
     * to alphabetical category names. Example: bundled sounds (4) precede debug (5), and an
     * unlisted category scores 6, after all listed ones.
     */
    private static int categoryOrder(ConfigOption option) {
        if (!option.owner.getPackId().equals(
                LegacyPackOptions.BUNDLED_PACK)) {
            return 0;
        }

        return switch (option.category) {
            case "interactive_stuff.config.menu.pack.category.appearance" -> 0;
            case "interactive_stuff.config.menu.pack.category.physics" -> 1;
            case "interactive_stuff.config.menu.pack.category.animation" -> 2;
            case "interactive_stuff.config.menu.pack.category.particles" -> 3;
            case "interactive_stuff.config.menu.pack.category.sounds" -> 4;
            case "interactive_stuff.config.menu.pack.category.debug" -> 5;
            default -> 6;
        };
    }

    private static int optionOrder(ConfigOption option) {
        if (!option.owner.getPackId().equals(
                LegacyPackOptions.BUNDLED_PACK)) {
            return 0;
        }

        // Scoring -1 lifts these two bundled options to the top of their category.
        return option.id.equals("physics_enabled")
                || option.id.equals("shake_intensity")
                ? -1 : 0;
    }
}
