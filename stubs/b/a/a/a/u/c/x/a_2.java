package b.a.a.a.u.c.x;

/**
 * Stand-in for the analytics library's backoff policy: the delay in milliseconds before a retry.
 */
public interface a_2 {
    long a(int retries);
}
