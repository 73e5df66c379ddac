/*
 * Simulates one particle and exposes it to scripts through the annotated getters and setters. The
 * constructor samples lifetime, offset and velocity around the style's values with symmetric
 * random jitter. Unless the style is attached, it then moves them through the anchor matrix, and
 * for world-space styles also through the camera. Each `tick()` applies gravity and drag, advances
 * the position and records the old one. The `position` methods blend the old and new positions for
 * a frame and map the result back into view space or through the anchor.
 */
package omar.projects.interactivestuff.scripts.variables;

import java.util.Random;

import me.abdelaziz.api.annotation.VynFunc;
import me.abdelaziz.api.annotation.VynType;

import omar.projects.interactivestuff.particles.ParticleCamera;
import omar.projects.interactivestuff.particles.ParticleCurve;
import omar.projects.interactivestuff.particles.ParticleStyle;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

@VynType(name = "Particle")
public final class Particle {
    public final ParticleStyle style;
    public final double lifetime;
    public final int variant;
    public final boolean mainHand;
    private final double spawnX, spawnY, spawnZ;
    /**
     * The previous* fields hold the position before the latest tick, so a render can blend between
     * the two.
     */
    public double x, y, z, previousX, previousY, previousZ, velocityX, velocityY, velocityZ, age;
    private boolean alive = true;
    /**
     * Set by `finishAt`. Once present, it replaces the live anchor for attached particles.
     */
    private Matrix4f finishedAnchor;

    public Particle(ParticleStyle style, Random random, Matrix4f anchor, boolean mainHand) {
        this(style, random, anchor, mainHand, ParticleCamera.IDENTITY);
    }

    public Particle(ParticleStyle style, Random random, Matrix4f anchor, boolean mainHand, ParticleCamera camera) {
        this.style = style;
        this.mainHand = mainHand;
        // The lifetime never falls below one tick. For example, lifetime 5 with spread 10 and
        // jitter -8 gives -3, which is raised to 1.
        lifetime = Math.max(1.0, style.lifetime + jitter(random, style.lifetimeSpread));
        variant = random.nextInt(Integer.MAX_VALUE);
        x = style.x + jitter(random, style.spreadX);
        y = style.y + jitter(random, style.spreadY);
        z = style.z + jitter(random, style.spreadZ);
        velocityX = style.velocityX + jitter(random, style.velocitySpreadX);
        velocityY = style.velocityY + jitter(random, style.velocitySpreadY);
        velocityZ = style.velocityZ + jitter(random, style.velocitySpreadZ);
        // Attached particles keep anchor-local coordinates and are transformed on every frame in
        // `position`. Other particles are moved into the anchor's space once here, and into world
        // space when `worldSpace` is set.
        if (!style.attached) {
            Vector3d position = new Vector3d(x, y, z).mulPosition(anchor), velocity = new Vector3d(velocityX, velocityY, velocityZ).mulDirection(anchor);
            if (style.worldSpace) {
                position = camera.toWorld(position.x, position.y, position.z);
                velocity = camera.directionToWorld(velocity.x, velocity.y, velocity.z);
            }
            x = position.x;
            y = position.y;
            z = position.z;
            velocityX = velocity.x;
            velocityY = velocity.y;
            velocityZ = velocity.z;
        }
        // Seeding the previous position with the spawn point means the first interpolated frame
        // starts at the spawn point rather than at the origin.
        previousX = x;
        previousY = y;
        previousZ = z;
        spawnX = x;
        spawnY = y;
        spawnZ = z;
    }

    /**
     * Returns a value in [-amount, amount). With nextDouble 0.75 and amount 2, (1.5 - 1) * 2 =
     * 1.0.
     */
    private static double jitter(Random random, double amount) {
        return (random.nextDouble() * 2.0 - 1.0) * amount;
    }

