// Stand-in for Minecraft's SoundEvent (class_3414), not served by any registry.
package net.minecraft;

public final class class_3414 {
    public final class_2960 id;

    public class_3414(class_2960 id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
