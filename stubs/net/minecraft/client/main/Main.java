// Stand-in for Minecraft's client main class, not served by any registry: the stand-in game (the host's part only).
package net.minecraft.client.main;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.model.loading.v1.PreparableModelLoadingPlugin;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.resource.ResourceManagerHelper;
import net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_2248;
import net.minecraft.class_243;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3264;
import net.minecraft.class_3300;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3414;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_811;

import omar.projects.interactivestuff.handlers.RenderHandler;

/**
 * The stand-in game. Command line: [--config DIR] [--ticks N] [--hold ITEM_ID] [--offhand ITEM_ID] PACK_DIR...
 *
 * <p>Resource packs, bottom first (a later one wins): "fabric" = the mod's own resources (system property
 * "standin.modResources", else ./src/main/resources, else the classpath folder holding fabric.mod.json), then
 * each PACK_DIR as "file/&lt;folder name&gt;" (a folder holding assets/&lt;namespace&gt;/...).
 *
 * <p>API for tests (all static):
 * <ul>
 * <li>{@code start(Path configDir, List<Path> packDirs)} -> the client. The first call registers the vanilla items
 * and sounds, makes the client, world and player, runs the client entrypoints of fabric.mod.json once per JVM;
 * every call sets the config dir (null: the default) and the packs, then reloads.</li>
 * <li>{@code reload()}: language, Fabric reload listeners, model-loading plugins, then baking.</li>
 * <li>{@code tick()}: fires END_CLIENT_TICK. {@code frame()} -> {@link Frame}: the held-item frame's vertices per
 * layer. {@code hud()} -> the HUD text lines. {@code runTick()} does the three and returns a {@link Tick}.</li>
 * <li>{@code chat()} all chat lines so far; {@code newChat()} those since its last call.</li>
 * <li>{@code hold(mainItemId, offItemId)} (null or "" = empty hand); {@code openOptions()} opens the Options
 * screen; {@code pressSettingsKey()} queues one press of key.interactivestuff.settings (handled at the next tick);
 * mods such as modmenu are loaded with -Dstandin.mods=modmenu; {@code press(label)} presses an active button of the open
 * screen by its text; {@code screenText()} the text the open screen draws.</li>
 * </ul>
 */
public final class Main {
    /** What one frame drew: layer name -> the vertices, in first-draw order. */
    public record Frame(Map<String, List<class_4588.Vertex>> layers) {
        public Map<String, Integer> counts() {
            Map<String, Integer> counts = new LinkedHashMap<>();
            layers.forEach((layer, vertices) -> counts.put(layer, vertices.size()));
            return counts;
        }
    }

    /** One tick's output: the new chat lines, the HUD lines and the frame. */
    public record Tick(List<String> chat, List<String> hud, Frame frame) {
    }

    public static final int FULL_LIGHT = 0xF000F0;
    private static boolean started;
    private static Path modRoot;
    private static List<Path> packDirs = List.of();
    private static int chatSeen;

    private Main() {
    }

