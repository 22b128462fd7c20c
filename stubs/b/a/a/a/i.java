package b.a.a.a;

import android.util.Log;

/**
 * Stand-in for the analytics library's entry point: its logger (h) and its debuggable flag (i).
 */
public class i {
    private static final i logger = new i();
    /** When set, invalid event attributes throw instead of being logged. */
    public static volatile boolean debuggable;

    public static i h() {
        return logger;
    }

    public static boolean i() {
        return debuggable;
    }

    /** Whether messages of this level are logged for the tag. */
    public boolean a(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
