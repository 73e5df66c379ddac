/*
 * Tests script-driven held-item rendering end to end through the Main harness. start() writes a
 * pack holding the wand item definition, a spark particle with its texture and a script whose
 * items list and code are given per test. Main.hold sets the items in the main and off hand, and
 * Main.frame or Main.runTick returns the drawn vertices grouped by layer name.
 * ConfigHandler.INSTANCE and the client are shared, so the marker and matrix-editing flags, the
 * pause state and the held items are restored after each test.
 */
package omar.projects.interactivestuff.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1087;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588.Vertex;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.client.main.Main;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import omar.projects.interactivestuff.TestPacks;
import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler;
import omar.projects.interactivestuff.scripts.variables.ItemModel;

class HeldItemRenderTest {
    /**
     * The item definition selects a model by display context: first-person right hand gives
     * test:item/right, left hand (written as a list) gives test:item/left, and anything else gives
     * test:item/other.
     */
    static final String WAND = "{\"model\":{\"type\":\"minecraft:select\",\"property\":\"minecraft:display_context\",\"cases\":["
            + "{\"when\":\"firstperson_righthand\",\"model\":{\"type\":\"minecraft:model\",\"model\":\"test:item/right\"}},"
            + "{\"when\":[\"firstperson_lefthand\"],\"model\":{\"type\":\"minecraft:model\",\"model\":\"test:item/left\"}}],"
            + "\"fallback\":{\"type\":\"minecraft:model\",\"model\":\"test:item/other\"}}}";
    /**
     * Layer name under which marker vertices are drawn.
     */
    static final String MARKER = "textured_see_through[interactivestuff:textures/debug/marker.png]";
    final ConfigHandler config = ConfigHandler.INSTANCE;
    @TempDir
    Path root;

    @AfterEach
    void restore() {
        config.resourcePackMatrixEditing = config.particleEmitterMarkers = config.pivotMarkers = false;
        class_310.method_1551().paused = false;
        Main.hold(null, null);
    }

    /**
     * items is placed inside a script list literal, and code follows it on the next line.
     */
    void start(String items, String code) {
        TestPacks.start(root, TestPacks.pack(root, "p", "assets/test/items/wand.json", WAND,
                "assets/test/particles/spark.json", "{\"textures\":[\"test:spark\"]}",
                "assets/test/textures/particle/spark.png", "png",
                "assets/test/scripts/s.vyn", "make items [" + items + "]\n" + code));
    }

    @Test
    void scriptModelIsDrawnInsteadOfTheVanillaItem() {
        start("\"minecraft:stick\", \"minecraft:diamond_sword\"", """
                task onItemUpdate takes item do
                    make m ItemModel(item)
                    m.setComponent("item_model", "test:wand")
                    m.setTranslation(0, 0, 1)
                    m.setPivot(1, 0, 0)
                    m.setRotation(0, 0, 90)
                    m.setColor(0, 255, 0, 0)
                    m.setQuadRange(0, 1)
                    m.setGlint(1)
                    check item == "minecraft:diamond_sword" do
                        m.setExclusive(true)
                    end
                    m.render()
                end""");
        config.resourcePackMatrixEditing = true;
        Main.hold("minecraft:stick", "minecraft:apple");
        Main.Frame frame = Main.frame();
        List<Vertex> item = frame.layers().get("item_direct");
        // Without exclusivity, item_direct holds 32 vertices and the glint layer 24; the exclusive
        // sword further down leaves only 4, one quad from setQuadRange(0, 1).
        assertEquals(24 + 8, item.size());
        assertEquals(24, frame.layers().get("glint").size());
        // The vertex color is compared as a float of the packed int, so -1 marks a vertex whose
        // color was not changed.
        assertArrayEquals(new float[]{2.06f, -2.02f, -.22f, 0xFFFF0000}, at(item.get(0)), 1e-5f);
        assertArrayEquals(new float[]{.06f, -.02f, -1.22f, -1}, at(item.get(4)), 1e-5f);
        Main.hold("minecraft:diamond_sword", null);
        assertEquals(4, Main.frame().layers().get("item_direct").size());
    }

    static float[] at(Vertex vertex) {
        return new float[]{vertex.x(), vertex.y(), vertex.z(), vertex.color()};
    }

