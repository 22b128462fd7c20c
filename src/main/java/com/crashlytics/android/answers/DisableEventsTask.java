/*
 * Switches Answers to a NoOpEventHandler and then disables the handler that was active before. Any
 * exception is logged through Log.e when the b.a.a.a.i.h() check passes.
 */
package com.crashlytics.android.answers;

import android.util.Log;

class DisableEventsTask implements Runnable
{
    final Answers answers;
    
    DisableEventsTask(final Answers answers) {
        this.answers = answers;
    }
    
    @Override
    public void run() {
        try {
            final AnswersEventHandler handler = this.answers.handler;
            // The swap happens before disable(), so tasks that run afterwards reach the no-op
            // handler instead of the one being shut down.
            this.answers.handler = new NoOpEventHandler();
            handler.disable();
        }
        catch (Exception ex) {
            if (b.a.a.a.i.h().a("Answers", Log.ERROR)) {
                Log.e("Answers", "Failed to disable events", ex);
            }
        }
    }
}
