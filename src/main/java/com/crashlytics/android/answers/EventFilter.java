package com.crashlytics.android.answers;

/**
 * Decides which session events are dropped before they are stored.
 */
interface EventFilter {
    /**
     * True drops the event: it is neither stored nor sent.
     */
    boolean shouldSkip(SessionEvent sessionEvent);
}
