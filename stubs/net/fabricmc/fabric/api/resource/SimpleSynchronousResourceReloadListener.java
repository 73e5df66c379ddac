// Stand-in for Fabric API's SimpleSynchronousResourceReloadListener, not served by any registry.
package net.fabricmc.fabric.api.resource;

import net.minecraft.class_2960;
import net.minecraft.class_3300;

public interface SimpleSynchronousResourceReloadListener {
    class_2960 getFabricId();

    /** Runs at each reload with the new resources. */
    void method_14491(class_3300 manager);
}
