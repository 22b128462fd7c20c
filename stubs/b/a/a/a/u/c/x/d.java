package b.a.a.a.u.c.x;

/**
 * Stand-in for the analytics library's retry state: a retry count and the backoff it is timed by.
 */
public class d {
    private final int retries;
    private final a_2 backoff;

    public d(a_2 backoff) {
        this(0, backoff);
    }

    private d(int retries, a_2 backoff) {
        this.retries = retries;
        this.backoff = backoff;
    }

    /** Delay in milliseconds before the next try. */
    public long a() {
        return backoff.a(retries);
    }

    /** The state after a success: no retries. */
    public d b() {
        return new d(backoff);
    }

    /** The state after one more failed try. */
    public d c() {
        return new d(retries + 1, backoff);
    }
}
