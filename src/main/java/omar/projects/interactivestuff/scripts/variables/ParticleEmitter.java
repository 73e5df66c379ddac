/*
 * Script-facing particle emitter that gathers a particle style and per-hand emission state. Its
 * setters validate script input and write into one shared `ParticleStyle`. The constructor
 * validates the type and registers the emitter with `ParticleSystem.INSTANCE`, which reads the
 * public state. Index 0 of `channels` is the main hand and index 1 the off hand. Each channel
 * holds its own pending burst count, live particles and anchor. The emitter records its owning
 * script and that script's generation when it is created. Named callbacks run only while that same
 * generation is still loaded, and any errors are reported back to the script.
 */
package omar.projects.interactivestuff.scripts.variables;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import me.abdelaziz.api.annotation.VynConstructor;
import me.abdelaziz.api.annotation.VynFunc;
import me.abdelaziz.api.annotation.VynType;
import me.abdelaziz.runtime.Environment;
import me.abdelaziz.util.NativeBinder;

import omar.projects.interactivestuff.particles.ParticleCamera;
import omar.projects.interactivestuff.particles.ParticleCurve;
import omar.projects.interactivestuff.particles.ParticleStyle;
import omar.projects.interactivestuff.particles.ParticleSystem;
import omar.projects.interactivestuff.scripts.ScriptExecutionContext;
import omar.projects.interactivestuff.scripts.Utilities.ItemModelRenderRegistry;
import omar.projects.interactivestuff.scripts.objects.Script;

import org.joml.Matrix4f;

@VynType(name = "ParticleEmitter")
public final class ParticleEmitter {
    public final ParticleStyle style = new ParticleStyle();
    public final Channel[] channels = {new Channel(true), new Channel(false)};
    public final Random random = new Random();
    /**
     * The script running at construction time owns the emitter. It is null when there is no script
     * context, and the emitter is then treated as always valid.
     */
    private final Script owner = ScriptExecutionContext.current();
    /**
     * Records the owner's generation at creation. `valid` compares against this to tell whether
     * the script has been reloaded since.
     */
    private final long generation = owner == null ? 0 : owner.getGeneration();
    public double rate;
    public boolean enabled = true, clearOnItemChange;

    @VynConstructor
    public ParticleEmitter(String type) {
        // Runs before registration, so an invalid type throws and the emitter is never registered.
        setType(type);
        ParticleSystem.INSTANCE.register(this);
    }

    @VynFunc
    public void attach(ItemModel model) {
        ItemModelRenderRegistry.bind(this, model);
    }

    @VynFunc
    public void emit() {
        burst(1);
    }

    @VynFunc
    public void burst(int count) {
        // Each call adds 0 to 128 particles to both channels, and a channel's backlog is capped at
        // 128. With pending 100, burst(50) gives 128; burst(-5) adds nothing.
        for (Channel channel : channels) channel.pending = Math.min(128, channel.pending + Math.max(0, Math.min(128, count)));
    }

    @VynFunc
    public void burstForHand(boolean mainHand, int count) {
        // true selects channel 0 (main hand) and false selects channel 1 (off hand).
        Channel channel = channels[mainHand ? 0 : 1];
        channel.pending = Math.min(128, channel.pending + Math.max(0, Math.min(128, count)));
    }

    @VynFunc
    public void start() {
        enabled = true;
    }

    @VynFunc
    public void stop() {
        enabled = false;
        // Drops queued bursts but leaves live particles. `clear` does the opposite and does not
        // change `enabled`.
        for (Channel channel : channels) channel.pending = 0;
    }

    @VynFunc
    public void clear() {
        for (Channel channel : channels) {
            channel.particles.clear();
            channel.pending = 0;
            channel.fraction = 0.0;
        }
    }

    @VynFunc
    public int getCount() {
        return channels[0].particles.size() + channels[1].particles.size();
    }

    @VynFunc
    public void setSeed(int seed) {
        // Script-callable int overload that widens to the long version.
        setSeed((long) seed);
    }

    public void setSeed(long seed) {
        random.setSeed(seed);
    }

    @VynFunc
    public void setType(String value) {
        // Requires a lowercase namespace:path ID. For example, mod:spark passes and Spark fails.
        if (value == null || !value.matches("[a-z0-9_.-]+:[a-z0-9_./-]+")) throw new IllegalArgumentException("Particle type requires a namespaced ID");
        style.type = value;
        // Changing the type drops any custom texture, so `setTexture` has to be called after
        // `setType`.
        style.texture = "";
    }

