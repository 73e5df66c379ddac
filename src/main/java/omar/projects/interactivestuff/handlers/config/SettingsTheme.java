/*
 * Holds constant colours only; each int reads as 0xAARRGGBB, so its top byte is the alpha.
 */
package omar.projects.interactivestuff.handlers.config;

/**
 * The private ARGB palette of the native settings shell.
 */
public final class SettingsTheme {
    public static final int ACCENT = 0xFF3BDDFA;
    public static final int TEXT = 0xFFEAFBFF;
    public static final int MUTED = 0xFFBBD6E5;
    public static final int FIELD = 0xFFE0F6FF;
    public static final int INVALID = 0xFFFF8888;
    public static final int ERROR = 0xFFFF9999;
    /**
     * Backgrounds are slightly translucent: GROUND's alpha 0xEB is 235 of 255, about 92% opaque,
     * while SIDEBAR and BARS sit at 0xF0 and 0xF2.
     */
    public static final int GROUND = 0xEB07141E;
    public static final int SIDEBAR = 0xF00A2332;
    public static final int BARS = 0xF20F3448;
    /**
     * Row stripes are much fainter, 0x70 (about 44%) and 0x30 (about 19%), so the ground shows
     * through.
     */
    public static final int ROW_LIGHT = 0x70304D61;
    public static final int ROW_DARK = 0x30132938;
    public static final int DROPDOWN_SURFACE = 0xFF0A1B25;
    public static final int DROPDOWN_EDGE = 0xFF587584;
    public static final int DROPDOWN_HOVER = 0xFF214455;
    public static final int DROPDOWN_SELECTED = 0xFF203747;
    public static final int SLOT_SHADOW = 0xFF373737;
    public static final int SLOT_LIGHT = 0xFFFFFFFF;
    public static final int SLOT_FILL = 0xFF8B8B8B;
    /**
     * White at alpha 0x50, about 31%, giving a light tint.
     */
    public static final int SLOT_HOVER = 0x50FFFFFF;
    public static final int ICON_DISABLED = 0xFF808080;
    public static final int ICON = 0xFFE0E0E0;
    public static final int BOOLEAN_TRUE = 0xFF69EF87;
    public static final int BOOLEAN_FALSE = 0xFFFF7070;

    private SettingsTheme() {}
}
