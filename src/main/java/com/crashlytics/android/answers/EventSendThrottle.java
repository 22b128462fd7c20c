package com.crashlytics.android.answers;

/**
 * Tracks when the last send happened and applies the timer's interval between sends.
 */
class EventSendThrottle {
    long lastSendTime;
    private b.a.a.a.u.c.x.d timer;

    public EventSendThrottle(final b.a.a.a.u.c.x.d timer) {
        this.timer = timer;
    }

    public boolean shouldSend(final long now) {
        // The timer value is multiplied by one million, so now must use the matching unit.
        return now - this.lastSendTime >= this.timer.a() * 1000000L;
    }

    public void recordSend(final long lastSendTime) {
        this.lastSendTime = lastSendTime;
        // Each recorded send replaces the timer with the value from c().
        this.timer = this.timer.c();
    }

    public void reset() {
        this.lastSendTime = 0L;
        this.timer = this.timer.b();
    }
}
