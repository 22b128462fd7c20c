package com.crashlytics.android.answers;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Tells when the app has gone to the background: once it has stayed there for
 * BACKGROUND_FLUSH_DELAY_MILLIS the events are flushed.
 */
class SessionMonitor {
    static final long BACKGROUND_FLUSH_DELAY_MILLIS = 2000L;
    final AtomicReference<ScheduledFuture<?>> pendingTask = new AtomicReference<>();
    volatile boolean inBackground;
    private final Answers answers;

    SessionMonitor(final Answers answers) {
        this.answers = answers;
    }

    void beginBackgroundTimer() {
        this.inBackground = true;
        // The flush runs on the Answers executor, after any events already queued.
        this.pendingTask.set(this.answers.executor.schedule(() -> {
            // The flush runs only if the app is still in the background and this task is still
            // pending. getAndSet(null) lets it run at most once.
            if (this.inBackground && this.pendingTask.getAndSet(null) != null) {
                new FlushEventsTask(this.answers).run();
            }
        }, BACKGROUND_FLUSH_DELAY_MILLIS, TimeUnit.MILLISECONDS));
    }
}
