// Stand-in for Minecraft's BakedQuad (class_777), not served by any registry.
package net.minecraft;

/** Vertex data: 4 corners of 8 ints (x, y, z as float bits, packed ABGR colour, u, v as float bits, light, normal). */
public class class_777 {
    private final int[] vertexData;
    private final int tintIndex;
    private final class_2350 face;
    private final class_1058 sprite;
    private final boolean shade;

    public class_777(int[] vertexData, int tintIndex, class_2350 face, class_1058 sprite, boolean shade) {
        this.vertexData = vertexData;
        this.tintIndex = tintIndex;
        this.face = face;
        this.sprite = sprite;
        this.shade = shade;
    }

    public int[] method_3357() {
        return vertexData;
    }

    public int method_3359() {
        return tintIndex;
    }

    public boolean method_3360() {
        return tintIndex != -1;
    }

    public class_2350 method_3358() {
        return face;
    }

    public class_1058 method_35788() {
        return sprite;
    }

    public boolean method_24874() {
        return shade;
    }
}