    @VynFunc
    public void setTexture(String value) {
        // The value must be a PNG under a namespace's textures/ folder.
        if (value == null || !value.matches("[a-z0-9_.-]+:textures/[a-z0-9_./-]+\\.png")) throw new IllegalArgumentException("Use a namespaced PNG path, e.g. pack:textures/particle/spark.png");
        style.texture = value;
    }

    @VynFunc
    public void setRate(double value) {
        rate = range(value, 0, 64, "Emission rate");
    }

    @VynFunc
    public void setLifetime(double value) {
        style.lifetime = range(value, 1, 12000, "Lifetime");
    }

    @VynFunc
    public void setLifetimeSpread(double value) {
        style.lifetimeSpread = range(value, 0, 12000, "Lifetime spread");
    }

    @VynFunc
    public void setPosition(double x, double y, double z) {
        style.x = ParticleCurve.finite(x);
        style.y = ParticleCurve.finite(y);
        style.z = ParticleCurve.finite(z);
    }

    @VynFunc
    public void setSpread(double x, double y, double z) {
        style.spreadX = range(x, 0, 100, "Spread");
        style.spreadY = range(y, 0, 100, "Spread");
        style.spreadZ = range(z, 0, 100, "Spread");
    }

    @VynFunc
    public void setVelocity(double x, double y, double z) {
        style.velocityX = ParticleCurve.finite(x);
        style.velocityY = ParticleCurve.finite(y);
        style.velocityZ = ParticleCurve.finite(z);
    }

    @VynFunc
    public void setVelocitySpread(double x, double y, double z) {
        style.velocitySpreadX = range(x, 0, 100, "Velocity spread");
        style.velocitySpreadY = range(y, 0, 100, "Velocity spread");
        style.velocitySpreadZ = range(z, 0, 100, "Velocity spread");
    }

    @VynFunc
    public void setGravity(double value) {
        style.gravity = ParticleCurve.finite(value);
    }

    @VynFunc
    public void setDrag(double value) {
        style.drag = range(value, 0, 1, "Drag");
    }

    @VynFunc
    public void setAttached(boolean value) {
        // false maps to view space, never to world space.
        setSpace(value ? "item" : "view");
    }

    @VynFunc
    public void setSpace(String value) {
        if (!List.of("item", "view", "world").contains(value)) throw new IllegalArgumentException("Particle space must be item, view or world");
        // item sets `attached`, world sets `worldSpace`, and view leaves both false, so the two
        // flags are never both true.
        style.attached = value.equals("item");
        style.worldSpace = value.equals("world");
    }

    @VynFunc
    public void setDepthTest(boolean value) {
        style.depth = value;
    }

    @VynFunc
    public void setClearOnItemChange(boolean value) {
        clearOnItemChange = value;
    }

    @VynFunc
    public void setLight(int value) {
        if (value < -1 || value > 15) throw new IllegalArgumentException("Particle light must be -1 (item light) or 0..15");
        // -1 keeps the item's light; otherwise the level is packed as both sky and block light
        style.light = value == -1 ? -1 : (value << 20) | (value << 4);
    }

    @VynFunc
    public void setAnimation(String mode, double frameTicks) {
        if (!List.of("lifetime", "loop", "random", "first").contains(mode)) throw new IllegalArgumentException("Animation must be lifetime, loop, random or first");
        style.animation = mode;
        // Frame duration must lie between 0.05 and 12000 ticks.
        style.frameTicks = range(frameTicks, 0.05, 12000, "Animation frame duration");
    }

    @VynFunc
    public void setSize(double value) {
        style.size = ParticleCurve.constant(range(value, 0, 100, "Size"));
    }

    @VynFunc
    public void setOpacity(double value) {
        style.opacity = ParticleCurve.constant(range(value, 0, 1, "Opacity"));
    }

    @VynFunc
    public void setRotation(double value) {
        style.rotation = ParticleCurve.constant(value);
    }

    @VynFunc
    public void setSizeOverLife(double start, double end, String easing) {
        style.size = ParticleCurve.between(range(start, 0, 100, "Size"), range(end, 0, 100, "Size"), easing);
    }

    @VynFunc
    public void setOpacityOverLife(double start, double end, String easing) {
        style.opacity = ParticleCurve.between(range(start, 0, 1, "Opacity"), range(end, 0, 1, "Opacity"), easing);
    }

