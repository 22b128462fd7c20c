/*
 * Builds a new AnswersFileStrategy on each call to createFilesManager. It wires a new
 * EventTransform and time source to storage in the directory from the file provider, using the
 * names "session_analytics.tap" and "session_analytics_to_send".
 */
package com.crashlytics.android.answers;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

class AnswersFilesManagerProvider
{
    final Context context;
    final b.a.a.a.u.f.a_2 fileProvider;
    
    public AnswersFilesManagerProvider(final Context context, final b.a.a.a.u.f.a_2 fileProvider) {
        this.context = context;
        this.fileProvider = fileProvider;
    }
    
    public AnswersFileStrategy createFilesManager() throws IOException {
        // The check compares the calling thread's looper with the main looper, so this must be
        // called from a background thread such as the one running EnableEventsTask. On the main
        // thread it throws IllegalStateException before touching any files.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }
        final EventTransform eventTransform = new EventTransform();
        final b.a.a.a.u.b.h0 timeSource = new b.a.a.a.u.b.h0();
        final File file = this.fileProvider.a();
        return new AnswersFileStrategy(this.context, eventTransform, timeSource, new b.a.a.a.u.d.h(context, file, "session_analytics.tap", "session_analytics_to_send"));
    }
}
