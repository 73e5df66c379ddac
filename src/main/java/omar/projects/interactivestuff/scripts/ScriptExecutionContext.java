/*
 * Tracks which script owns the work on the current thread, and wraps actions so that they can run
 * later under the script that was current when they were created.
 */
package omar.projects.interactivestuff.scripts;

import omar.projects.interactivestuff.scripts.objects.Script;

/** Thread-local owner used when script processing resumes after WAIT. */
public final class ScriptExecutionContext {

	private static final ThreadLocal<Script> CURRENT = new ThreadLocal<>();

	private ScriptExecutionContext() {}

	public static Script current() {
		return CURRENT.get();
	}

	public static void run(Script script, Runnable action) {
		Script previous = CURRENT.get();
		CURRENT.set(script);

		try {
			action.run();
		} finally {
			// Removing the entry instead of setting it to null leaves the thread as it was when no
			// owner had been set.
			if (previous == null) {
				CURRENT.remove();
			} else {
				CURRENT.set(previous);
			}
		}
	}

	public static Runnable deferred(Runnable action) {
		Script owner = CURRENT.get();
		if (owner == null) {
			return action;
		}

		// Captured now and compared later: if the script's generation has changed, or its state is
		// no longer LOADED or IMPORTABLE, the wrapped action does nothing. Any exception it throws
		// is reported through the owner.
		long generation = owner.getGeneration();
		return () -> {
			if ((owner.getState() == Script.State.LOADED
					|| owner.getState() == Script.State.IMPORTABLE)
					&& generation == owner.getGeneration()) {
				try {
					run(owner, action);
				} catch (Exception e) {
					owner.fail("wait", e);
				}
			}
		};
	}
}
