/*
 * During model loading, reads the JSON item definitions under the items resource folder and keeps
 * each file's model object. It also requests every model those definitions name, plus every
 * non-vanilla model file, so they get baked. At render time resolve looks up a stored definition
 * by the stack's NBT override id or by the item's registry id. Only plain model definitions and
 * display-context selects are understood. Otherwise resolve falls back to the vanilla renderer or
 * to an item/ model path.
 */
package omar.projects.interactivestuff.render;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.StreamSupport;

import net.fabricmc.fabric.api.client.model.loading.v1.PreparableModelLoadingPlugin;
import net.minecraft.class_1087;
import net.minecraft.class_1092;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_918;

import omar.projects.interactivestuff.IS;
import omar.projects.interactivestuff.mixin.render.ModelManagerAccessor;
import omar.projects.interactivestuff.scripts.Utilities.ScriptItemHandler;

public final class LegacyModels {

    /**
     * Replaced as a whole after each reload and read by resolve; it starts empty, so resolve works
     * before the first load.
     */
    private static volatile Map<class_2960, JsonObject> definitions = Map.of();

    private LegacyModels() {
    }

    public static void register() {
        // The first stage runs on the loader's executor and only gathers and parses; the second
        // publishes the definitions and adds the collected ids to the models to bake.
        PreparableModelLoadingPlugin.register((manager, executor) -> CompletableFuture.supplyAsync(() -> {
            Set<class_2960> ids = new LinkedHashSet<>();
            Map<class_2960, JsonObject> parsed = new LinkedHashMap<>();
            // Strips the leading "models/" (7 characters) and trailing ".json" (5 characters), so
            // models/item/foo.json becomes item/foo; Minecraft's own namespace is skipped.
            manager.method_14488("models", id -> id.method_12832().endsWith(".json") && !id.method_12836().equals("minecraft")).keySet().forEach(id -> ids.add(new class_2960(id.method_12836(), id.method_12832().substring(7, id.method_12832().length() - 5))));
            manager.method_14488("items", id -> id.method_12832().endsWith(".json")).forEach((id, resource) -> {
                try (InputStreamReader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                    JsonObject model = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model");
                    // collect ignores a null model, so a file without a model object adds no ids
                    // and no definition.
                    collect(model, ids);
                    // Stored under the path with "items/" (6 characters) and ".json" removed, so
                    // items/wand.json in namespace ns becomes ns:wand, the same form as registry
                    // ids and overrides.
                    if (model != null)
                        parsed.put(new class_2960(id.method_12836(), id.method_12832().substring(6, id.method_12832().length() - 5)), model);
                } catch (Exception exception) {
                    // A broken file is only logged; the remaining definitions still load.
                    IS.LOGGER.warn("Unable to adapt item definition {} for 1.20.1", id, exception);
                }
            });
            return new Prepared(ids, Map.copyOf(parsed));
        }, executor), (loaded, context) -> {
            definitions = loaded.definitions();
            context.addModels(loaded.models());
        });
    }

    /**
     * Walks the same definition types that model evaluates and adds each referenced model id;
     * other types, or a select on another property, add nothing.
     */
    private static void collect(JsonObject definition, Set<class_2960> ids) {
        if (definition == null || !definition.has("type"))
            return;
        if (definition.get("type").getAsString().equals("minecraft:model")) {
            ids.add(new class_2960(definition.get("model").getAsString()));
            return;
        }
        if (definition.get("type").getAsString().equals("minecraft:select") && definition.has("property") && definition.get("property").getAsString().equals("minecraft:display_context")) {
            if (definition.has("fallback"))
                collect(definition.getAsJsonObject("fallback"), ids);
            if (definition.has("cases")) {
                for (JsonElement element : definition.getAsJsonArray("cases"))
                    collect(element.getAsJsonObject().getAsJsonObject("model"), ids);
            }
        }
    }

    /**
     * Evaluates a definition for one display context. A case matches when its when value, either a
     * string or an array of strings, equals the context's name. The first match wins, then the
     * fallback applies, else null. Any other type throws.
     */
    private static class_2960 model(JsonObject definition, class_811 mode) {
        if (definition == null || !definition.has("type"))
            return null;
        String type = definition.get("type").getAsString();
        if (type.equals("minecraft:model"))
            return new class_2960(definition.get("model").getAsString());
        if (type.equals("minecraft:select") && definition.get("property").getAsString().equals("minecraft:display_context")) {
            for (JsonElement element : definition.getAsJsonArray("cases")) {
                JsonObject possibility = element.getAsJsonObject();
                JsonElement when = possibility.get("when");
                boolean match = when.isJsonPrimitive() ? when.getAsString().equals(mode.method_15434()) : StreamSupport.stream(when.getAsJsonArray().spliterator(), false).anyMatch(value -> value.getAsString().equals(mode.method_15434()));
                if (match)
                    return model(possibility.getAsJsonObject("model"), mode);
            }
            return definition.has("fallback") ? model(definition.getAsJsonObject("fallback"), mode) : null;
        }
        throw new IllegalArgumentException("This item definition requires a legacy 1.20.1 model override: " + type);
    }

    public static class_1087 resolve(class_1799 stack, class_918 itemRenderer, class_1309 holder, class_811 mode, int seed) {
        // A stack without NBT is handled like one without an override.
        String override = stack.method_7969() == null ? "" : stack.method_7969().method_10558(ScriptItemHandler.MODEL_KEY);
        class_2960 item = override.isEmpty() ? class_7923.field_41178.method_10221(stack.method_7909()) : new class_2960(override);
        class_2960 selected = model(definitions.get(item), mode);
        // With no override and no matching definition, the stack renders exactly as vanilla would.
        if (selected == null && override.isEmpty())
            return itemRenderer.method_4019(stack, holder.method_37908(), holder, seed);
        // An override naming a registered vanilla item renders that item's vanilla model; the
        // stack itself is reused when it already is that item, keeping its NBT.
        if (selected == null && item.method_12836().equals("minecraft") && class_7923.field_41178.method_10250(item)) {
            class_1799 vanilla = stack.method_7909() == class_7923.field_41178.method_10223(item) ? stack : new class_1799(class_7923.field_41178.method_10223(item));
            return itemRenderer.method_4019(vanilla, holder.method_37908(), holder, seed);
        }
        // Otherwise uses the conventional item model path, e.g. override mymod:wand becomes
        // mymod:item/wand.
        if (selected == null)
            selected = new class_2960(item.method_12836(), "item/" + item.method_12832());
        class_1092 models = class_310.method_1551().method_1554();
        // Reads the manager's baked model map through the mixin accessor; only ids that were baked
        // are found here.
        class_1087 baked = ((ModelManagerAccessor) models).interactivestuff$models().get(selected);
        if (baked == null)
            throw new IllegalArgumentException("No baked script model " + selected);
        return baked;
    }

    private record Prepared(Set<class_2960> models, Map<class_2960, JsonObject> definitions) {
    }
}
