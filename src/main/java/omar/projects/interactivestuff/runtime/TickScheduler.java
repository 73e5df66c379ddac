/*
 * Runs callbacks after a number of ticks, once or repeating, optionally under a name that allows
 * cancel, pause and resume. Tasks wait in a priority queue ordered by due tick, then by insertion
 * order. Cancel, pause and resume leave old queue entries in place and bump the task's generation,
 * and clear bumps the epoch; tick skips any entry whose snapshot no longer matches. An action that
 * throws an Exception is cancelled, and the exception goes to the error consumer.
 */
package omar.projects.interactivestuff.runtime;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.function.Consumer;

public final class TickScheduler {
    private final Map<String, Task> named = new HashMap<>();
    private final PriorityQueue<Entry> queue = new PriorityQueue<>();
    private final Consumer<Throwable> errors;
    private long tick;
    private long sequence;
    private long epoch;

    public TickScheduler(Consumer<Throwable> errors) {
        this.errors = Objects.requireNonNull(errors);
    }

    public void repeat(String name, int delay, Runnable action) {
        Objects.requireNonNull(name);
        // Replaces any task already under this name, unlike the named once, which keeps the
        // existing task.
        cancel(name);
        add(name, delay, true, action);
    }

    public void once(String name, int delay, Runnable action) {
        Objects.requireNonNull(name);
        if (!named.containsKey(name)) {
            add(name, delay, false, action);
        }
    }

    public void once(int delay, Runnable action) {
        add(null, delay, false, action);
    }

    private void add(String name, int delay, boolean repeating, Runnable action) {
        // The delay is raised to at least 1, so a task added from inside an action is never due in
        // the same tick pass.
        var task = new Task(name, Math.max(1, delay), repeating, Objects.requireNonNull(action), epoch);
        if (name != null) {
            named.put(name, task);
        }
        enqueue(task, tick + task.delay);
    }

    private void enqueue(Task task, long due) {
        task.due = due;
        queue.add(new Entry(due, sequence++, task, task.generation));
    }

    public void tick() {
        tick++;
        while (!queue.isEmpty() && queue.peek().due <= tick) {
            var entry = queue.remove();
            var task = entry.task;
            if (task.cancelled || task.paused || task.epoch != epoch || entry.generation != task.generation) {
                continue;
            }
            // A one-shot task leaves the map before it runs so its action can reuse the name. The
            // two-argument remove spares a newer task already registered under that name.
            if (!task.repeating && task.name != null) {
                named.remove(task.name, task);
            }
            var generation = task.generation;
            try {
                task.action.run();
            } catch (Exception error) {
                task.cancelled = true;
                if (task.name != null) {
                    named.remove(task.name, task);
                }
                errors.accept(error);
            }
            // Reschedule only if the action did not cancel, pause, replace or clear this task; for
            // example, a 5-tick repeater run at tick 15 is due again at 20.
            if (task.repeating && !task.cancelled && !task.paused && task.epoch == epoch
                    && task.generation == generation && named.get(task.name) == task) {
                enqueue(task, tick + task.delay);
            }
        }
    }

    public boolean contains(String name) {
        return named.containsKey(name);
    }

    public void cancel(String name) {
        var task = named.remove(name);
        if (task != null) {
            task.cancelled = true;
            task.generation++;
        }
    }

    public void pause(String name) {
        var task = named.get(name);
        if (task == null || task.paused) {
            return;
        }
        // Stores the ticks still left, at least 1. A task due at 15 and paused at tick 12 stores
        // 3, and resuming it at tick 40 makes it due at 43.
        task.remaining = Math.max(1L, task.due - tick);
        task.paused = true;
        task.generation++;
    }

    public void resume(String name) {
        var task = named.get(name);
        if (task == null || !task.paused) {
            return;
        }
        task.paused = false;
        task.generation++;
        enqueue(task, tick + task.remaining);
    }

    public void clear() {
        // The epoch bump also stops a repeater whose own action calls clear from being re-enqueued
        // after it returns.
        epoch++;
        named.clear();
        queue.clear();
    }

    private static final class Task {
        final String name;
        final int delay;
        final boolean repeating;
        final Runnable action;
        final long epoch;
        long due;
        long generation;
        long remaining;
        boolean paused;
        boolean cancelled;

        Task(String name, int delay, boolean repeating, Runnable action, long epoch) {
            this.name = name;
            this.delay = delay;
            this.repeating = repeating;
            this.action = action;
            this.epoch = epoch;
        }
    }

    private record Entry(long due, long sequence, Task task, long generation) implements Comparable<Entry> {
        @Override
        public int compareTo(Entry other) {
            var byTime = Long.compare(due, other.due);
            return byTime != 0 ? byTime : Long.compare(sequence, other.sequence);
        }
    }
}
