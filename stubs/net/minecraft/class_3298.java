// Stand-in for Minecraft's Resource (class_3298), not served by any registry: one file of one resource pack.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_3298 {
    private final String pack;
    private final Path file;

    public class_3298(String pack, Path file) {
        this.pack = pack;
        this.file = file;
    }

    public InputStream method_14482() throws IOException {
        return Files.newInputStream(file);
    }

    public BufferedReader method_43039() throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }

    /** The pack name: "file/<folder>" or "fabric" for the mod's own resources. */
    public String method_14480() {
        return pack;
    }

    @Override
    public String toString() {
        return pack + ":" + file;
    }
}
