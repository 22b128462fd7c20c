/*
 * Delivers a settings object and its raw settings string to the current handler's applySettings,
 * logging any exception through Log.e. Because the handler is read at run time, the settings go to
 * whichever handler is installed at that moment.
 */
package com.crashlytics.android.answers;

import android.util.Log;

class SetAnalyticsSettingsTask implements Runnable
{
    final Answers answers;
    final b.a.a.a.u.g.b_2 settings;
    final String settingsData;
    
    SetAnalyticsSettingsTask(final Answers answers, final b.a.a.a.u.g.b_2 settings, final String settingsData) {
        this.answers = answers;
        this.settings = settings;
        this.settingsData = settingsData;
    }
    
    @Override
    public void run() {
        try {
            this.answers.handler.applySettings(this.settings, this.settingsData);
        }
        catch (Exception ex) {
            if (b.a.a.a.i.h().a("Answers", Log.ERROR)) {
                Log.e("Answers", "Failed to set analytics settings data", ex);
            }
        }
    }
}
