/*
 * Builds a JSONObject with the session id, the type, the timestamp and both attribute maps,
 * appends a newline and encodes the text as UTF-8; a JSONException is rethrown unchecked.
 */
package com.crashlytics.android.answers;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a session event as one line of JSON, the form of the events files.
 */
class EventTransform implements Function<SessionEvent, byte[]> {
    @Override
    public byte[] apply(final SessionEvent event) {
        try {
            final JSONObject json = new JSONObject()
                    .put("sessionId", event.sessionId)
                    .put("type", event.type)
                    .put("timestamp", event.record.timestamp)
                    .put("predefinedAttributes", toJson(event.record.predefinedAttributes))
                    .put("customAttributes", toJson(event.record.customAttributes));
            return (json + "\n").getBytes(StandardCharsets.UTF_8);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    private static JSONObject toJson(final Map<String, Object> attributes) {
        // A null map is put as null, which removes the key, so the line then has no such field.
        return attributes == null ? null : new JSONObject(attributes);
    }
}
