// Stand-in for Fabric Loader's FabricLoader, not served by any registry.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Mods loaded: the mod's own id (from fabric.mod.json), the ids in the system property "standin.mods"
 * (comma separated). The config dir: setConfigDir, else the system property
 * "standin.configDir", else ./run/config under the working directory.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private Path configDir;
    private Path modRoot;

    private FabricLoader() {
        for (String id : System.getProperty("standin.mods", "").split(",")) {
            if (!id.isBlank()) {
                loaded.add(id.strip());
            }
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Only ids from standin.mods or setModRoot count here; Fabric Loader also reports its own
     * built-in mods, such as java, minecraft and fabricloader.
     */
    public boolean isModLoaded(String id) {
        return loaded.contains(id);
    }

    public Path getConfigDir() {
        Path dir = configDir != null ? configDir
                : Path.of(System.getProperty("standin.configDir", "run/config")).toAbsolutePath();
        try {
            Files.createDirectories(dir);
        } catch (IOException ignored) {
            // Whoever writes there will see the error.
        }
        return dir;
    }

    /** Stand-in: the config dir to use from now on (null: back to the default). */
    public void setConfigDir(Path dir) {
        configDir = dir;
    }

    /** Stand-in: the folder holding the mod's fabric.mod.json; its id becomes a loaded mod. */
    public void setModRoot(Path root) {
        modRoot = root;
        JsonObject json = modJson();
        if (json.has("id")) {
            loaded.add(json.get("id").getAsString());
        }
    }

    private JsonObject modJson() {
        try (Reader reader = Files.newBufferedReader(modRoot.resolve("fabric.mod.json"))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException | RuntimeException error) {
            throw new IllegalStateException("Cannot read fabric.mod.json in " + modRoot, error);
        }
    }

    /** New instances of the classes listed under "entrypoints"."key" (plain names or {"value": name}). */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        JsonObject all = modJson().getAsJsonObject("entrypoints");
        if (all == null || !all.has(key)) {
            return entrypoints;
        }
        for (JsonElement entry : all.getAsJsonArray(key)) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            try {
                entrypoints.add(type.cast(Class.forName(name).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException error) {
                throw new IllegalStateException("Cannot create entrypoint " + name, error);
            }
        }
        return entrypoints;
    }
}
