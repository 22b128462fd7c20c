/*
 * Contract that the Answers tasks call on the current handler to apply settings, disable, process
 * events and send events.
 */
package com.crashlytics.android.answers;

interface AnswersEventHandler extends b.a.a.a.u.d.f
{
    void applySettings(b.a.a.a.u.g.b_2 settings, String settingsData);
    
    void disable();
    
    void processEvent(SessionEventRecord record);
    
    void sendEvents();
}
