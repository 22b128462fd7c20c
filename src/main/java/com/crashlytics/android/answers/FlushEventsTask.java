/*
 * Calls b() on whichever handler Answers holds when the task runs. Any exception is logged through
 * Log.e instead of escaping the runnable.
 */
package com.crashlytics.android.answers;

import android.util.Log;

class FlushEventsTask implements Runnable
{
    final Answers answers;
    
    FlushEventsTask(final Answers answers) {
        this.answers = answers;
    }
    
    @Override
    public void run() {
        try {
            this.answers.handler.b();
        }
        catch (Exception ex) {
            if (b.a.a.a.i.h().a("Answers", Log.ERROR)) {
                Log.e("Answers", "Failed to flush events", ex);
            }
        }
    }
}
