/*
 * Drives the per-tick client work from one shared instance: register hooks tick to the end of
 * every client tick and renderHud to the HUD event. Each tick runs in a fixed order: waits that
 * are due, then the scripts' onTick callbacks, then the particle system (fed the current config
 * values and a held-item check), and last the debug text handler's end-of-tick step. waitTicks and
 * clearWaits share the one scheduler, so clearing on a reload drops waits queued by the previous
 * scripts. The HUD pass only draws the lines the debug text handler has rendered.
 */
package omar.projects.interactivestuff.handlers;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_746;

import omar.projects.interactivestuff.IS;
import omar.projects.interactivestuff.handlers.config.ConfigHandler;
import omar.projects.interactivestuff.particles.ParticleSystem;
import omar.projects.interactivestuff.runtime.TickScheduler;
import omar.projects.interactivestuff.scripts.ScriptInterpreter;
import omar.projects.interactivestuff.scripts.handlers.DebugTextHandler;
import omar.projects.interactivestuff.scripts.objects.Script;

/**
 * Runs the per-tick work: pending waits, onTick scripts, particles and the debug text, and draws the debug
 * text on the HUD.
 */
public final class BackgroundLoopHandler {
    /**
     * Created eagerly; each call to register adds another pair of listeners, so it is meant to be
     * called once.
     */
    private static final BackgroundLoopHandler INSTANCE = new BackgroundLoopHandler();

    private static final int TEXT_X = 2;
    private static final int TEXT_Y = 2;
    /**
     * Each debug line sits 10 pixels below the previous one, so the third line is drawn at y = 2 +
     * 2 * 10 = 22.
     */
    private static final int LINE_HEIGHT = 10;
    private static final int TEXT_COLOR = 0xFFFFFF;

    /** A wait that throws is dropped and logged; the other waits still run. */
    private final TickScheduler scheduler = new TickScheduler(
            error -> IS.LOGGER.error("A scheduled script task failed", error));

    private BackgroundLoopHandler() {
    }

    public static BackgroundLoopHandler getInstance() {
        return INSTANCE;
    }

    /** Adds the tick and HUD callbacks. */
    public void register() {
        ClientTickEvents.END_CLIENT_TICK.register(this::tick);
        HudRenderCallback.EVENT.register(this::renderHud);
    }

    /** Runs the action after the given number of client ticks, at least one. */
    public void waitTicks(int ticks, Runnable action) {
        scheduler.once(ticks, action);
    }

    /** Drops every pending wait, e.g. when the scripts are reloaded. */
    public void clearWaits() {
        scheduler.clear();
    }

    private void tick(class_310 client) {
        // Waits that are due run before the onTick callbacks of the same tick.
        scheduler.tick();

        for (Script script : ScriptInterpreter.runtime().callbacks(Script.FunctionType.ON_TICK)) {
            // A script that failed since the last load keeps its place in the list, so it is checked again.
            if (script.hasCallback(Script.FunctionType.ON_TICK))
                script.callTask("onTick");
        }

        ConfigHandler config = ConfigHandler.INSTANCE;
        class_746 player = client.field_1724;
        // Without a player this is false; the particle tick receives it together with the three
        // config values.
        boolean firstPerson = player != null && client.field_1690.method_31044().method_31034();
        // The lambda reads client.field_1724 each time it is called, not the player captured
        // above, so it checks whoever is the player at that moment.
        ParticleSystem.INSTANCE.tick(config.enableParticles, config.particleDensity, config.particleLimit, firstPerson,
                (mainHand, item) -> holds(client.field_1724, mainHand, item));

        // The handler instance can be null, and then its end-of-tick step is skipped.
        if (DebugTextHandler.INSTANCE != null)
            DebugTextHandler.INSTANCE.onTickEnd();
    }

    /** Whether the player's main or off hand still holds an item with that id. */
    private static boolean holds(class_746 player, boolean mainHand, String item) {
        // A null player, a null stack or an empty stack gives false; otherwise the item's registry
        // id must equal the string exactly.
        if (player == null)
            return false;
        class_1799 stack = mainHand ? player.method_6047() : player.method_6079();
        return stack != null && !stack.method_7960() && RenderHandler.itemId(stack).equals(item);
    }

    private void renderHud(class_332 context, float tickDelta) {
        List<String> lines = DebugTextHandler.getRenderedTexts();
        // Nothing is drawn when no line was rendered, and the client is not looked up.
        if (lines.isEmpty())
            return;
        class_310 client = class_310.method_1551();
        int y = TEXT_Y;
        for (String line : lines) {
            context.method_25303(client.field_1772, line, TEXT_X, y, TEXT_COLOR);
            y += LINE_HEIGHT;
        }
    }
}
