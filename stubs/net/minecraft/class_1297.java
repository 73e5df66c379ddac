// Stand-in for Minecraft's Entity (class_1297), not served by any registry.
package net.minecraft;

public class class_1297 {
    private static int nextId = 1;
    private final int id = nextId++;
    protected class_1937 world;
    public double x;
    /**
     * Starts at 64 here; the game's Entity starts at the origin.
     */
    public double y = 64;
    public double z;
    public float height = 1.8f;
    public boolean inWater;
    public boolean inLava;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public int method_5628() {
        return id;
    }

    public class_1937 method_37908() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_17682() {
        return height;
    }

    public boolean method_5816() {
        return inWater;
    }

    public boolean method_5771() {
        return inLava;
    }
}