    @Test
    void itemDefinitionPicksTheModelForTheDisplayContext() {
        // The bad definition has a model entry with no model id, and the empty one has no model at
        // all.
        TestPacks.pack(root, "p", "assets/test/items/bad.json", "{\"model\":{\"type\":\"minecraft:model\"}}", "assets/test/models/item/bad.json", "{}",
                "assets/test/items/empty.json", "{}");
        start("", "");
        class_1799 stack = ScriptItemHandler.apply(new class_1799(class_7923.field_41178.method_10223(new class_2960("stick"))), "item_model", "test:wand");
        List<String> picked = new ArrayList<>();
        class_310 client = class_310.method_1551();
        // The three class_811 values should resolve to the right, left and fallback models, in
        // that order.
        for (class_811 mode : List.of(class_811.field_4322, class_811.field_4321, class_811.field_4317))
            picked.add(((class_1087.Baked) LegacyModels.resolve(stack, client.method_1480(), client.field_1724, mode, 0))
                    .id().toString());
        assertEquals(List.of("test:item/right", "test:item/left", "test:item/other"), picked);
        class_1799 skipped = ScriptItemHandler.apply(new class_1799(class_7923.field_41178.method_10223(new class_2960("stick"))), "item_model", "test:bad");
        // When the definition cannot be used, resolve falls back to the model named after the
        // item, test:item/bad.
        assertEquals("test:item/bad", ((class_1087.Baked) LegacyModels.resolve(skipped, client.method_1480(), client.field_1724, class_811.field_4317, 0))
                .id().toString());
    }

    @Test
    void quadRangeFollowsQuadSelection() {
        start("\"minecraft:stick\", \"minecraft:apple\"", """
                task onItemUpdate takes item do
                    make model ItemModel(item)
                    model.setComponent("item_model", "test:wand")
                    model.setExclusive(true)
                    model.setQuadRange(-1, 1)
                    check item == "minecraft:apple" do
                        model.setQuadRange(5, 3)
                    end
                    model.render()
                end""");
        Main.hold("minecraft:stick", null);
        // Range -1..1 is clamped to one quad, giving 4 vertices; the reversed range 5..3 gives
        // none, yet the layer is still reported with 0.
        assertEquals(Map.of("item_direct", 4), Main.frame().counts());
        Main.hold("minecraft:apple", null);
        assertEquals(Map.of("item_direct", 0), Main.frame().counts());
    }

    @Test
    void childModelFollowsItsParentsTransform() {
        start("", "");
        config.resourcePackMatrixEditing = true;
        ItemModel parent = new ItemModel("minecraft:stick");
        ItemModel child = new ItemModel("minecraft:stick");
        parent.setTranslation(1, 0, 0);
        parent.setRotation(0, 0, 90);
        child.setTranslation(0, 2, 0);
        child.setParent(parent);
        class_4587 matrices = new class_4587();
        child.apply(matrices);
        Vector3f origin = matrices.method_23760().method_23761().getTranslation(new Vector3f());
        // The parent translates by (1, 0, 0) and then rotates 90 degrees about z, which turns the
        // child's (0, 2, 0) into (-2, 0, 0); adding (1, 0, 0) puts the origin at (-1, 0, 0).
        assertArrayEquals(new float[]{-1, 0, 0}, new float[]{origin.x(), origin.y(), origin.z()}, 1e-5f);
        // Making the parent a child of its own child would form a cycle, so it is rejected.
        assertThrows(IllegalArgumentException.class, () -> parent.setParent(child));
    }

    @Test
    void scriptEditsComponentsOfTheModelStack() {
        start("\"minecraft:apple\"", """
                task onItemUpdate takes item do
                    make m ItemModel(item)
                    m.setComponent("minecraft:custom_name", "Hi")
                    m.setComponent("lore", "['a']")
                    m.setComponent("damage", "3")
                    m.setComponent("nbt:Tag", "{a:1b}")
                    m.removeComponent("damage")
                    debugText(m.getComponent("custom_name") + m.getComponent("nbt:Tag") + m.hasComponent("damage") + m.getComponentIds(), true)
                end""");
        Main.hold("minecraft:apple", null);
        Main.frame();
        Main.tick();
        // Short ids gain the minecraft namespace, the custom name is held as a JSON string, the
        // nbt: entry lands in custom_data, the removed damage is gone, and the ids come back
        // sorted.
        assertEquals(List.of("\"Hi\"{a:1b}false[minecraft:custom_data, minecraft:custom_name, minecraft:lore]"), Main.hud());
    }