    public void tick() {
        previousX = x;
        previousY = y;
        previousZ = z;
        // Gravity is subtracted before drag scales the velocity. With vy 0.5, gravity 0.1 and drag
        // 0.1, vy becomes 0.4 * 0.9 = 0.36.
        velocityY -= style.gravity;
        double drag = 1.0 - style.drag;
        velocityX *= drag;
        velocityY *= drag;
        velocityZ *= drag;
        x += velocityX;
        y += velocityY;
        z += velocityZ;
        age++;
        // Positions beyond float range are rejected as well, because `position` casts them to
        // float.
        if (age >= lifetime || !Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z) || Math.abs(x) > Float.MAX_VALUE || Math.abs(y) > Float.MAX_VALUE || Math.abs(z) > Float.MAX_VALUE) alive = false;
    }

    public Vector3f position(Matrix4f anchor, double delta) {
        return position(anchor, delta, ParticleCamera.IDENTITY);
    }

    public Vector3f position(Matrix4f anchor, double delta, ParticleCamera camera) {
        // Linear blend, where delta 0 gives the previous position and delta 1 gives the current
        // one.
        double px = previousX + (x - previousX) * delta, py = previousY + (y - previousY) * delta, pz = previousZ + (z - previousZ) * delta;
        if (style.worldSpace) {
            Vector3d view = camera.toView(px, py, pz);
            return new Vector3f((float) view.x, (float) view.y, (float) view.z);
        }
        Vector3f position = new Vector3f((float) px, (float) py, (float) pz);
        return style.attached ? (finishedAnchor == null ? anchor : finishedAnchor).transformPosition(position) : position;
    }

    public void finishAt(Matrix4f anchor) {
        // Only the first call takes effect, and it stores a copy. Later changes to the caller's
        // matrix or further calls do not move a particle that has finished.
        if (style.attached && finishedAnchor == null) finishedAnchor = new Matrix4f(anchor);
    }

    public double progress(double delta) {
        // Uses age - 1 because age has already been incremented by the tick being rendered. With
        // age 1, delta 0.5 and lifetime 10 the result is 0.05, clamped to [0, 1].
        return Math.max(0.0, Math.min(1.0, (age - 1.0 + delta) / lifetime));
    }

    @VynFunc
    public double getAge() {
        return age;
    }

    @VynFunc
    public double getLifetime() {
        return lifetime;
    }

    @VynFunc
    public double getProgress() {
        // Unlike `progress`, this has no frame blending and no lower clamp.
        return Math.min(1.0, age / lifetime);
    }

    @VynFunc
    public double getX() {
        return x;
    }

    @VynFunc
    public double getY() {
        return y;
    }

    @VynFunc
    public double getZ() {
        return z;
    }

    @VynFunc
    public double getSpawnX() {
        return spawnX;
    }

    @VynFunc
    public double getSpawnY() {
        return spawnY;
    }

    @VynFunc
    public double getSpawnZ() {
        return spawnZ;
    }

    @VynFunc
    public boolean isAlive() {
        return alive;
    }

    @VynFunc
    public boolean isMainHand() {
        return mainHand;
    }

    @VynFunc
    public boolean isOffHand() {
        return !mainHand;
    }

    @VynFunc
    public void kill() {
        alive = false;
    }

    @VynFunc
    public void setPosition(double x, double y, double z) {
        this.x = ParticleCurve.finite(x);
        this.y = ParticleCurve.finite(y);
        this.z = ParticleCurve.finite(z);
    }

    @VynFunc
    public void setVelocity(double x, double y, double z) {
        velocityX = ParticleCurve.finite(x);
        velocityY = ParticleCurve.finite(y);
        velocityZ = ParticleCurve.finite(z);
    }

    @VynFunc
    public void setOpacity(double value) {
        // This writes into the style object passed at construction, so every holder of that same
        // style object sees the new value.
        style.opacity = ParticleCurve.constant(Math.max(0.0, Math.min(1.0, ParticleCurve.finite(value))));
    }

    @VynFunc
    public void setSize(double value) {
        style.size = ParticleCurve.constant(Math.max(0.0, ParticleCurve.finite(value)));
    }

    @VynFunc
    public void setRotation(double value) {
        style.rotation = ParticleCurve.constant(value);
    }

    @VynFunc
    public void setColor(int red, int green, int blue) {
        // Out-of-range channels are clamped here, while the emitter's `setColor` rejects them
        // instead.
        style.red = ParticleCurve.constant(Math.max(0, Math.min(255, red)) / 255.0);
        style.green = ParticleCurve.constant(Math.max(0, Math.min(255, green)) / 255.0);
        style.blue = ParticleCurve.constant(Math.max(0, Math.min(255, blue)) / 255.0);
    }
}
