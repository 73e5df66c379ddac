// Stand-in for Minecraft's ResourceManager (class_3300), not served by any registry: reads resource packs from folders.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** Packs are listed bottom first; a later pack wins. Each pack root holds assets/<namespace>/... */
public class class_3300 {
    public record Pack(String name, Path root) {
    }

    private final List<Pack> packs;

    public class_3300(List<Pack> packs) {
        this.packs = List.copyOf(packs);
    }

    public List<Pack> packs() {
        return packs;
    }

    private static Path file(Pack pack, class_2960 id) {
        return pack.root().resolve("assets").resolve(id.method_12836()).resolve(id.method_12832());
    }

    public Optional<class_3298> method_14486(class_2960 id) {
        List<class_3298> all = method_14489(id);
        return all.isEmpty() ? Optional.empty() : Optional.of(all.get(all.size() - 1));
    }

    /** Every pack's copy of the id, bottom pack first. */
    public List<class_3298> method_14489(class_2960 id) {
        List<class_3298> found = new ArrayList<>();
        for (Pack pack : packs) {
            if (Files.isRegularFile(file(pack, id))) {
                found.add(new class_3298(pack.name(), file(pack, id)));
            }
        }
        return found;
    }

    public Set<String> method_14487() {
        Set<String> namespaces = new TreeSet<>();
        for (Pack pack : packs) {
            try (Stream<Path> dirs = Files.list(pack.root().resolve("assets"))) {
                dirs.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
            } catch (IOException ignored) {
                // A pack without assets/ has no namespaces.
            }
        }
        return namespaces;
    }

    /** Files below assets/<ns>/<startPath>/, ids relative to assets/<ns>/, sorted, the top pack winning. */
    public Map<class_2960, class_3298> method_14488(String startPath, Predicate<class_2960> filter) {
        Map<class_2960, class_3298> found = new TreeMap<>();
        Set<String> namespaces = method_14487();
        for (Pack pack : packs) {
            for (String namespace : namespaces) {
                Path base = pack.root().resolve("assets").resolve(namespace);
                if (!Files.isDirectory(base.resolve(startPath))) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(base.resolve(startPath))) {
                    for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                        class_2960 id;
                        try {
                            id = new class_2960(namespace, base.relativize(file).toString().replace('\\', '/'));
                        } catch (IllegalArgumentException invalid) {
                            continue;
                        }
                        // Files ending in .mcmeta are listed too here, while Minecraft treats them
                        // as metadata of the file beside them and leaves them out.
                        if (filter.test(id)) {
                            found.put(id, new class_3298(pack.name(), file));
                        }
                    }
                } catch (IOException ignored) {
                    // An unreadable folder adds nothing.
                }
            }
        }
        return found;
    }
}
