/*
 * Holds the shared logger under the "interactivestuff" name; the class is never instantiated.
 */
package omar.projects.interactivestuff;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod-wide constants; the private constructor stops instances.
 */
public final class IS {
    public static final Logger LOGGER = LoggerFactory.getLogger("interactivestuff");

    private IS() {}
}