    @VynFunc
    public void setRotationOverLife(double start, double end, String easing) {
        style.rotation = ParticleCurve.between(start, end, easing);
    }

    @VynFunc
    public void addSizeKeyframe(double progress, double value, String easing) {
        // Adds to whatever curve is already set, so `setSize` or `setSizeOverLife` should come
        // before the keyframes they are meant to extend.
        style.size = style.size.key(progress, range(value, 0, 100, "Size"), easing);
    }

    @VynFunc
    public void addOpacityKeyframe(double progress, double value, String easing) {
        style.opacity = style.opacity.key(progress, range(value, 0, 1, "Opacity"), easing);
    }

    @VynFunc
    public void addRotationKeyframe(double progress, double value, String easing) {
        style.rotation = style.rotation.key(progress, value, easing);
    }

    @VynFunc
    public void setColor(int red, int green, int blue) {
        // A constant color is expressed as a linear curve whose start and end values are the same.
        setColorOverLife(red, green, blue, red, green, blue, "linear");
    }

    @VynFunc
    public void setColorOverLife(int startRed, int startGreen, int startBlue, int endRed, int endGreen, int endBlue, String easing) {
        style.red = ParticleCurve.between(color(startRed), color(endRed), easing);
        style.green = ParticleCurve.between(color(startGreen), color(endGreen), easing);
        style.blue = ParticleCurve.between(color(startBlue), color(endBlue), easing);
    }

    @VynFunc
    public void addColorKeyframe(double progress, int red, int green, int blue, String easing) {
        // Each RGB channel has its own curve, so a keyframe is added to all three at the same
        // progress and with the same easing.
        style.red = style.red.key(progress, color(red), easing);
        style.green = style.green.key(progress, color(green), easing);
        style.blue = style.blue.key(progress, color(blue), easing);
    }

    @VynFunc
    public void setOnSpawn(String callback) {
        // Stores a function name that `callback` looks up later, not a function object.
        style.onSpawn = callback;
    }

    @VynFunc
    public void setOnUpdate(String callback) {
        style.onUpdate = callback;
    }

    @VynFunc
    public void setOnDeath(String callback) {
        style.onDeath = callback;
    }

    public boolean valid() {
        // Since && binds tighter than ||, this reads owner == null || (same generation && LOADED).
        return owner == null || owner.getGeneration() == generation && owner.getState() == Script.State.LOADED;
    }

    public void callback(String name, Particle particle) {
        // Null or empty names, ownerless emitters and stale scripts are skipped without any error.
        if (name == null || name.isEmpty() || owner == null || !valid()) return;
        try {
            // The function is looked up inside the script context, so a missing function throws
            // there and is reported through `owner.fail` the same way as errors from the callback
            // body.
            ScriptExecutionContext.run(owner, () -> {
                Environment environment = owner.getEnvironment();
                if (!environment.hasFunction(name)) throw new IllegalArgumentException("Missing particle callback task: " + name);
                // The particle is wrapped as a script value and passed as the only argument.
                environment.getFunction(name).call(environment, List.of(NativeBinder.toValue(environment, particle)));
            });
        } catch (Exception error) {
            owner.fail("particle " + name, error);
        }
    }

    private static double color(int value) {
        // Rejects values outside 0..255, and otherwise maps 255 to 1.0 and 128 to about 0.502.
        return range(value, 0, 255, "Color") / 255.0;
    }

    private static double range(double value, double minimum, double maximum, String label) {
        // NaN and infinities fail the `isFinite` check. The message prints doubles, for example
        // setDrag(1.5) throws "Drag must be between 0.0 and 1.0".
        if (!Double.isFinite(value) || value < minimum || value > maximum) throw new IllegalArgumentException(label + " must be between " + minimum + " and " + maximum);
        return value;
    }

    public static final class Channel {
        public final boolean mainHand;
        /**
         * A `LinkedHashSet` keeps insertion order while rejecting a particle that is added twice.
         */
        public final Set<Particle> particles = new LinkedHashSet<>();
        public Matrix4f anchor = new Matrix4f();
        public ParticleCamera camera = ParticleCamera.IDENTITY;
        /**
         * Both start at Long.MIN_VALUE, below any real counter value.
         */
        public long boundTick = Long.MIN_VALUE, boundFrame = Long.MIN_VALUE;
        public String item = "";
        public int light;
        public int pending;
        public double fraction, rate;
        public ParticleStyle style;

        private Channel(boolean mainHand) {
            this.mainHand = mainHand;
        }
    }
}
