/*
 * Passes one SessionEventRecord to the current Answers handler and, when flushAfterProcessing is
 * set, calls b() on the handler straight afterwards.
 */
package com.crashlytics.android.answers;

import android.util.Log;

class ProcessEventTask implements Runnable
{
    final boolean flushAfterProcessing;
    final SessionEventRecord event;
    final Answers answers;
    
    ProcessEventTask(final Answers answers, final SessionEventRecord sessionEventRecord, final boolean flushAfterProcessing) {
        this.answers = answers;
        this.flushAfterProcessing = flushAfterProcessing;
        this.event = sessionEventRecord;
    }
    
    @Override
    public void run() {
        try {
            // answers.handler is read separately for each call, so if another task swaps it in
            // between, b() runs on the new handler. If processEvent throws, b() is skipped and the
            // exception is logged.
            this.answers.handler.processEvent(this.event);
            if (this.flushAfterProcessing) {
                this.answers.handler.b();
            }
        }
        catch (Exception ex) {
            if (b.a.a.a.i.h().a("Answers", Log.ERROR)) {
                Log.e("Answers", "Failed to process event", ex);
            }
        }
    }
}
