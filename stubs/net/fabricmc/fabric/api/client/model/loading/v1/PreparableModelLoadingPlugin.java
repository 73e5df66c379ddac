// Stand-in for Fabric API's PreparableModelLoadingPlugin, not served by any registry.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import net.minecraft.class_2960;
import net.minecraft.class_3300;

/** At each reload the loader runs, then the plugin gets its data; the models it adds are then baked. */
public interface PreparableModelLoadingPlugin<T> {
    /** Stand-in: the registered loader/plugin pairs, in order. */
    List<Registration<?>> REGISTERED = new CopyOnWriteArrayList<>();

    void onInitializeModelLoader(T data, Context pluginContext);

    static <T> void register(DataLoader<T> loader, PreparableModelLoadingPlugin<T> plugin) {
        REGISTERED.add(new Registration<>(loader, plugin));
    }

    interface DataLoader<T> {
        CompletableFuture<T> load(class_3300 resourceManager, Executor executor);
    }

    /** The plugin context: only the extra models to load. */
    final class Context {
        private final Set<class_2960> models = new LinkedHashSet<>();

        public void addModels(Collection<? extends class_2960> ids) {
            models.addAll(ids);
        }

        /** Stand-in: the models added. */
        public Set<class_2960> models() {
            return models;
        }
    }

    /** Stand-in: one registration; run loads the data with the executor and hands it to the plugin. */
    record Registration<T>(DataLoader<T> loader, PreparableModelLoadingPlugin<T> plugin) {
        public void run(class_3300 resources, Executor executor, Context context) {
            // Joins the load future on the calling thread, blocking until the data is ready;
            // Fabric API instead chains the plugin onto that future during the resource reload.
            plugin.onInitializeModelLoader(loader.load(resources, executor).join(), context);
        }
    }
}
