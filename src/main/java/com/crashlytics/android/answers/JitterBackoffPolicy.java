/*
 * Wraps another backoff policy and randomises each delay it returns around the delegate's value.
 */
package com.crashlytics.android.answers;

import java.util.Random;

class JitterBackoffPolicy implements b.a.a.a.u.c.x.a_2 {
    final b.a.a.a.u.c.x.a_2 delegate;
    final double jitterPercent;
    final Random random;

    public JitterBackoffPolicy(final b.a.a.a.u.c.x.a_2 delegate, final double jitterPercent) {
        this.random = new Random();
        // Values outside 0.0 to 1.0 inclusive are rejected, so the scaling factor never drops
        // below zero.
        if (jitterPercent < 0.0 || jitterPercent > 1.0) {
            throw new IllegalArgumentException("jitterPercent must be between 0.0 and 1.0");
        }
        this.delegate = delegate;
        this.jitterPercent = jitterPercent;
    }

    // Scales the delegate's delay by a random factor between 1 - jitterPercent and 1 + jitterPercent
    public long a(final int retries) {
        final double lowerBound = 1.0 - this.jitterPercent;
        // With jitterPercent 0.1 and a delegate delay of 1000, nextDouble 0.0 gives 0.9 * 1000 =
        // 900 and nextDouble 0.5 gives 1000. The cast to long truncates any fraction.
        return (long)((lowerBound + (1.0 + this.jitterPercent - lowerBound) * this.random.nextDouble()) * this.delegate.a(retries));
    }
}
