/*
 * Turns activity callbacks into session events. Methods c, d, f and g log PAUSE, RESUME, START and
 * STOP through the shared EventLogger, while a, b and e do nothing. It also updates the background
 * state in SessionMonitor: c calls beginBackgroundTimer, and d clears inBackground and cancels any
 * pending task.
 */
package com.crashlytics.android.answers;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ScheduledFuture;

class ActivityLifecycleTracker extends b.a.a.a.c
{
    private final EventLogger eventLogger;
    private final SessionMonitor sessionMonitor;
    
    public ActivityLifecycleTracker(final EventLogger eventLogger, final SessionMonitor sessionMonitor) {
        this.eventLogger = eventLogger;
        this.sessionMonitor = sessionMonitor;
    }
    
    @Override
    public void a(final Activity activity, final Bundle bundle) {
    }
    
    @Override
    public void b(final Activity activity) {
    }
    
    @Override
    public void c(final Activity activity) {
        this.eventLogger.logEvent(activity, SessionEventType.PAUSE);
        this.sessionMonitor.beginBackgroundTimer();
    }
    
    @Override
    public void d(final Activity activity) {
        this.eventLogger.logEvent(activity, SessionEventType.RESUME);
        this.sessionMonitor.inBackground = false;
        // The pending task is taken out of the monitor and replaced with null in one atomic step,
        // so only one caller can get it back and cancel it. A null result means nothing was
        // pending.
        final ScheduledFuture<?> scheduledFuture = this.sessionMonitor.pendingTask.getAndSet(null);
        if (scheduledFuture != null) {
            // cancel(false) lets a task that has already started run to completion instead of
            // interrupting it.
            scheduledFuture.cancel(false);
        }
    }
    
    @Override
    public void e(final Activity activity, final Bundle bundle) {
    }
    
    @Override
    public void f(final Activity activity) {
        this.eventLogger.logEvent(activity, SessionEventType.START);
    }
    
    @Override
    public void g(final Activity activity) {
        this.eventLogger.logEvent(activity, SessionEventType.STOP);
    }
}
