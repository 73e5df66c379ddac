/*
 * Resolves which texture a particle draws with. A non-empty texture string on the particle wins;
 * otherwise the type's frame list is loaded from a particles/<path>.json resource, cached, and one
 * frame is picked by the animation mode. A failed load logs a warning and caches a single fallback
 * texture, so it is not retried until clear empties the cache.
 */
package omar.projects.interactivestuff.render;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;

import omar.projects.interactivestuff.IS;
import omar.projects.interactivestuff.particles.ParticleSystem;

public final class ParticleTextures {
    private static final LinkedHashMap<String, List<class_2960>> TYPES = new LinkedHashMap<>();
    public static final class_2960 MARKER = new class_2960("interactivestuff:textures/debug/marker.png");
    private static final class_2960 FALLBACK = new class_2960("minecraft:textures/particle/generic_0.png");

    private ParticleTextures() {
    }

    public static void clear() {
        TYPES.clear();
    }

    public static class_2960 texture(ParticleSystem.DrawParticle particle) {
        if (!particle.texture().isEmpty()) {
            return new class_2960(particle.texture());
        }
        var frames = TYPES.get(particle.type());
        if (frames == null) {
            frames = load(particle.type());
            // The cache holds at most 256 types and evicts the oldest inserted one, since lookups
            // do not reorder this LinkedHashMap.
            if (TYPES.size() >= 256) {
                TYPES.remove(TYPES.keySet().iterator().next());
            }
            TYPES.put(particle.type(), frames);
        }
        // Worked indexes for 4 frames: random with variant 6 gives 2, and loop with age 25 and
        // frameTicks 10 gives 2. Any other mode maps progress 0.5 to 2 and clamps progress 1.0 to
        // 3.
        var index = switch (particle.animation()) {
            case "first" -> 0;
            case "random" -> particle.variant() % frames.size();
            case "loop" -> (int) (particle.age() / particle.frameTicks()) % frames.size();
            default -> Math.min(frames.size() - 1, (int) (particle.progress() * frames.size()));
        };
        return frames.get(index);
    }

    private static List<class_2960> load(String name) {
        try {
            var id = new class_2960(name);
            var manager = class_310.method_1551().method_1478();
            // Type "foo:spark" reads foo:particles/spark.json, and a texture entry "foo:spark_0"
            // becomes foo:textures/particle/spark_0.png.
            var resource = manager.method_14486(new class_2960(id.method_12836(), "particles/" + id.method_12832() + ".json"));
            if (resource.isEmpty()) {
                throw new IllegalArgumentException("Missing particles/" + id.method_12832() + ".json");
            }
            var frames = new ArrayList<class_2960>();
            try (var reader = resource.get().method_43039()) {
                // The JSON must be an object with a textures array of string ids. A wrong shape, a
                // missing texture, more than 256 entries or an empty list all throw into the catch
                // below.
                for (var entry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                    if (frames.size() >= 256) {
                        throw new IllegalArgumentException("Maximum 256 animation textures per particle type");
                    }
                    var texture = new class_2960(entry.getAsString());
                    var path = new class_2960(texture.method_12836(), "textures/particle/" + texture.method_12832() + ".png");
                    if (manager.method_14486(path).isEmpty()) {
                        throw new IllegalArgumentException("Missing particle texture " + path);
                    }
                    frames.add(path);
                }
            }
            if (frames.isEmpty()) {
                throw new IllegalArgumentException("Particle texture list is empty");
            }
            return List.copyOf(frames);
        } catch (Exception error) {
            IS.LOGGER.warn("Cannot load first-person particle {}: {}; using fallback texture", name, error.getMessage());
            return List.of(FALLBACK);
        }
    }
}
