// Stand-in for Minecraft's PlayerEntity (class_1657), not served by any registry.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
    public int permissionLevel;
    /** Stand-in: every message sent to the player, in order. */
    public final List<class_2561> messages = new ArrayList<>();

    public class_1657(class_1937 world) {
        super(world);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    /**
     * Records every message and ignores overlay; the game shows overlay messages above the hotbar
     * instead of in chat.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        messages.add(message);
    }
}
