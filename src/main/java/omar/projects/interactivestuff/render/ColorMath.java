/*
 * Multiplies two packed ARGB colors channel by channel, dividing each product by 255 with
 * truncation, so a 255 tint channel leaves that channel unchanged.
 */
package omar.projects.interactivestuff.render;

public final class ColorMath {

    private ColorMath() {
    }

    public static int multiply(int color, int tint) {
        int alpha = (((color >>> 24) & 255) * ((tint >>> 24) & 255)) / 255;
        int red = (((color >>> 16) & 255) * ((tint >>> 16) & 255)) / 255;
        int green = (((color >>> 8) & 255) * ((tint >>> 8) & 255)) / 255;
        int blue = ((color & 255) * (tint & 255)) / 255;
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
