/*
 * A set holding the four lifecycle event types, START, RESUME, PAUSE and STOP, filled at
 * construction.
 */
package com.crashlytics.android.answers;

import java.util.HashSet;

final class LifecycleEventTypes extends HashSet<SessionEventType>
{
    LifecycleEventTypes() {
        this.add(SessionEventType.START);
        this.add(SessionEventType.RESUME);
        this.add(SessionEventType.PAUSE);
        this.add(SessionEventType.STOP);
    }
}
