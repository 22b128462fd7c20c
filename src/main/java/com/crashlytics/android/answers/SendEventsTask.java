/*
 * Asks the handler that is current at run time to send its events, logging any exception through
 * Log.e so the runnable itself never throws.
 */
package com.crashlytics.android.answers;

import android.util.Log;

class SendEventsTask implements Runnable
{
    final Answers answers;
    
    SendEventsTask(final Answers answers) {
        this.answers = answers;
    }
    
    @Override
    public void run() {
        try {
            this.answers.handler.sendEvents();
        }
        catch (Exception ex) {
            if (b.a.a.a.i.h().a("Answers", Log.ERROR)) {
                Log.e("Answers", "Failed to send events files", ex);
            }
        }
    }
}
