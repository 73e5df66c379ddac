/*
 * Declares a typed user option from a Vyn script while that script loads. The constructor checks
 * the loading context, validates id and type, and registers with PackOptions. Setters refine
 * metadata only while the same script generation is still loading. normalize coerces candidate
 * values to the type's rules, schema packs the metadata with the normalized default, and the
 * getters read the current value through PackOptions.
 */
package omar.projects.interactivestuff.scripts.variables;

import java.util.List;
import java.util.Locale;

import me.abdelaziz.api.annotation.VynConstructor;
import me.abdelaziz.api.annotation.VynFunc;
import me.abdelaziz.api.annotation.VynType;

import omar.projects.interactivestuff.config.PackOptions;
import omar.projects.interactivestuff.scripts.ScriptExecutionContext;
import omar.projects.interactivestuff.scripts.objects.Script;

@VynType(name = "ConfigOption")
public final class ConfigOption {
    public final String id, type;
    public final Object defaultValue;
    public final Script owner;
    /**
     * Captured at construction; once the owner's generation differs, setters throw and active
     * returns false.
     */
    public final long generation;
    public String label, tooltip = "", category = "interactive_stuff.config.menu.category.general", onChange = "";
    public double minimum = 0, maximum = 1, step = 0.01;
    public int maxLength = 256;
    public List<String> choices = List.of();

    @VynConstructor
    public ConfigOption(String id, String type, Object defaultValue) {
        this.owner = ScriptExecutionContext.current();
        if (owner == null || owner.getState() != Script.State.LOADING)
            throw new IllegalStateException("Declare ConfigOption at the top level of a Vyn script");
        // Accepts 1 to 96 letters, digits, underscores, dots or hyphens, so "render.distance"
        // passes and "my option" fails on the space.
        if (!id.matches("[a-zA-Z0-9_.-]{1,96}"))
            throw new IllegalArgumentException("Option ID requires letters, digits, dots, hyphens or underscores (1–96)");
        this.id = id;
        // Locale.ROOT lets "Toggle" match "toggle" regardless of the default locale.
        this.type = type.toLowerCase(Locale.ROOT);
        if (!List.of("toggle", "number", "dropdown", "color", "text").contains(this.type))
            throw new IllegalArgumentException("Unknown option type: " + type);
        // The default is not checked here; schema normalizes it, so an invalid default throws
        // there.
        this.defaultValue = defaultValue;
        this.label = id;
        this.generation = owner.getGeneration();
        PackOptions.register(this);
    }

    private void declaring() {
        if (owner.getGeneration() != generation || owner.getState() != Script.State.LOADING)
            throw new IllegalStateException("ConfigOption setters are only available during script loading");
    }

    /**
     * Rejects null as well as over-long text; an empty string passes.
     */
    private static String bounded(String value, int size) {
        if (value == null || value.length() > size)
            throw new IllegalArgumentException("Option text exceeds " + size + " characters");
        return value;
    }

    @VynFunc
    public void setLabel(String value) {declaring(); label = bounded(value, 160);}
    @VynFunc public void setTooltip(String value) {
        declaring();
        tooltip = bounded(value, 1024);
    }
    @VynFunc public void setCategory(String value) {
        declaring();
        category = bounded(value, 96);
    }
    @VynFunc public void setOnChange(String task) {
        declaring();
        onChange = bounded(task, 160);
    }
    @VynFunc public void setRange(double min, double max, double increment) {
        declaring();
        // The max - min check catches overflow: min -1e308 and max 1e308 give an infinite
        // difference. A step wider than the range, such as (0, 1, 2), is also rejected.
        if (!Double.isFinite(min) || !Double.isFinite(max) || !Double.isFinite(increment) || !Double.isFinite(max - min) || min >= max || increment <= 0 || increment > max - min)
            throw new IllegalArgumentException("Range requires finite min < max and 0 < step <= max - min");
        minimum = min; maximum = max; step = increment;
    }
    @VynFunc public void setChoices(List<String> values) {
        declaring();
        if (values.isEmpty() || values.size() > 64)
            throw new IllegalArgumentException("Dropdown requires 1–64 choices");
        // The 64 limit is counted before duplicates are dropped; distinct keeps the first
        // occurrence of each choice in order.
        choices = values.stream().map((value) -> bounded(value, 160)).distinct().toList();
    }
    @VynFunc public void setMaxLength(int length) {
        declaring();
        if (length < 1 || length > 4096) throw new IllegalArgumentException("Text length requires 1–4096");
        maxLength = length;
    }

    @VynFunc public Object getValue() { return PackOptions.value(this); }
    /**
     * The getters cast the stored value, so calling one that does not fit the option's type throws
     * ClassCastException.
     */
    @VynFunc public boolean getBoolean() { return (boolean) getValue(); }
    @VynFunc public double getNumber() { return ((Number) getValue()).doubleValue(); }
    @VynFunc public String getText() { return (String) getValue(); }
    @VynFunc public String getColor() { return (String) getValue(); }
    /**
     * Colors are stored as "#RRGGBB", so "#FF8000" gives red 255, green 128, blue 0.
     */
    @VynFunc public int getRed() { return Integer.parseInt(getColor().substring(1, 3), 16); }
    @VynFunc public int getGreen() { return Integer.parseInt(getColor().substring(3, 5), 16); }
    @VynFunc public int getBlue() { return Integer.parseInt(getColor().substring(5, 7), 16); }

    public boolean active() {
        return owner.getGeneration() == generation && (owner.getState() == Script.State.LOADED || owner.getState() == Script.State.IMPORTABLE);
    }

    public Object normalize(Object value) {
        return switch (type) {
            case "toggle" -> {
                if (value instanceof Boolean result) yield result;
                throw new IllegalArgumentException("Toggle requires true or false");
            }
            // With min 0, max 1 and step 0.25, input 0.6 gives 0.6 / 0.25 = 2.4, which rounds to 2
            // and yields 0.5. Input 5 snaps to 5 and is then clamped to 1.
            case "number" -> {
                // Snap to the nearest step counted from the minimum, then clamp to the range
                if (value instanceof Number number && Double.isFinite(number.doubleValue()))
                    yield Math.max(minimum, Math.min(maximum, minimum + Math.round((number.doubleValue() - minimum) / step) * step));
                throw new IllegalArgumentException("Number requires a finite value");
            }
            case "dropdown" -> {
                // Choices default to empty, so a dropdown without setChoices rejects every value.
                if (value instanceof String result && choices.contains(result)) yield result;
                throw new IllegalArgumentException("Choose one of " + choices);
            }
            case "color" -> {
                // Uppercasing stores "#ff8000" as "#FF8000", the form the channel getters parse.
                if (value instanceof String result && result.matches("#[a-fA-F0-9]{6}")) yield result.toUpperCase(Locale.ROOT);
                throw new IllegalArgumentException("Color requires #RRGGBB");
            }
            case "text" -> {
                // Length counts UTF-16 chars; null fails the instanceof check and throws.
                if (value instanceof String result && result.length() <= maxLength) yield result;
                throw new IllegalArgumentException("Text exceeds " + maxLength + " characters");
            }
            default -> throw new IllegalArgumentException(type);
        };
    }

    /**
     * A positional list, so consumers depend on this field order. An invalid default, such as a
     * toggle with default "yes", throws here.
     */
    public List<Object> schema() {
        return List.of(type, normalize(defaultValue), label, tooltip, category, minimum, maximum, step, maxLength, choices);
    }
}
