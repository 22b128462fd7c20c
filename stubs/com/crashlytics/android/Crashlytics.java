package com.crashlytics.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the crash-report service: its core keeps the keys set; getInstance() is null until
 * start() runs.
 */
public class Crashlytics {
    private static Crashlytics instance;
    public final Core core = new Core();

    public static synchronized void start() {
        if (instance == null) {
            instance = new Crashlytics();
        }
    }

    public static Crashlytics getInstance() {
        return instance;
    }

    public static class Core {
        public final Map<String, String> keys = new ConcurrentHashMap<>();

        public void setString(String key, String value) {
            keys.put(key, value);
        }
    }
}
