package omar.projects.interactivestuff.handlers.config;

import java.util.Locale;

import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * The one resolver for the Settings menu's own display strings.
 */
public final class SettingsText {
    public static final String PREFIX = "interactive_stuff.config.menu.";
    private static String searchLanguage = "";
    private static Locale searchLocale = Locale.ROOT;

    private SettingsText() {}

    public static class_2561 component(String key, Object... args) {
        // Keys are relative to PREFIX: "title" becomes "interactive_stuff.config.menu.title".
        return class_2561.method_43469(PREFIX + key, args);
    }

    public static String text(String key, Object... args) {
        return component(key, args).getString();
    }

    /** Case-insensitively matches under the root locale, then under the selected language's locale. */
    public static boolean matches(String text, String query) {
        // Only the query is stripped; a blank query matches any text.
        String needle = query.strip();
        if (text.toLowerCase(Locale.ROOT).contains(
                needle.toLowerCase(Locale.ROOT))) {
            return true;
        }

        // The locale is rebuilt only when the language code changes, with '_' turned into '-' for
        // the tag. Locale-aware lowercasing catches letters such as the Turkish dotted I.
        String language = class_310.method_1551().method_1526()
                .method_4669();
        if (!language.equals(searchLanguage)) {
            searchLanguage = language;
            searchLocale = Locale.forLanguageTag(language.replace('_', '-'));
        }
        return text.toLowerCase(searchLocale).contains(
                needle.toLowerCase(searchLocale));
    }

    /** Translates the text if it is a known key, otherwise returns it unchanged. */
    public static String resolve(String text) {
        // Strings without a translation pass through unchanged, so plain labels work too.
        return class_2477.method_10517().method_4678(text)
                ? class_2561.method_43471(text).getString()
                : text;
    }
}
