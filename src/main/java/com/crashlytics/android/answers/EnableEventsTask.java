/*
 * Builds an EnabledEventHandler from the parts that Answers holds and installs it as the current
 * handler. Errors are logged and leave the previous handler in place.
 */
package com.crashlytics.android.answers;

import android.util.Log;

class EnableEventsTask implements Runnable
{
    final Answers answers;
    
    EnableEventsTask(final Answers answers) {
        this.answers = answers;
    }
    
    @Override
    public void run() {
        try {
            final EventMapper eventMapper = this.answers.eventMapperProvider.get();
            // createFilesManager throws on the main thread, so this task has to run on a
            // background thread.
            final AnswersFileStrategy fileStrategy = this.answers.filesManagerProvider.createFilesManager();
            fileStrategy.h(this.answers);
            // The handler is assigned last, so if any earlier step fails, nothing is installed.
            this.answers.handler = new EnabledEventHandler(this.answers.context, this.answers.appVersion, this.answers.settingsProvider, fileStrategy, this.answers.eventFilter, eventMapper, this.answers.sessionMonitor);
        }
        catch (Exception ex) {
            if (b.a.a.a.i.h().a("Answers", Log.ERROR)) {
                Log.e("Answers", "Failed to enable events", ex);
            }
        }
    }
}
