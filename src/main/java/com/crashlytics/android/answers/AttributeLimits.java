/*
 * Each check returns true when its input is refused, so the caller can skip that attribute; refuse
 * throws instead when failFast is set.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import java.util.Map;

/**
 * The limits an event's attributes are held to: how many, how long a key, and no nulls. A
 * fail-fast instance throws where another logs and refuses.
 */
class AttributeLimits {
    final int maxAttributes;
    final int maxKeyLength;
    final boolean failFast;

    AttributeLimits(final int maxAttributes, final int maxKeyLength, final boolean failFast) {
        this.maxAttributes = maxAttributes;
        this.maxKeyLength = maxKeyLength;
        this.failFast = failFast;
    }

    boolean isInvalid(final Object object, final String paramName) {
        if (object == null) {
            refuse(paramName + " must not be null");
            return true;
        }
        return false;
    }

    /**
     * With a limit of 100, a 101-character key keeps its first 100 characters; shorter keys come
     * back unchanged.
     */
    String normalizeKey(final String key) {
        return key.length() > this.maxKeyLength ? key.substring(0, this.maxKeyLength) : key;
    }

    boolean isRejected(final Map<String, Object> attributes, final String key) {
        // An existing key can still be replaced at the limit: with a limit of 20 and 20 keys
        // stored, key1 is overwritten but key20 is refused.
        if (attributes.size() >= this.maxAttributes && !attributes.containsKey(key)) {
            refuse("Limit of " + this.maxAttributes + " attributes reached, skipping " + key);
            return true;
        }
        return false;
    }

    private void refuse(final String message) {
        if (this.failFast) {
            throw new IllegalArgumentException(message);
        }
        Log.e("Answers", message);
    }
}
