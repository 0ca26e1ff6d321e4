/*
 * scheduleNext pops the next queued task under the lock, records it as active and hands it to the
 * wrapped executor. With an empty queue, active becomes null, so active is null exactly when
 * nothing was handed on.
 */
package app.compat;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs queued commands one at a time on another executor, in order (AppCompatDelegate's serial
 * executor).
 */
public final class SequentialExecutor {
    final Object lock = new Object();
    final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    final Executor executor;
    Runnable active;

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    public void scheduleNext() {
        synchronized (this.lock) {
            Runnable next = this.tasks.poll();
            this.active = next;
            if (next != null) {
                this.executor.execute(next);
            }
        }
    }
}
