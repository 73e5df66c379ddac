/*
 * Owns a bounded list of emitters, each with two channels, where index 0 is the main hand and
 * index 1 the off hand. bind() records the hand state for each frame, tick() ages and spawns
 * particles once per game tick, and beginFrame() together with snapshot() produce interpolated
 * draw data between ticks. clear() bumps a generation counter, and tick() checks it so it stops as
 * soon as a script callback clears the system mid-loop. The total number of live particles is held
 * to a limit set by the caller, and births refused at that limit are added to a dropped count.
 */
package omar.projects.interactivestuff.particles;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiPredicate;

import me.abdelaziz.api.annotation.VynFunc;
import me.abdelaziz.api.annotation.VynType;

import omar.projects.interactivestuff.scripts.variables.Particle;
import omar.projects.interactivestuff.scripts.variables.ParticleEmitter;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/** Singleton owner of bounded particle emitters for both held items. */
@VynType(name = "Particles")
public final class ParticleSystem {
    public static final ParticleSystem INSTANCE = new ParticleSystem();
    private final List<ParticleEmitter> emitters = new ArrayList<>();
    /**
     * tick counts game ticks, frame counts render frames, generation changes on each clear(), and
     * dropped totals the births refused.
     */
    private long tick, frame, generation, dropped;
    /**
     * The part of a tick that has elapsed since the last tick(), capped at 1 and reset to 0 on
     * every tick.
     */
    private double interpolation;
    private boolean visible = true;
    private ParticleCamera camera = ParticleCamera.IDENTITY;

    public void setCamera(ParticleCamera camera) {
        this.camera = camera;
    }

    public void register(ParticleEmitter emitter) {
        if (emitters.size() >= 256) throw new IllegalArgumentException("Maximum 256 particle emitters per session");
        emitters.add(emitter);
    }

    public void bind(ParticleEmitter emitter, boolean mainHand, String item, Matrix4f anchor, int light) {
        ParticleEmitter.Channel channel = emitter.channels[mainHand ? 0 : 1];
        // On an item change, the old particles are removed or finished at the old anchor; this
        // must run before the anchor is overwritten below.
        if (!channel.item.equals(item)) {
            if (emitter.clearOnItemChange) channel.particles.clear();
            else for (Particle particle : channel.particles) particle.finishAt(channel.anchor);
        }
        channel.item = item;
        // The matrix is copied, so the caller can reuse its own matrix afterward.
        channel.anchor = new Matrix4f(anchor);
        channel.light = light;
        channel.boundTick = tick;
        // tick() compares boundFrame with frame to decide whether the hand is still bound.
        channel.boundFrame = frame;
        // The style, rate and camera are captured at bind time, so changes to the emitter take
        // effect at the next bind.
        channel.style = emitter.style.copy();
        channel.rate = emitter.rate;
        channel.camera = camera;
    }

    public void beginFrame(double deltaTicks) {
        frame++;
        // For example, three frames of 0.4 ticks give 0.4, 0.8 and then 1.0 rather than 1.2;
        // negative deltas add nothing.
        interpolation = Math.min(1, interpolation + Math.max(0, deltaTicks));
    }

    public void tick(boolean enabled, double density, int limit, boolean firstPerson) {
        // Treats every bound item as still held.
        tick(enabled, density, limit, firstPerson, (mainHand, item) -> true);
    }

