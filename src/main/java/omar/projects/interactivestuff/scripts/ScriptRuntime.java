/*
 * Holds scripts grouped by pack in insertion order, and builds an index of the scripts that have
 * each callback type. Scripts are registered with addScript and then activated by load. load
 * resets every script, loads them all between PackOptions begin and finish registration, and then
 * rebuilds the index. Per-item lookups are built lazily from the ON_ITEM_UPDATE list and dropped
 * on each load or clear.
 */
package omar.projects.interactivestuff.scripts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.abdelaziz.runtime.Environment;

import omar.projects.interactivestuff.config.PackOptions;
import omar.projects.interactivestuff.scripts.objects.PackScripts;
import omar.projects.interactivestuff.scripts.objects.Script;

/** Owns the script set, callback indexes, options, and deterministic load lifecycle. */
public final class ScriptRuntime {

	private final Map<String, PackScripts> packs = new LinkedHashMap<>();

	/**
	 * Every FunctionType is always mapped, at first to an empty list, so callbacks never returns
	 * null for a valid type.
	 */
	private final EnumMap<Script.FunctionType, List<Script>> callbacks =
			new EnumMap<>(Script.FunctionType.class);

	/**
	 * A lazy cache keyed by item id. It must be emptied whenever the ON_ITEM_UPDATE list changes,
	 * or stale results would be returned.
	 */
	private final Map<String, List<Script>> itemCallbacks = new HashMap<>();
	private final Supplier<Environment> environments;
	private final Consumer<String> errors;


	public ScriptRuntime(Supplier<Environment> environments, Consumer<String> errors) {
		this.environments = environments;
		this.errors = errors;

		for (Script.FunctionType type : Script.FunctionType.values()) {
			this.callbacks.put(type, List.of());
		}
	}


	public void addScript(String pack, String name, String code) {
		this.packs.computeIfAbsent(pack, ignored -> new PackScripts())
				.addScript(name, new Script(code, pack, name, this.environments, this.errors));
	}


	public void load() {
		PackOptions.beginRegistration();
		this.itemCallbacks.clear();

		// All scripts are reset in a separate pass before any script loads.
		for (PackScripts pack : this.packs.values()) {
			for (Script script : pack.scripts()) {
				script.reset();
			}
		}

		for (PackScripts pack : this.packs.values()) {
			for (Script script : pack.scripts()) {
				script.load();
			}
		}

		PackOptions.finishRegistration();

		// Each list follows pack insertion order, then script order within the pack. For example,
		// with pack A holding a1 and pack B holding b1, both using a callback, the list is [a1,
		// b1].
		for (Script.FunctionType type : Script.FunctionType.values()) {
			List<Script> scripts = new ArrayList<>();
			for (PackScripts pack : this.packs.values()) {
				for (Script script : pack.scripts()) {
					if (script.hasCallback(type)) {
						scripts.add(script);
					}
				}
			}
			this.callbacks.put(type, List.copyOf(scripts));
		}
	}


	public List<Script> callbacks(Script.FunctionType type) {
		return this.callbacks.get(type);
	}


	public List<Script> itemCallbacks(String itemId) {
		// The first call for an id filters the ON_ITEM_UPDATE scripts and caches the result. Later
		// calls return that same list until load or clear runs.
		return this.itemCallbacks.computeIfAbsent(itemId,
				id -> this.callbacks.get(Script.FunctionType.ON_ITEM_UPDATE).stream()
				.filter(script -> script.acceptsItem(id))
				.toList());
	}


	public Script requireScript(String packId, String name) {
		PackScripts pack = this.packs.get(packId);
		// A missing pack and a missing script both end in the same exception.
		Script script = pack == null ? null : pack.getScript(name);
		if (script == null) {
			throw new IllegalArgumentException("No script " + name + " in pack " + packId);
		}
		return script;
	}


	public Map<String, PackScripts> packs() {
		// This is a read-only view, so it reflects later additions and clears.
		return Collections.unmodifiableMap(this.packs);
	}


	public void clear() {
		// Registration is begun here but not finished. Every callback type goes back to an empty
		// list, as in a new runtime.
		PackOptions.beginRegistration();
		this.packs.clear();
		this.itemCallbacks.clear();
		for (Script.FunctionType type : Script.FunctionType.values()) {
			this.callbacks.put(type, List.of());
		}
	}
}
