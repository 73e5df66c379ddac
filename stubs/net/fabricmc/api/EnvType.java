// Stand-in for Fabric Loader's EnvType, not served by any registry.
package net.fabricmc.api;

/**
 * Fabric Loader's EnvType also has SERVER; this stub has only CLIENT.
 */
public enum EnvType {
    CLIENT
}