    public void tick(boolean enabled, double density, int limit, boolean firstPerson,
            BiPredicate<Boolean, String> heldItem) {
        tick++;
        interpolation = 0;
        // snapshot() returns nothing while the view is not in first person.
        visible = firstPerson;
        // When disabled, particles are cleared but the emitters stay registered.
        if (!enabled) {
            for (ParticleEmitter emitter : emitters) emitter.clear();
            return;
        }
        // The limit is clamped to 0–4096 and density to 0–2.
        int maximum = Math.max(0, Math.min(4096, limit));
        double multiplier = Math.max(0, Math.min(2, density));
        // Captured so that a clear() made inside a callback can be detected and the loop
        // abandoned.
        final long currentGeneration = generation;
        emitters.removeIf(emitter -> !emitter.valid());
        int live = getCount();
        // The loop runs over a copy, so callbacks that change the emitter list do not disturb it.
        for (ParticleEmitter emitter : List.copyOf(emitters)) {
            for (ParticleEmitter.Channel channel : emitter.channels) {
                if (currentGeneration != generation) return;
                // The sentinel check must come first: frame − Long.MIN_VALUE overflows to a
                // negative number, which would pass the "<= 1" test for a channel that was never
                // bound.
                boolean active = firstPerson && channel.boundFrame != Long.MIN_VALUE
                        && frame - channel.boundFrame <= 1 && heldItem.test(channel.mainHand, channel.item);
                if (!active) {
                    // An inactive channel discards any partial birth it has built up, so it does
                    // not burst when it becomes active again.
                    channel.fraction = 0;
                    channel.pending = 0;
                    if (emitter.clearOnItemChange) {
                        live -= channel.particles.size();
                        channel.particles.clear();
                    } else for (Particle particle : channel.particles) particle.finishAt(channel.anchor);
                }
                for (Particle particle : List.copyOf(channel.particles)) {
                    // Skips particles that an earlier callback in this loop has already removed.
                    if (!channel.particles.contains(particle)) continue;
                    particle.tick();
                    if (particle.isAlive()) emitter.callback(particle.style.onUpdate, particle);
                    // While live is above the limit, each particle visited is culled in turn; with
                    // a limit of 100 and 103 live, the next three particles visited are removed.
                    if (!particle.isAlive() || !emitter.valid() || live > maximum) {
                        // live drops only if the removal succeeded, but onDeath fires in either
                        // case.
                        if (channel.particles.remove(particle)) live--;
                        emitter.callback(particle.style.onDeath, particle);
                    }
                    if (currentGeneration != generation) return;
                }
                live = getCount();
                if (!active) continue;
                if (!emitter.enabled || !emitter.valid()) continue;
                // Births accumulate as a fraction: with rate 0.3 and density 1 the total goes 0.3,
                // 0.6, 0.9, 1.2, which gives one birth on the fourth tick and leaves 0.2; pending
                // births are scaled by density too.
                channel.fraction += channel.rate * multiplier + channel.pending * multiplier;
                channel.pending = 0;
                // At most 128 births per channel per tick; the whole part is removed even when
                // capped, so 130.5 gives 128 births and leaves 0.5.
                int births = Math.min(128, (int) channel.fraction);
                channel.fraction -= (int) channel.fraction;
                for (int i = 0; i < births; i++) {
                    if (live >= maximum) {
                        // Births left over once the limit is reached are added to dropped.
                        dropped += births - i;
                        break;
                    }
                    Particle particle = new Particle(channel.style.copy(), emitter.random, channel.anchor,
                            channel.mainHand, channel.camera);
                    channel.particles.add(particle);
                    live++;
                    emitter.callback(particle.style.onSpawn, particle);
                    if (currentGeneration != generation) return;
                    // Resetting the previous position after onSpawn keeps a callback that moves
                    // the particle from drawing a streak from where it was built.
                    particle.previousX = particle.x;
                    particle.previousY = particle.y;
                    particle.previousZ = particle.z;
                    // Callbacks can change the emitters, so recount the live particles.
                    live = getCount();
                    // If a callback invalidated the emitter, its particles are cleared and this
                    // channel stops spawning.
                    if (!emitter.valid()) {
                        emitter.clear();
                        break;
                    }
                }
            }
        }
    }

