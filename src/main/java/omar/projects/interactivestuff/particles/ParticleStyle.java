/*
 * Mutable set of per-particle settings: spawn offset and spread, velocity and its spread, gravity
 * and drag, lifetime, animation, the curves for each channel, lighting, and the names of
 * callbacks. copy() produces a field-by-field duplicate. Curves are shared by reference, since
 * ParticleCurve has no method that changes an existing curve.
 */
package omar.projects.interactivestuff.particles;

/** Mutable, copy-on-use appearance and binding state. */
public final class ParticleStyle {
    public String type, texture = "", animation = "lifetime";
    public double lifetime = 20, lifetimeSpread, frameTicks = 1.0;
    public double x, y, z, spreadX, spreadY, spreadZ;
    public double velocityX, velocityY, velocityZ, velocitySpreadX, velocitySpreadY, velocitySpreadZ;
    public double gravity, drag;
    public boolean attached, worldSpace, depth = true;
    /**
     * The value -1 means "use the light the channel was bound with"; snapshot() checks for it.
     */
    public int light = -1;
    /**
     * Defaults draw a small, opaque, unrotated white particle.
     */
    public ParticleCurve size = ParticleCurve.constant(.06), opacity = ParticleCurve.constant(1),
            rotation = ParticleCurve.constant(0), red = ParticleCurve.constant(1),
            green = ParticleCurve.constant(1), blue = ParticleCurve.constant(1);
    public String onSpawn = "", onUpdate = "", onDeath = "";

    /**
     * bind() and each spawn take their own copy, so later edits to an emitter's style change only
     * future binds and the particles spawned after them.
     */
    public ParticleStyle copy() {
        ParticleStyle copy = new ParticleStyle();
        copy.type = type;
        copy.texture = texture;
        copy.animation = animation;
        copy.lifetime = lifetime;
        copy.lifetimeSpread = lifetimeSpread;
        copy.frameTicks = frameTicks;
        copy.x = x;
        copy.y = y;
        copy.z = z;
        copy.spreadX = spreadX;
        copy.spreadY = spreadY;
        copy.spreadZ = spreadZ;
        copy.velocityX = velocityX;
        copy.velocityY = velocityY;
        copy.velocityZ = velocityZ;
        copy.velocitySpreadX = velocitySpreadX;
        copy.velocitySpreadY = velocitySpreadY;
        copy.velocitySpreadZ = velocitySpreadZ;
        copy.gravity = gravity;
        copy.drag = drag;
        copy.attached = attached;
        copy.worldSpace = worldSpace;
        copy.depth = depth;
        copy.light = light;
        copy.size = size;
        copy.opacity = opacity;
        copy.rotation = rotation;
        copy.red = red;
        copy.green = green;
        copy.blue = blue;
        copy.onSpawn = onSpawn;
        copy.onUpdate = onUpdate;
        copy.onDeath = onDeath;
        return copy;
    }
}
