package com.crashlytics.android.answers;

import java.util.Set;

/**
 * Drops some lifecycle events based on a hash of their predefined attributes.
 */
class SamplingEventFilter implements EventFilter {
    static final Set<SessionEventType> lifecycleTypes = new LifecycleEventTypes();
    final int samplingModulus;

    /**
     * A modulus of 0 makes shouldSkip throw ArithmeticException.
     */
    public SamplingEventFilter(final int samplingModulus) {
        this.samplingModulus = samplingModulus;
    }

    // Lifecycle events without custom attributes are skipped unless their hash falls into the sample
    @Override
    public boolean shouldSkip(final SessionEvent sessionEvent) {
        final boolean canBeSampled = SamplingEventFilter.lifecycleTypes.contains(sessionEvent.type) && sessionEvent.record.customAttributes == null;
        // Math.abs keeps negative hashes usable; only a remainder of 0 keeps the event. Only events
        // that can be sampled are hashed: the others may have no predefined attributes.
        return canBeSampled && Math.abs(sessionEvent.record.predefinedAttributes.hashCode() % this.samplingModulus) != 0;
    }
}
