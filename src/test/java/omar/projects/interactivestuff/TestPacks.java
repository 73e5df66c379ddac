package omar.projects.interactivestuff;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.main.Main;

/**
 * Writes resource pack folders for tests and starts the stand-in game on them, which runs the mod's entrypoint
 * once per JVM and reloads the packs.
 */
public final class TestPacks {
    private TestPacks() {
    }

    /** Writes a pack folder named {@code name} under {@code root}: pairs of path below the pack and file text. */
    public static Path pack(Path root, String name, String... pathsAndTexts) {
        Path pack = root.resolve(name);
        try {
            // The arguments alternate path and text. An odd count throws
            // ArrayIndexOutOfBoundsException on the last path after the earlier files have been
            // written.
            for (int i = 0; i < pathsAndTexts.length; i += 2) {
                Path file = pack.resolve(pathsAndTexts[i]);
                // Parent folders are created first, so nested paths such as
                // assets/test/scripts/s.vyn can be written directly.
                Files.createDirectories(file.getParent());
                Files.writeString(file, pathsAndTexts[i + 1]);
            }
            // The pack folder is created even when no files are given, so an empty pack still
            // exists on disk.
            Files.createDirectories(pack);
        } catch (IOException error) {
            // Wrapped in an unchecked exception so that tests calling pack need no throws clause.
            throw new UncheckedIOException(error);
        }
        return pack;
    }

    /** A pack holding one script, assets/test/scripts/{@code script}.vyn. */
    public static Path script(Path root, String name, String script, String code) {
        return pack(root, name, "assets/test/scripts/" + script + ".vyn", code);
    }

    /** Starts (or restarts) the stand-in game with the config folder {@code root/config} and these packs. */
    public static void start(Path root, Path... packs) {
        // The config folder always sits under root/config, next to the pack folders written under
        // the same root.
        Main.start(root.resolve("config"), List.of(packs));
        Main.newChat();
    }
}
