package omar.projects.interactivestuff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1087;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omar.projects.interactivestuff.handlers.config.NativeSettingsScreen;
import omar.projects.interactivestuff.mixin.render.ModelManagerAccessor;

class ISClientTest {
    /**
     * JUnit supplies a fresh empty folder for each test, so packs and config never carry over
     * between runs.
     */
    @TempDir
    Path root;

    @Test
    void startRegistersTheTickHudScriptsModelsAndSettingsKey() {
        TestPacks.start(root, TestPacks.pack(root, "p",
                "assets/test/items/wand.json", "{\"model\":{\"type\":\"minecraft:model\",\"model\":\"test:item/wand\"}}",
                "assets/test/scripts/s.vyn", """
                        make ticks 0
                        task onTick do
                            make ticks ticks + 1
                            debugText("ticks " + ticks, true)
                        end"""));
        // The script's top-level code set ticks to 0, so the first onTick raises it to 1 and the
        // HUD line reads "ticks 1".
        Main.tick();
        assertEquals(List.of("ticks 1"), Main.hud());
        class_310 client = class_310.method_1551();
        assertInstanceOf(class_1087.Baked.class,
                ((ModelManagerAccessor) client.method_1554()).interactivestuff$models().get(new class_2960("test:item/wand")));
        Main.pressSettingsKey();
        // A tick is needed after the key press before the screen field is checked.
        Main.tick();
        assertInstanceOf(NativeSettingsScreen.class, client.field_1755);
        client.method_1507(null);
    }
}
