/*
 * Kinds of session event; the first four are the lifecycle types that LifecycleEventTypes
 * collects.
 */
package com.crashlytics.android.answers;

enum SessionEventType
{
    START, 
    RESUME, 
    PAUSE, 
    STOP, 
    CRASH, 
    INSTALL, 
    CUSTOM, 
    PREDEFINED;
}
