/*
 * Shows the pack options as a paged form, with rows of pack and category tabs and a search box.
 * Each rebuild refreshes the navigation from PackOptions, lays out the tab rows, filters the
 * selected options by matching the query against label, tooltip and id, and adds one widget per
 * option on the current page. Widgets write only to draft, a snapshot taken when the screen is
 * built. Text that was rejected is kept per option in invalid, so a rebuild puts it back in the
 * field with the INVALID colour.
 */
package omar.projects.interactivestuff.handlers.config;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import omar.projects.interactivestuff.config.PackOptions;
import omar.projects.interactivestuff.scripts.variables.ConfigOption;

/**
 * The plain settings screen. Edits go to a draft of the pack option values; Done commits and saves
 * it, Cancel and close drop it. A pack, category, page or search change rebuilds the widgets.
 */
public final class NativeSettingsScreen extends class_437 {
    /**
     * EDGE is the side margin, ROW the height of one option row, and WIDE the width of the search
     * box, the controls and the footer buttons.
     */
    private static final int EDGE = 8, ROW = 24, WIDE = 150;
    private final class_437 parent;
    private final PackSettingsNavigation navigation = new PackSettingsNavigation();
    /**
     * Taken once, when the screen is constructed, so rebuilds keep the edits made since; nothing
     * reaches PackOptions until Done.
     */
    private final Map<String, Map<String, Object>> draft = PackOptions.snapshot();
    /** Entries that were not taken, kept so a rebuild shows them again. */
    private final Map<ConfigOption, String> invalid = new HashMap<>();
    /**
     * The options on the current page, in the order drawn; render uses it to draw each label at
     * the same y as its widget.
     */
    private final List<ConfigOption> rows = new ArrayList<>();
    private class_342 search;
    private String query = "";
    /**
     * page is zero-based; top is the y where the option rows begin, below the tab rows.
     */
    private int page, pages, top;