    /**
     * One spark per tick, each living 3 ticks and moving up 1 per tick. The counters track the
     * spawn, update and death callbacks, and each tick prints the live count followed by the three
     * counters; only the debugText call passed true appears in the hud.
     */
    static final String PARTICLES = """
            make sparks ParticleEmitter("test:spark")
            sparks.setRate(1)
            sparks.setLifetime(3)
            sparks.setVelocity(0, 1, 0)
            sparks.setOnSpawn("spawned")
            sparks.setOnUpdate("updated")
            sparks.setOnDeath("died")
            make spawns 0
            make updates 0
            make deaths 0
            task spawned takes p do
                make spawns spawns + 1
            end
            task updated takes p do
                make updates updates + 1
            end
            task died takes p do
                make deaths deaths + 1
            end
            task onTick do
                debugText("hidden", false)
                debugText(Particles.getCount() + " " + spawns + " " + updates + " " + deaths, true)
            end
            task onItemUpdate takes item do
                make m ItemModel(item)
                m.showPivot()
                m.render()
                sparks.attach(m)
            end""";

    @Test
    void emitterSpawnsMovingParticlesWhileTheItemIsHeld() {
        start("\"minecraft:stick\"", PARTICLES);
        class_310.method_1551().paused = true;
        Main.hold("minecraft:stick", null);
        Main.frame();
        List<String> hud = new ArrayList<>();
        List<Integer> drawn = new ArrayList<>();
        for (int tick = 1; tick <= 8; tick++) {
            // Releasing the item on tick 5 stops spawning at 4 particles; those already alive
            // finish their lifetime, one dying per tick.
            if (tick == 5)
                Main.hold(null, null);
            Main.Tick output = Main.runTick();
            hud.addAll(output.hud());
            List<Vertex> sparks = output.frame().layers().getOrDefault("textured[test:textures/particle/spark.png]", List.of());
            drawn.add(sparks.size());
            if (tick == 3)
                assertEquals(1, sparks.get(0).y() - sparks.get(8).y(), 1e-4);
        }
        // Each of the 4 particles is updated twice and dies once, so the run ends at "0 4 8 4".
        assertEquals(List.of("0 0 0 0", "1 1 0 0", "2 2 1 0", "3 3 3 0", "3 4 5 1", "2 4 7 2", "1 4 8 3", "0 4 8 4"), hud);
        // Every drawn spark adds 4 vertices to the texture's layer.
        assertEquals(List.of(4, 8, 12, 12, 8, 4, 0, 0), drawn);
    }

    Set<Integer> markerColors() {
        return Main.runTick().frame().layers().getOrDefault(MARKER, List.of()).stream()
                .map(Vertex::color).collect(Collectors.toSet());
    }

    @Test
    void markersAppearOnlyWhenEnabled() {
        start("\"minecraft:stick\"", PARTICLES);
        Main.hold("minecraft:stick", null);
        assertEquals(Set.of(), markerColors());
        config.particleEmitterMarkers = true;
        // Each marker option adds vertices in its own color, independently of the other.
        assertEquals(Set.of(0xff40ff70), markerColors());
        config.pivotMarkers = true;
        assertEquals(Set.of(0xff40ff70, 0xffdc80ff), markerColors());
        config.particleEmitterMarkers = false;
        assertEquals(Set.of(0xffdc80ff), markerColors());
    }

    @Test
    void clearFromASpawnCallbackAbortsTheTick() {
        start("\"minecraft:stick\"", """
                make n 0
                make e ParticleEmitter("test:spark")
                e.setRate(3)
                e.setOnSpawn("spawned")
                task spawned do
                    make n n + 1
                    Particles.clear()
                end
                task onItemUpdate takes item do
                    make m ItemModel(item)
                    m.render()
                    e.attach(m)
                end
                task onTick do
                    debugText("n " + n, true)
                end
                """);
        Main.hold("minecraft:stick", null);
        for (int i = 0; i < 3; i++)
            Main.runTick();
        // Clearing from the spawn callback stops that tick after its first spawn, and no later
        // tick spawns again, so n stays 1 over three ticks.
        assertEquals(List.of("n 1"), Main.hud());
    }
}
