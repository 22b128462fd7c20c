/*
 * Base for events that keep two attribute stores, custom and predefined. Both stores share the
 * single AttributeLimits instance created for each event. Subclasses supply getType, and toString
 * prints the type along with both stores as JSON text.
 */
package com.crashlytics.android.answers;

public abstract class AnswersEvent {
    final AttributeLimits limits;
    final AttributeStore customAttributes;
    final AttributeStore predefinedAttributes;

    public AnswersEvent() {
        this.limits = new AttributeLimits(20, 100, b.a.a.a.i.i());
        this.customAttributes = new AttributeStore(this.limits);
        this.predefinedAttributes = new AttributeStore(this.limits);
    }

    public String toString() {
        return new StringBuilder("{type:\"").append(this.getType()).append('\"').append(", predefinedAttributes:").append(this.predefinedAttributes).append(", customAttributes:").append(this.customAttributes).append("}").toString();
    }

    abstract String getType();

    /**
     * A custom attribute is stored only if the key and the value both pass the limit checks and
     * the normalized key is not rejected by the current map. Otherwise the call is silently
     * ignored. The event is returned either way, so calls can be chained.
     */
    public AnswersEvent putAttribute(String key, Number value) {
        if (!customAttributes.limits.isInvalid(key, "key") && !customAttributes.limits.isInvalid(value, "value")) {
            final String normalizedKey = customAttributes.limits.normalizeKey(key);
            if (!customAttributes.limits.isRejected(customAttributes.attributes, normalizedKey)) {
                customAttributes.attributes.put(normalizedKey, value);
            }
        }
        return this;
    }
}
