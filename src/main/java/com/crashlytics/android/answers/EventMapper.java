package com.crashlytics.android.answers;

/**
 * Turns records into session events of one session.
 */
class EventMapper {
    private final String sessionId;

    EventMapper(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Every event from one mapper shares its session id.
     */
    SessionEvent map(final SessionEventRecord record) {
        return new SessionEvent(this.sessionId, record);
    }
}
