/*
 * Starts analytics once per application and runs every later step on one single-thread executor,
 * in the order submitted. start builds the singleton, registers a lifecycle tracker that feeds an
 * EventLogger, and reads the settings on the calling thread. It then queues an enable task and a
 * settings or disable task, and logs INSTALL last, so that event is processed after both tasks.
 * Events go to the current handler, which is a no-op until a task replaces it.
 */
package com.crashlytics.android.answers;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

/**
 * Session analytics: started once per process, it records each activity's lifecycle events and
 * runs every task on one background executor. The settings ship in the assets as
 * answers.properties; a system property answers.&lt;key&gt; overrides a key.
 */
public class Answers implements b.a.a.a.u.d.e {
    static Answers instance;
    final Context context;
    final String appVersion;
    final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Each get() makes a new mapper with a fresh random UUID, so every call starts a new session
     * id.
     */
    final Supplier<EventMapper> eventMapperProvider = () -> new EventMapper(UUID.randomUUID().toString());
    final AnswersFilesManagerProvider filesManagerProvider;
    final Supplier<b.a.a.a.u.g.b_2> settingsProvider = this::loadSettings;
    final EventFilter eventFilter = sessionEvent -> false;
    final SessionMonitor sessionMonitor = new SessionMonitor(this);
    volatile AnswersEventHandler handler = new NoOpEventHandler();

    private Answers(final Application app) throws PackageManager.NameNotFoundException {
        this.context = app;
        this.appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        this.filesManagerProvider = new AnswersFilesManagerProvider(app, new b.a.a.a.u.f.a_2(app));
    }

    /** Starts analytics for the application, once: the first launch also records INSTALL. */
    public static synchronized void start(final Context context) throws PackageManager.NameNotFoundException {
        final Application app = (Application) context.getApplicationContext();
        // A repeated call for the same application returns here; a different Application object
        // replaces the instance.
        if (instance != null && instance.context == app) {
            return;
        }
        final Answers answers = instance = new Answers(app);
        final EventLogger eventLogger = new EventLogger(answers);
        app.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(eventLogger, answers.sessionMonitor));
        answers.executor.submit(new EnableEventsTask(answers));
        // The settings are read here on the calling thread, after the callbacks are registered,
        // and a missing answers.properties throws IllegalStateException out of start.
        final b.a.a.a.u.g.b_2 settings = answers.settingsProvider.get();
        answers.executor.submit(settings.f ? new SetAnalyticsSettingsTask(answers, settings, null) : new DisableEventsTask(answers));
        final AnalyticsLaunchedStore launchedStore = new AnalyticsLaunchedStore(new b.a.a.a.u.f.b_2(app, "answers"));
        // The store is marked right after logging, so a later start that finds it marked logs no
        // second INSTALL.
        if (!launchedStore.hasLaunched()) {
            eventLogger.log(new SessionEventRecord(SessionEventType.INSTALL));
            launchedStore.markLaunched();
        }
    }

    /** On each roll-over the waiting files are sent. */
    @Override
    public void a(final String rolledOverFile) {
        this.executor.submit(new SendEventsTask(this));
    }

    private b.a.a.a.u.g.b_2 loadSettings() {
        final Properties settings = new Properties();
        try (InputStream in = this.context.getAssets().open("answers.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            throw new IllegalStateException("No analytics settings", ex);
        }
        // Only keys present in the asset can be overridden: a system property for a key the file
        // lacks is ignored, and a key with no property keeps the file's value.
        for (final String key : settings.stringPropertyNames()) {
            settings.setProperty(key, System.getProperty("answers." + key, settings.getProperty(key)));
        }
        // A missing or non-numeric count makes parseInt throw NumberFormatException; enabled is
        // true only for the text true in any letter case, and false when absent.
        return new b.a.a.a.u.g.b_2(settings.getProperty("endpoint"), Integer.parseInt(settings.getProperty("bytes_per_file")),
                Integer.parseInt(settings.getProperty("files_kept")), Integer.parseInt(settings.getProperty("sampling_rate")),
                Boolean.parseBoolean(settings.getProperty("enabled")));
    }
}
