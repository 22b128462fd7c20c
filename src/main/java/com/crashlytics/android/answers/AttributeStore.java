/*
 * Holds one event's attributes in a concurrent map, next to the limits that AnswersEvent checks
 * before adding to it. toString renders the map as a JSON object.
 */
package com.crashlytics.android.answers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

class AttributeStore {
    final Map<String, Object> attributes;
    final AttributeLimits limits;

    public AttributeStore(AttributeLimits attributeLimits) {
        // ConcurrentHashMap rejects null keys and null values with a NullPointerException.
        this.attributes = new ConcurrentHashMap<String, Object>();
        this.limits = attributeLimits;
    }
    
    public String toString() {
        return new JSONObject(this.attributes).toString();
    }
}
