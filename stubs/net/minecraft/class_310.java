// Stand-in for Minecraft's MinecraftClient (class_310), not served by any registry: the client singleton.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Holds what the mod reads; net.minecraft.client.main.Main fills it in and drives it. */
public class class_310 {
    /** Stand-in for the game options: only the camera perspective. */
    public static final class Options {
        public Perspective perspective = Perspective.FIRST_PERSON;

        public Perspective method_31044() {
            return perspective;
        }
    }

    /** Stand-in for the camera perspective. */
    public enum Perspective {
        /**
         * Only one value here; Minecraft also has the two third-person perspectives.
         */
        FIRST_PERSON;

        public boolean method_31034() {
            return this == FIRST_PERSON;
        }
    }

    /** Stand-in for the game renderer: only the camera. */
    public static final class GameRenderer {
        public final class_4184 camera = new class_4184();

        public class_4184 method_19418() {
            return camera;
        }
    }

    /** Stand-in for the sound manager: records what it is asked to play. */
    public static final class SoundManager {
        public final List<class_1109> played = new ArrayList<>();

        public void method_4873(class_1109 sound) {
            played.add(sound);
        }
    }

    /** Stand-in for the language manager. */
    public static final class LanguageManager {
        public String code = "en_us";

        public String method_4669() {
            return code;
        }
    }

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public final Options field_1690 = new Options();
    public class_437 field_1755;
    public class_636 field_1761 = new class_636();
    public final GameRenderer field_1773 = new GameRenderer();
    public final class_327 field_1772 = new class_327();
    public final SoundManager soundManager = new SoundManager();
    public final LanguageManager languageManager = new LanguageManager();
    public final class_1092 bakedModelManager = new class_1092();
    public final class_918 itemRenderer = new class_918(bakedModelManager);
    public class_3300 resourceManager = new class_3300(List.of());
    public boolean paused;
    public float tickDelta = 1;
    public int width = 854;
    public int height = 480;

    public static synchronized class_310 method_1551() {
        // The instance is made on first call here, while in Minecraft it is set when the client is
        // built at start-up.
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /** Opens a screen (null closes it), running its init at the window size. */
    public void method_1507(class_437 screen) {
        // Null leaves no screen here, while Minecraft puts up the title screen when no world is
        // loaded, and also runs the old screen's removal hook.
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }

    public boolean method_1493() {
        return paused;
    }

    public float method_1488() {
        return tickDelta;
    }

    public SoundManager method_1483() {
        return soundManager;
    }

    public LanguageManager method_1526() {
        return languageManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    public class_1092 method_1554() {
        return bakedModelManager;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }
}
