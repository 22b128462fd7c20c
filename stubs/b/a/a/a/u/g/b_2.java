package b.a.a.a.u.g;

/**
 * Stand-in for the analytics library's settings data.
 */
public class b_2 {
    /** Endpoint URL the events files are sent to. */
    public final String a;
    /** Bytes per events file before it is rolled over. */
    public final int c;
    /** Rolled-over files kept while they wait to be sent. */
    public final int d;
    /** Sampling rate: about one in e lifecycle events is kept; 0 keeps all. */
    public final int e;
    /** Whether analytics is on. */
    public final boolean f;

    public b_2(String a, int c, int d, int e, boolean f) {
        this.a = a;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
