package omar.projects.interactivestuff.runtime;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TickSchedulerTest {
    final List<String> log = new ArrayList<>();
    final List<Throwable> errors = new ArrayList<>();
    final TickScheduler s = new TickScheduler(errors::add);

    void ticks(int n) {
        for (int i = 0; i < n; i++) s.tick();
    }

    @Test
    void sameTickTasksRunInAddOrderAndDelayBelowOneWaits() {
        s.once(0, () -> { log.add("z"); s.once(0, () -> log.add("inner")); });
        for (String name : List.of("a", "b", "c", "d", "e", "f")) s.once(2, () -> log.add(name));
        s.tick();
        assertEquals(List.of("z"), log);
        s.tick();
        assertEquals(List.of("z", "a", "b", "c", "d", "e", "f", "inner"), log);
    }

    @Test
    void namedOnceKeepsAndRepeatReplaces() {
        s.once("x", 1, () -> { log.add("first"); s.once("x", 1, () -> log.add("again")); });
        s.once("x", 1, () -> log.add("second"));
        s.repeat("r", 1, () -> log.add("old"));
        s.repeat("r", 2, () -> log.add("new"));
        s.once("r", 1, () -> log.add("ignored"));
        ticks(4);
        assertEquals(List.of("first", "new", "again", "new"), log);
        assertFalse(s.contains("x"));
        assertTrue(s.contains("r"));
    }

    @Test
    void pauseKeepsRemainingTicks() {
        s.repeat("r", 5, () -> log.add("r"));
        ticks(2);
        s.pause("r");
        ticks(10);
        s.pause("r");
        s.resume("r");
        ticks(2);
        assertTrue(log.isEmpty());
        s.tick();
        assertEquals(1, log.size());
        ticks(5);
        assertEquals(2, log.size());
    }

    @Test
    void clearDuringRunStopsRequeue() {
        s.repeat("r", 1, () -> { log.add("r"); s.clear(); s.once(1, () -> log.add("after")); });
        s.once(1, () -> log.add("dropped"));
        ticks(3);
        assertEquals(List.of("r", "after"), log);
        assertFalse(s.contains("r"));
    }

    @Test
    void throwingTaskIsCancelledAndReported() {
        var boom = new IllegalStateException("boom");
        s.repeat("bad", 1, () -> { log.add("bad"); throw boom; });
        s.repeat("good", 1, () -> log.add("good"));
        ticks(2);
        assertEquals(List.of("bad", "good", "good"), log);
        assertEquals(List.of(boom), errors);
        assertFalse(s.contains("bad"));
    }
}