    public static void main(String[] args) {
        Path config = null;
        int ticks = 1;
        String main = null;
        String off = null;
        List<Path> packs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--config" -> config = Path.of(args[++i]);
                case "--ticks" -> ticks = Integer.parseInt(args[++i]);
                case "--hold" -> main = args[++i];
                case "--offhand" -> off = args[++i];
                default -> {
                    if (args[i].startsWith("--")) {
                        throw new IllegalArgumentException("Usage: [--config DIR] [--ticks N] [--hold ITEM_ID] "
                                + "[--offhand ITEM_ID] PACK_DIR...; unknown option " + args[i]);
                    }
                    packs.add(Path.of(args[i]));
                }
            }
        }
        start(config, packs);
        hold(main, off);
        print("start", newChat(), List.of(), null);
        for (int tick = 1; tick <= ticks; tick++) {
            Tick output = runTick();
            print("tick " + tick, output.chat(), output.hud(), output.frame());
        }
    }

    private static void print(String title, List<String> chat, List<String> hud, Frame frame) {
        System.out.println(title);
        chat.forEach(line -> System.out.println("  chat: " + line));
        hud.forEach(line -> System.out.println("  hud: " + line));
        if (frame != null) {
            frame.counts().forEach((layer, count) -> System.out.println("  layer " + layer + ": " + count + " vertices"));
        }
    }

    public static synchronized class_310 start(Path configDir, List<Path> packs) {
        FabricLoader.getInstance().setConfigDir(configDir);
        packDirs = List.copyOf(packs);
        class_310 client = class_310.method_1551();
        if (!started) {
            started = true;
            registerVanilla();
            client.field_1687 = new class_638();
            client.field_1724 = new class_746(client.field_1687);
            modRoot = findModRoot();
            FabricLoader.getInstance().setModRoot(modRoot);
            for (ClientModInitializer entrypoint : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
                entrypoint.onInitializeClient();
            }
        }
        reload();
        return client;
    }

    private static void registerVanilla() {
        for (String item : List.of("air", "stick", "diamond_sword", "apple", "stone")) {
            class_7923.field_41178.register(new class_2960(item), new class_1792());
        }
        for (String block : List.of("air", "stone")) {
            class_7923.field_41175.register(new class_2960(block), new class_2248());
        }
        for (String sound : List.of("block.note_block.harp", "entity.experience_orb.pickup", "ui.button.click")) {
            class_7923.field_41172.register(new class_2960(sound), new class_3414(new class_2960(sound)));
        }
    }

    private static Path findModRoot() {
        String property = System.getProperty("standin.modResources");
        if (property != null) {
            return Path.of(property).toAbsolutePath();
        }
        Path local = Path.of("src", "main", "resources").toAbsolutePath();
        if (Files.isRegularFile(local.resolve("fabric.mod.json"))) {
            return local;
        }
        try {
            URL url = Main.class.getClassLoader().getResource("fabric.mod.json");
            if (url != null && url.getProtocol().equals("file")) {
                return Path.of(url.toURI()).getParent();
            }
        } catch (Exception ignored) {
            // Falls through to the error below.
        }
        throw new IllegalStateException("No fabric.mod.json: run from the project folder or set -Dstandin.modResources");
    }

    /** Reloads the resources: language, reload listeners, model-loading plugins, then baking. */
    public static synchronized void reload() {
        class_310 client = class_310.method_1551();
        List<class_3300.Pack> packs = new ArrayList<>();
        packs.add(new class_3300.Pack("fabric", modRoot));
        for (Path dir : packDirs) {
            packs.add(new class_3300.Pack("file/" + dir.toAbsolutePath().normalize().getFileName(), dir));
        }
        class_3300 resources = new class_3300(packs);
        client.resourceManager = resources;
        class_2477.load(resources);
        for (SimpleSynchronousResourceReloadListener listener : ResourceManagerHelper.get(class_3264.field_14188).listeners()) {
            listener.method_14491(resources);
        }
        PreparableModelLoadingPlugin.Context context = new PreparableModelLoadingPlugin.Context();
        for (PreparableModelLoadingPlugin.Registration<?> registration : PreparableModelLoadingPlugin.REGISTERED) {
            // Runnable::run runs each plugin's data loading on this thread at once, while the game
            // hands it a background executor and loads it asynchronously.
            registration.run(resources, Runnable::run, context);
        }
        class_1092 models = client.method_1554();
        models.interactivestuff$models().clear();
        // Models are not read from the packs' JSON: every registered item gets a flat model and
        // each plugin-added id a cube, while the game bakes each from its model file.
        for (class_2960 item : class_7923.field_41178.method_10235()) {
            class_2960 id = new class_2960(item.method_12836(), "item/" + item.method_12832());
            models.interactivestuff$models().put(id, class_1087.Baked.flat(id));
        }
        for (class_2960 id : context.models()) {
            models.interactivestuff$models().put(id, class_1087.Baked.cube(id));
        }
    }

    /** Fires END_CLIENT_TICK (the world's time moves on by one). */
    public static void tick() {
        class_310 client = class_310.method_1551();
        client.field_1687.timeOfDay++;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Renders the held items, with RenderHandler where the two render mixins inject. */
    public static Frame frame() {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        client.field_1773.camera.position = new class_243(player.x, player.y + 1.62, player.z);
        class_4597.class_4598 immediate = new class_4597.class_4598();
        RenderHandler.beginFrame();
        for (class_1268 hand : class_1268.values()) {
            class_1799 stack = player.method_5998(hand);
            if (stack.method_7960()) {
                continue;
            }
            boolean left = hand == class_1268.field_5810;
            class_811 mode = left ? class_811.field_4321 : class_811.field_4322;
            class_4587 matrices = new class_4587();
            // No equip progress or swing here: the game's held-item renderer also lowers the item
            // by 0.6 times the equip progress and applies the swing.
            matrices.method_22904(left ? -0.56 : 0.56, -0.52, -0.72);
            if (!RenderHandler.renderItem(client.method_1480(), player, stack, mode, matrices, immediate, FULL_LIGHT)) {
                class_1087 model = client.method_1480().method_4019(stack, client.field_1687, player, player.method_5628() + mode.ordinal());
                client.method_1480().method_23179(stack, mode, left, matrices, immediate, FULL_LIGHT, class_4608.field_21444, model);
            }
        }
        RenderHandler.endFrame(immediate);
        immediate.method_22993();
        Map<String, List<class_4588.Vertex>> layers = new LinkedHashMap<>();
        for (Map.Entry<class_1921, List<class_4588.Vertex>> entry : immediate.drawn().entrySet()) {
            layers.put(entry.getKey().name(), List.copyOf(entry.getValue()));
        }
        return new Frame(layers);
    }

    /** Draws the HUD and returns its text lines. */
    public static List<String> hud() {
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, class_310.method_1551().method_1488());
        return context.lines();
    }

    public static Tick runTick() {
        tick();
        Frame frame = frame();
        return new Tick(newChat(), hud(), frame);
    }

    public static List<String> chat() {
        return class_310.method_1551().field_1724.messages.stream().map(class_2561::getString).toList();
    }

    public static List<String> newChat() {
        List<String> all = chat();
        List<String> fresh = all.subList(Math.min(chatSeen, all.size()), all.size());
        chatSeen = all.size();
        return List.copyOf(fresh);
    }

    /** Puts new stacks of those items in the hands; null or "" leaves a hand empty. */
    public static void hold(String mainItem, String offItem) {
        class_746 player = class_310.method_1551().field_1724;
        player.method_6122(class_1268.field_5808, stack(mainItem));
        player.method_6122(class_1268.field_5810, stack(offItem));
    }

    private static class_1799 stack(String id) {
        if (id == null || id.isEmpty()) {
            return class_1799.field_8037;
        }
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return new class_1799(item);
    }

    public static class_429 openOptions() {
        class_310 client = class_310.method_1551();
        class_429 screen = new class_429(client.field_1755, client.field_1690);
        client.method_1507(screen);
        return screen;
    }

    public static void pressSettingsKey() {
        class_304 binding = class_304.byName("key.interactivestuff.settings");
        if (binding == null) {
            throw new IllegalStateException("The settings key binding was not registered");
        }
        binding.press();
    }

    /** Presses the first active button of the open screen whose text is the label; false when there is none. */
    public static boolean press(String label) {
        class_310 client = class_310.method_1551();
        if (client.field_1755 == null) {
            return false;
        }
        for (class_339 widget : List.copyOf(client.field_1755.widgets())) {
            if (widget instanceof class_4185 button && button.field_22763 && button.method_25369().getString().equals(label)) {
                button.method_25306();
                return true;
            }
        }
        return false;
    }

    /** The text the open screen draws (empty when none is open). */
    public static List<String> screenText() {
        class_310 client = class_310.method_1551();
        class_332 context = new class_332();
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, 0, 0, client.method_1488());
        }
        return context.lines();
    }
}
