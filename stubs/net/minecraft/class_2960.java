// Stand-in for Minecraft's Identifier (class_2960), not served by any registry.
package net.minecraft;

/** A "namespace:path" id; the namespace defaults to minecraft. Allowed: [a-z0-9_.-], and '/' in the path. */
public final class class_2960 implements Comparable<class_2960> {
    private final String namespace;
    private final String path;

    public class_2960(String id) {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')),
                id.substring(id.indexOf(':') + 1));
    }

    public class_2960(String namespace, String path) {
        this.namespace = namespace.isEmpty() ? "minecraft" : namespace;
        this.path = path;
        check(this.namespace, false);
        check(path, true);
    }

    private void check(String text, boolean slash) {
        for (char c : text.toCharArray()) {
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || slash && c == '/')) {
                throw new IllegalArgumentException("Non [a-z0-9_.-" + (slash ? "/" : "") + "] character in id " + this.namespace + ":" + path);
            }
        }
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2960 id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(class_2960 other) {
        // Sorts by namespace, then path, here; Minecraft's Identifier compares the path first,
        // then the namespace, so sorted maps come out in another order.
        int byNamespace = namespace.compareTo(other.namespace);
        return byNamespace != 0 ? byNamespace : path.compareTo(other.path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
