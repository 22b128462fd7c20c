/*
 * Mutable record of one session event. The type and timestamp are fixed at construction, while the
 * names and attribute maps start as null. SamplingEventFilter treats a null customAttributes as
 * eligible for sampling.
 */
package com.crashlytics.android.answers;

import java.util.Map;

class SessionEventRecord
{
    String customName;
    Map<String, Object> customAttributes;
    Map<String, Object> contentAttributes;
    String predefinedName;
    Map<String, Object> predefinedAttributes;
    final long timestamp;
    final SessionEventType type;
    
    public SessionEventRecord(final SessionEventType type) {
        this.type = type;
        // The timestamp is the wall-clock time in milliseconds at which the record is created.
        this.timestamp = System.currentTimeMillis();
        this.predefinedAttributes = null;
        this.predefinedName = null;
        this.customAttributes = null;
        this.customName = null;
        this.contentAttributes = null;
    }
}
