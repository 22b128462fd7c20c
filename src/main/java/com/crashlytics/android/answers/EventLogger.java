package com.crashlytics.android.answers;

import android.app.Activity;

import java.util.Collections;

/**
 * Records events by handing them to the current handler on the Answers executor.
 */
class EventLogger {
    private final Answers answers;

    EventLogger(final Answers answers) {
        this.answers = answers;
    }

    /** A lifecycle event, carrying its activity in the predefined attributes. */
    void logEvent(final Activity activity, final SessionEventType type) {
        final SessionEventRecord record = new SessionEventRecord(type);
        // The activity's class name, e.g. de.norretro.HomeScreenActivity, is the only predefined
        // attribute.
        record.predefinedAttributes = Collections.singletonMap("activity", activity.getClass().getName());
        log(record);
    }

    void log(final SessionEventRecord record) {
        // Only queues the event; it reaches whichever handler is current when the task runs.
        this.answers.executor.submit(new ProcessEventTask(this.answers, record, false));
    }
}
