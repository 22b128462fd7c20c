/*
 * Stores each mapped event unless the filter skips it, and sends the waiting files by HTTP, one
 * request per file. applySettings supplies the endpoint and may swap in a sampling filter; until
 * it runs, sendEvents does nothing. A failed file ends the loop and records the time in the
 * throttle, which holds back later sends until the jittered backoff passes. A batch that is sent
 * in full resets the throttle.
 */
package com.crashlytics.android.answers;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.Supplier;

/**
 * The handler while analytics is on: it stores events through the file strategy and sends the
 * rolled-over files to the endpoint of the settings, spacing the tries after a failure.
 */
class EnabledEventHandler implements AnswersEventHandler {
    private final String appVersion;
    private final AnswersFileStrategy fileStrategy;
    private final EventMapper eventMapper;
    /**
     * The base delay doubles per retry from 1000 and stops growing after ten retries, at 1024000;
     * the 0.1 jitter then spreads each delay by up to a tenth either way, so 1000 lands between
     * 900 and 1100.
     */
    private final EventSendThrottle throttle = new EventSendThrottle(new b.a.a.a.u.c.x.d(
            new JitterBackoffPolicy(retries -> 1000L << Math.min(retries, 10), 0.1)));
    private volatile EventFilter eventFilter;
    private volatile String endpoint;

    EnabledEventHandler(final Context context, final String appVersion, final Supplier<b.a.a.a.u.g.b_2> settingsProvider, final AnswersFileStrategy fileStrategy, final EventFilter eventFilter, final EventMapper eventMapper, final SessionMonitor sessionMonitor) {
        this.appVersion = appVersion;
        this.fileStrategy = fileStrategy;
        this.eventFilter = eventFilter;
        this.eventMapper = eventMapper;
    }

    @Override
    public void applySettings(final b.a.a.a.u.g.b_2 settings, final String settingsData) {
        this.fileStrategy.setSettings(settings);
        this.endpoint = settings.a;
        // A rate of zero or less keeps the current filter.
        if (settings.e > 0) {
            this.eventFilter = new SamplingEventFilter(settings.e);
        }
    }

    @Override
    public void disable() {
        this.fileStrategy.i();
    }

    @Override
    public void processEvent(final SessionEventRecord record) {
        final SessionEvent event = this.eventMapper.map(record);
        if (!this.eventFilter.shouldSkip(event)) {
            try {
                this.fileStrategy.a(event);
            } catch (IOException ex) {
                // processEvent declares no checked exception, so a write failure is rethrown
                // unchecked.
                throw new UncheckedIOException(ex);
            }
        }
    }

    @Override
    public void b() throws IOException {
        this.fileStrategy.b();
    }

    /** Sends the waiting files one by one, deleting each that is accepted. */
    @Override
    public void sendEvents() {
        final long now = System.nanoTime();
        if (this.endpoint == null || !this.throttle.shouldSend(now)) {
            return;
        }
        for (final File file : this.fileStrategy.c()) {
            try {
                // setDoOutput turns the request into a POST, and the file's bytes go out unchanged
                // as the body.
                final HttpURLConnection connection = (HttpURLConnection) new URL(this.endpoint).openConnection();
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("X-App-Version", this.appVersion);
                try (OutputStream out = connection.getOutputStream()) {
                    Files.copy(file.toPath(), out);
                }
                final int code = connection.getResponseCode();
                connection.disconnect();
                // Any status outside 200 to 299 is a failure: 204 divided by 100 gives 2 and
                // passes, while 503 gives 5 and throws.
                if (code / 100 != 2) {
                    throw new IOException("Endpoint answered " + code);
                }
                this.fileStrategy.e(Collections.singletonList(file));
            } catch (IOException ex) {
                // The failure time starts the backoff, and the rethrow ends the loop, so this file
                // and the rest are not passed to e and wait for the next try.
                this.throttle.recordSend(now);
                throw new UncheckedIOException(ex);
            }
        }
        this.throttle.reset();
    }
}