    public List<DrawParticle> snapshot(boolean markers) {
        ArrayList<DrawParticle> result = new ArrayList<>();
        if (!visible) return result;
        for (ParticleEmitter emitter : emitters) {
            if (!emitter.valid()) continue;
            for (ParticleEmitter.Channel channel : emitter.channels) {
                for (Particle particle : channel.particles) {
                    if (!particle.isAlive()) continue;
                    double progress = particle.progress(interpolation);
                    // Size is clamped to 0–100, and particles that are zero-sized, transparent or
                    // at a non-finite position are skipped.
                    double size = Math.max(0, Math.min(100, particle.style.size.sample(progress)));
                    Vector3f position = particle.position(channel.anchor, interpolation, camera);
                    int alpha = color(particle.style.opacity.sample(progress));
                    if (size == 0 || alpha == 0 || !position.isFinite()) continue;
                    // Packs ARGB with alpha in the high byte; an opacity of 0.5 becomes 128, or
                    // 0x80.
                    int rgba = (alpha << 24)
                            | (color(particle.style.red.sample(progress)) << 16)
                            | (color(particle.style.green.sample(progress)) << 8)
                            | color(particle.style.blue.sample(progress));
                    result.add(new DrawParticle(position, (float) size,
                            (float) (particle.style.rotation.sample(progress) % 360.0), rgba,
                            particle.style.light == -1 ? channel.light : particle.style.light,
                            particle.style.type, particle.style.texture, particle.style.animation,
                            particle.style.frameTicks,
                            Math.max(0, particle.age - 1 + interpolation), progress,
                            particle.variant, particle.style.depth, Marker.NONE));
                }
                // Markers appear only for channels bound during the current tick.
                if (markers && channel.boundTick == tick)
                    result.add(DrawParticle.markerAt(channel.anchor.transformPosition(
                            new Vector3f((float) channel.style.x, (float) channel.style.y, (float) channel.style.z)),
                            channel.mainHand));
            }
        }
        // Sorted by ascending z of the drawn position.
        result.sort(Comparator.comparingDouble(particle -> particle.position.z));
        return result;
    }

    private static int color(double value) {
        // Clamps to 0–1 and then scales, so 0.5 becomes round(127.5) = 128.
        return (int) Math.round(Math.max(0, Math.min(1, value)) * 255);
    }

    @VynFunc
    public int getCount() {
        return emitters.stream().mapToInt(ParticleEmitter::getCount).sum();
    }

    @VynFunc
    public int getEmitterCount() {
        return emitters.size();
    }

    @VynFunc
    public long getDroppedCount() {
        return dropped;
    }

    @VynFunc
    public void clear() {
        // Bumping generation makes any tick() in progress return at its next check.
        generation++;
        for (ParticleEmitter emitter : emitters) emitter.clear();
    }

    /**
     * The tick and frame counters are not reset, so boundFrame values saved earlier still compare
     * against an increasing frame.
     */
    public void reset() {
        clear();
        emitters.clear();
        interpolation = 0;
        dropped = 0;
        camera = ParticleCamera.IDENTITY;
        visible = true;
    }

    public enum Marker { NONE, EMITTER, PIVOT }

    public record DrawParticle(Vector3f position, float size, float rotation, int color, int light,
                               String type, String texture, String animation, double frameTicks,
                               double age, double progress, int variant, boolean depth, Marker markerKind) {
        public boolean marker() {
            return markerKind != Marker.NONE;
        }

        public boolean depthTest(boolean markersThroughItems) {
            // Markers are depth-tested unless they are drawn through items; ordinary particles
            // follow their style's depth flag.
            return marker() ? !markersThroughItems : depth;
        }

        public static DrawParticle markerAt(Vector3f position, boolean mainHand) {
            return markerAt(position, mainHand, true);
        }

        public static DrawParticle markerAt(Vector3f position, boolean mainHand, boolean throughItems) {
            // A small, opaque marker whose color depends on the hand, with a fixed light value and
            // a "first" animation.
            return new DrawParticle(new Vector3f(position), .025f, 0, mainHand ? 0xff40ff70 : 0xffffa040,
                    15728880, "", "", "first", 1, 0, 0, 0, !throughItems, Marker.EMITTER);
        }

        public static DrawParticle pivotAt(Vector3f position, boolean mainHand) {
            return pivotAt(position, mainHand, true);
        }

        public static DrawParticle pivotAt(Vector3f position, boolean mainHand, boolean throughItems) {
            return new DrawParticle(new Vector3f(position), .025f, 0, mainHand ? 0xffdc80ff : 0xff9c90ff,
                    15728880, "", "", "first", 1, 0, 0, 0, !throughItems, Marker.PIVOT);
        }
    }
}
