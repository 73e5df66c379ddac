/*
 * Clamps a start/end range into 0..size with start never past end, and end 0 means size; for
 * example (5, 0, 8) gives 5..8.
 */
package omar.projects.interactivestuff.render;

public record QuadSelection(int start, int end) {
    public static QuadSelection resolve(int start, int end, int size) {
        var actualEnd = end == 0 ? size : Math.max(0, Math.min(size, end));
        var actualStart = Math.min(Math.max(0, Math.min(size, start)), actualEnd);
        return new QuadSelection(actualStart, actualEnd);
    }
}
