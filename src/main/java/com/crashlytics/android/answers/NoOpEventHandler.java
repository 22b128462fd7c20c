package com.crashlytics.android.answers;

/**
 * The handler while analytics is off or not yet enabled: it drops everything.
 */
class NoOpEventHandler implements AnswersEventHandler {
    @Override
    public void applySettings(final b.a.a.a.u.g.b_2 settings, final String settingsData) {
    }

    @Override
    public void disable() {
    }

    /**
     * Events handed here are lost, not kept for a later enable.
     */
    @Override
    public void processEvent(final SessionEventRecord record) {
    }

    @Override
    public void sendEvents() {
    }

    @Override
    public void b() {
    }
}