    public NativeSettingsScreen(class_437 parent) {
        super(SettingsText.component("title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        // Refreshed on every rebuild; if no pack is open yet, the first pack is opened with no
        // category.
        navigation.refresh(PackOptions.options());
        if (navigation.pack() == null && !navigation.packs().isEmpty())
            navigation.open(navigation.packs().get(0), null);
        // Kept across rebuilds (unless a resize moved it) and focused again after each letter, so typing goes on.
        int right = field_22789 - EDGE - WIDE;
        // On each letter, turn(-page) sets page back to 0 and rebuilds, e.g. on page 3 it adds -3.
        if (search == null || search.method_46426() != right) {
            search = new class_342(field_22793, right, 6, WIDE, 18, SettingsText.component("search"));
            search.method_1852(query);
            search.method_1863(text -> {
                query = text;
                turn(-page);
                method_25395(search);
            });
        }
        method_37063(search);

        // The pack row starts at y 30; the category row, which begins with a null entry meaning
        // all categories, starts at the y the pack row returned.
        top = buttons(30, navigation.packs(), false);
        if (navigation.pack() != null) {
            List<String> categories = new ArrayList<>();
            categories.add(null);
            categories.addAll(navigation.categories(navigation.pack()));
            top = buttons(top, categories, true);
        }

        List<ConfigOption> shown = navigation.selectedOptions().stream()
                .filter(option -> SettingsText.matches(SettingsText.resolve(option.label), query)
                        || SettingsText.matches(SettingsText.resolve(option.tooltip), query)
                        || SettingsText.matches(option.id, query))
                .toList();
        // Rows per page are the height left between top and the 34-pixel footer, divided by ROW
        // and at least 1; with height 240 and top 82 that is (240 - 82 - 34) / 24 = 5.
        int size = Math.max(1, (field_22790 - top - 34) / ROW);
        // Ceiling division: 11 matching options at 5 per page give (11 + 4) / 5 = 3 pages, and no
        // match still gives 1 page.
        pages = Math.max(1, (shown.size() + size - 1) / size);
        // Clamps page after a filter has shortened the list, so subList below stays in range.
        page = Math.min(page, pages - 1);
        rows.clear();
        rows.addAll(shown.subList(page * size, Math.min(shown.size(), page * size + size)));
        for (int i = 0; i < rows.size(); i++)
            control(rows.get(i), right, top + i * ROW);

        int y = field_22790 - 26, center = field_22789 / 2;
        // The arrow buttons are always added but are active only when a page exists in that
        // direction.
        method_37063(button(class_2561.method_43470("<"), center - 178, y, 20, ignored -> turn(-1))).field_22763 = page > 0;
        // commit must come before save, because save writes PackOptions.snapshot rather than the
        // draft.
        method_37063(button(SettingsText.component("done"), center - 154, y, WIDE, ignored -> {
            PackOptions.commit(draft);
            ConfigHandler.INSTANCE.save();
            field_22787.method_1507(parent);
        }));
        // Cancel drops the draft the same way closing the screen does.
        method_37063(button(SettingsText.component("cancel"), center + 4, y, WIDE, ignored -> method_25419()));
        method_37063(button(class_2561.method_43470(">"), center + 158, y, 20, ignored -> turn(1))).field_22763 = page < pages - 1;
    }

    /** A button per pack or category (null = all), wrapping; the open one is inactive. Returns the y below. */
    private int buttons(int y, List<String> ids, boolean categories) {
        String pack = navigation.pack(), selected = categories ? navigation.category() : pack;
        int x = EDGE;
        for (String id : ids) {
            // Wraps when a 100-pixel button would cross the right margin, but never before the
            // first button of a row, so a very narrow screen still gets one button per row.
            if (x > EDGE && x + 100 > field_22789 - EDGE) {
                x = EDGE;
                y += 22;
            }
            // Pack ids are shown as they are, categories through SettingsText.resolve, and the
            // null category as the "all" text.
            String label = !categories ? id : id == null ? SettingsText.text("all") : SettingsText.resolve(id);
            method_37063(button(class_2561.method_43470(label), x, y, 100, ignored -> {
                // A pack button opens that pack with no category; a category button keeps the
                // current pack; both then return to page 0.
                navigation.open(categories ? pack : id, categories ? id : null);
                turn(-page);
            })).field_22763 = !Objects.equals(id, selected);
            x += 104;
        }
        // The next row starts 26 pixels below the last row of buttons; an empty list leaves y
        // unchanged, so no space is kept for it.
        return ids.isEmpty() ? y : y + 26;
    }

    private void control(ConfigOption option, int x, int y) {
        // The value is read from the draft, so a rebuild shows edits that were not saved yet.
        Object value = PackOptions.value(option, draft);
        if (option.type.equals("toggle") || option.type.equals("dropdown")) {
            method_37063(button(message(option, value), x, y, WIDE, button -> {
                List<String> choices = option.choices;
                // A toggle flips its Boolean; a dropdown moves to the next choice and wraps, e.g.
                // with 3 choices index 2 goes to 0, and a value missing from the list has index -1
                // and so moves to the first choice.
                Object now = PackOptions.value(option, draft), next = option.type.equals("toggle")
                        ? !(Boolean) now : choices.get((choices.indexOf(now) + 1) % choices.size());
                PackOptions.put(draft, option, next);
                // Only the button label is updated, with no rebuild; render reads the draft, so
                // the row colour follows on the next frame.
                button.method_25355(message(option, next));
            }));
            return;
        }
        class_342 field = new class_342(field_22793, x, y + 1, WIDE, 18, class_2561.method_43470(SettingsText.resolve(option.label)));
        // The input limit is the option's own maxLength for text, 7 for color and 64 for any other
        // type.
        field.method_1880(option.type.equals("text") ? option.maxLength : option.type.equals("color") ? 7 : 64);
        // Pending rejected text is shown before the stored value; numbers get 10 significant
        // digits without trailing zeros, so 0.1 shows as 0.1 and 2.0 as 2.
        field.method_1852(invalid.getOrDefault(option, value instanceof Number number
                ? new BigDecimal(number.doubleValue()).round(new MathContext(10)).stripTrailingZeros().toPlainString()
                : String.valueOf(value)));
        field.method_1868(invalid.containsKey(option) ? SettingsTheme.INVALID : SettingsTheme.FIELD);
        field.method_1863(text -> {
            try {
                // Only "number" options are parsed here; other types pass the raw text to
                // PackOptions.put, and an IllegalArgumentException from either path is caught
                // below.
                PackOptions.put(draft, option, option.type.equals("number") ? Double.parseDouble(text.strip()) : text);
                invalid.remove(option);
                field.method_1868(SettingsTheme.FIELD);
            } catch (IllegalArgumentException rejected) {
                // Also NumberFormatException; the draft keeps its last good value.
                invalid.put(option, text);
                field.method_1868(SettingsTheme.INVALID);
            }
        });
        method_37063(field);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The background is filled before super draws the widgets, and the title and row labels
        // are drawn after them.
        context.method_25294(0, 0, field_22789, field_22790, SettingsTheme.GROUND);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27535(field_22793, method_25440(), EDGE, 11, SettingsTheme.TEXT);
        if (query.isEmpty())
            context.method_25303(field_22793, SettingsText.text("search"), field_22789 - EDGE - WIDE + 4, 11, SettingsTheme.MUTED);
        // About 6 pixels a character; longer lines are cut.
        int chars = Math.max(8, (field_22789 - WIDE - 3 * EDGE) / 6);
        for (int i = 0; i < rows.size(); i++) {
            ConfigOption option = rows.get(i);
            String detail = option.tooltip.isBlank() ? option.id : option.id + " - " + SettingsText.resolve(option.tooltip);
            // INVALID takes precedence while rejected text is pending; non-toggles use TEXT, and a
            // toggle's colour follows its current draft value.
            int y = top + i * ROW, color = invalid.containsKey(option) ? SettingsTheme.INVALID
                    : !option.type.equals("toggle") ? SettingsTheme.TEXT
                    : (Boolean) PackOptions.value(option, draft) ? SettingsTheme.BOOLEAN_TRUE : SettingsTheme.BOOLEAN_FALSE;
            context.method_25303(field_22793, SettingsText.resolve(option.label), EDGE, y + 2, color);
            // Cut to chars characters; on a 400-pixel-wide screen that is (400 - 150 - 24) / 6 =
            // 37 characters.
            context.method_25303(field_22793, detail.substring(0, Math.min(chars, detail.length())), EDGE, y + 12, SettingsTheme.MUTED);
        }
        if (rows.isEmpty())
            context.method_25303(field_22793, SettingsText.text("empty"), EDGE, top + 2, SettingsTheme.MUTED);
    }

    @Override
    public void method_25419() {
        // Escape and Cancel both end here, and the draft is dropped because only Done commits it.
        field_22787.method_1507(parent);
    }

    /** Moves by some pages and builds the widgets again. */
    private void turn(int by) {
        // The rebuild runs init again, which clamps page to pages - 1 and recreates every widget.
        page += by;
        method_41843();
    }

    private static class_4185 button(class_2561 message, int x, int y, int width, class_4185.class_4241 onPress) {
        // Every button is 20 pixels tall; only the width varies.
        return class_4185.method_46430(message, onPress).method_46434(x, y, width, 20).method_46431();
    }

    private static class_2561 message(ConfigOption option, Object value) {
        // Toggles show the on or off text; other values, such as a dropdown choice, are resolved
        // as text.
        return option.type.equals("toggle") ? SettingsText.component(Boolean.TRUE.equals(value) ? "on" : "off")
                : class_2561.method_43470(SettingsText.resolve(String.valueOf(value)));
    }
}
