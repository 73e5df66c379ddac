/*
 * Checks how TickScheduler orders, names, pauses, clears and recovers from tasks, by logging what
 * each task runs. Exceptions thrown by tasks go to the handler passed to the constructor, which
 * here collects them in errors.
 */
package omar.projects.interactivestuff.runtime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TickSchedulerTest {
    final List<String> log = new ArrayList<>();
    final List<Throwable> errors = new ArrayList<>();
    final TickScheduler scheduler = new TickScheduler(errors::add);

    void ticks(int count) {
        for (int i = 0; i < count; i++) scheduler.tick();
    }

    /**
     * A delay of 0 runs on the first tick, just as 1 would. Tasks due on the same tick run in the
     * order they were added, and a task added from inside a running one waits for the next tick,
     * after the tasks queued before it.
     */
    @Test
    void sameTickTasksRunInAddOrderAndDelayBelowOneWaits() {
        scheduler.once(0, () -> { log.add("z"); scheduler.once(0, () -> log.add("inner")); });
        for (String name : List.of("a", "b", "c", "d", "e", "f")) scheduler.once(2, () -> log.add(name));
        scheduler.tick();
        assertEquals(List.of("z"), log);
        scheduler.tick();
        assertEquals(List.of("z", "a", "b", "c", "d", "e", "f", "inner"), log);
    }

    /**
     * A once under a name already in use is ignored, so "second" and the once for "r" never run,
     * while repeat replaces, so "r" logs "new" every second tick. The running "x" can register
     * itself again, which shows that a running once no longer holds its name; it runs on tick 2,
     * after "r".
     */
    @Test
    void namedOnceKeepsAndRepeatReplaces() {
        scheduler.once("x", 1, () -> { log.add("first"); scheduler.once("x", 1, () -> log.add("again")); });
        scheduler.once("x", 1, () -> log.add("second"));
        scheduler.repeat("r", 1, () -> log.add("old"));
        scheduler.repeat("r", 2, () -> log.add("new"));
        scheduler.once("r", 1, () -> log.add("ignored"));
        ticks(4);
        assertEquals(List.of("first", "new", "again", "new"), log);
        assertFalse(scheduler.contains("x"));
        assertTrue(scheduler.contains("r"));
    }

    /**
     * The repeat has 3 ticks left when it is paused. Paused ticks and a second pause leave that
     * count alone, so after resume it fires on the third tick and then every 5 ticks.
     */
    @Test
    void pauseKeepsRemainingTicks() {
        scheduler.repeat("r", 5, () -> log.add("r"));
        ticks(2);
        scheduler.pause("r");
        ticks(10);
        scheduler.pause("r");
        scheduler.resume("r");
        ticks(2);
        assertTrue(log.isEmpty());
        scheduler.tick();
        assertEquals(1, log.size());
        ticks(5);
        assertEquals(2, log.size());
    }

    /**
     * Calling clear inside a running task drops the pending "dropped" and the repeat's requeue,
     * but a task added after clear still runs on the next tick.
     */
    @Test
    void clearDuringRunStopsRequeue() {
        scheduler.repeat("r", 1, () -> { log.add("r"); scheduler.clear(); scheduler.once(1, () -> log.add("after")); });
        scheduler.once(1, () -> log.add("dropped"));
        ticks(3);
        assertEquals(List.of("r", "after"), log);
        assertFalse(scheduler.contains("r"));
    }

    /**
     * The throwing repeat runs once, is removed, and its exception lands in errors; "good" keeps
     * running on both ticks.
     */
    @Test
    void throwingTaskIsCancelledAndReported() {
        var boom = new IllegalStateException("boom");
        scheduler.repeat("bad", 1, () -> { log.add("bad"); throw boom; });
        scheduler.repeat("good", 1, () -> log.add("good"));
        ticks(2);
        assertEquals(List.of("bad", "good", "good"), log);
        assertEquals(List.of(boom), errors);
        assertFalse(scheduler.contains("bad"));
    }
}
