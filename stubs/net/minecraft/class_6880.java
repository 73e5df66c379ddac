// Stand-in for Minecraft's RegistryEntry (class_6880), not served by any registry.
package net.minecraft;

import java.util.Optional;

public final class class_6880<T> {
    /** Stand-in for the registry key (class_5321): only its id. */
    public record Key(class_2960 id) {
        public class_2960 method_29177() {
            return id;
        }
    }

    private final class_2960 id;

    /** A null id makes a holder without a key. */
    public class_6880(T value, class_2960 id) {
        // The value is dropped here, so unlike the game's holder this one cannot hand it back.
        this.id = id;
    }

    public Optional<Key> method_40230() {
        return Optional.ofNullable(id).map(Key::new);
    }
}
