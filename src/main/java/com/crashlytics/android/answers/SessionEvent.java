package com.crashlytics.android.answers;

/**
 * A recorded event as it is stored and sent: the record with the session it belongs to.
 */
class SessionEvent {
    final String sessionId;
    final SessionEventType type;
    final SessionEventRecord record;

    SessionEvent(final String sessionId, final SessionEventRecord record) {
        this.sessionId = sessionId;
        // The type is taken from the record once, at construction.
        this.type = record.type;
        this.record = record;
    }
}
