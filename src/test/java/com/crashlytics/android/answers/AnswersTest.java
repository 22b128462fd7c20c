/*
 * Drives the analytics pipeline in Robolectric through the real home screen, with a local
 * EventsReceiver as the endpoint and system properties overriding the bundled settings. Each test
 * drains the executor before it inspects the current file, the to-send folder and what the
 * receiver got.
 */
package com.crashlytics.android.answers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.norretro.HomeScreenActivity;
import receiver.EventsReceiver;

@RunWith(RobolectricTestRunner.class)
public class AnswersTest {
    private static final String[] SETTINGS = {"endpoint", "bytes_per_file", "files_kept", "sampling_rate", "enabled"};
    private EventsReceiver receiver;
    private ActivityController<HomeScreenActivity> app;
    private File dir;

    @Before
    public void receive() throws Exception {
        receiver = new EventsReceiver(0);
        System.setProperty("answers.endpoint", receiver.url());
    }

    @After
    public void stop() {
        receiver.stop();
        for (final String key : SETTINGS) {
            System.clearProperty("answers." + key);
        }
    }

    private void launch() throws Exception {
        // setup runs create, start and resume, so Answers.start and the first lifecycle events
        // happen here.
        app = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        dir = new File(app.get().getFilesDir(), "answers");
        drain();
    }

    /** A new process of the installed app: the old one records nothing more. */
    private void relaunch() throws Exception {
        drain();
        Answers.instance.handler = new NoOpEventHandler();
        // Without the null, start would return early, because the application stays the same
        // within a test.
        Answers.instance = null;
        launch();
    }

    /** Waits for the tasks queued so far and those they queue. */
    private void drain() throws Exception {
        // Each round waits for what is queued ahead of it, so three rounds also cover tasks queued
        // by tasks, up to two levels further.
        for (int i = 0; i < 3; i++) {
            Answers.instance.executor.submit(() -> { }).get();
        }
    }

    private void flush() throws Exception {
        Answers.instance.executor.submit(new FlushEventsTask(Answers.instance));
        drain();
    }

    private String stored() throws Exception {
        final File file = new File(dir, "session_analytics.tap");
        return file.exists() ? new String(Files.readAllBytes(file.toPath())) : "";
    }

    private String[] waiting() {
        return new File(dir, "session_analytics_to_send").list();
    }

    private static int count(final String text, final String part) {
        // The -1 limit keeps trailing empty pieces, so the count is exact: splitting a, newline,
        // b, newline on the newline gives three pieces, which is two matches.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void firstLaunchStoresInstallStartAndResumeAndTheNextNoInstall() throws Exception {
        launch();
        final String stored = stored();
        // The three lines come in this order because INSTALL is logged inside start during
        // onCreate, before the tracker sees START and RESUME.
        assertTrue(stored, stored.matches("(?s)\\{[^\n]*\"INSTALL\"[^\n]*\n\\{[^\n]*\"START\"[^\n]*\n\\{[^\n]*\"RESUME\"[^\n]*\n"));
        assertEquals(2, count(stored, "\"activity\":\"de.norretro.HomeScreenActivity\""));
        relaunch();
        assertEquals(1, count(stored(), "INSTALL"));
    }

    @Test
    public void inTheBackgroundTheFileRollsOverAndIsSent() throws Exception {
        launch();
        app.pause().stop();
        // The test waits past the background delay so the monitor's scheduled flush runs; of the
        // five events sent, the last is STOP.
        Thread.sleep(SessionMonitor.BACKGROUND_FLUSH_DELAY_MILLIS + 500);
        drain();
        assertEquals(5, receiver.events.size());
        assertTrue(receiver.events.get(4).contains("\"type\":\"STOP\""));
        assertEquals(0, waiting().length);
        assertEquals("", stored());
    }

    @Test
    public void resumingCancelsTheBackgroundFlush() throws Exception {
        launch();
        // Resuming within the delay leaves nothing sent and all five lines still in the current
        // file.
        app.pause().resume();
        Thread.sleep(SessionMonitor.BACKGROUND_FLUSH_DELAY_MILLIS + 500);
        drain();
        assertEquals(Collections.emptyList(), receiver.events);
        assertEquals(5, count(stored(), "\n"));
    }

    @Test
    public void unsentFilesStayAndTheNextTryWaits() throws Exception {
        // With the receiver down, the send after the flush fails, which leaves one file waiting
        // and the throttle holding.
        receiver.stop();
        launch();
        flush();
        assertEquals(1, waiting().length);
        receiver = new EventsReceiver(0);
        // A working endpoint is applied directly, but the send queued right after still falls
        // inside the backoff, so nothing arrives.
        Answers.instance.handler.applySettings(new b.a.a.a.u.g.b_2(receiver.url(), 8000, 100, 0, true), null);
        Answers.instance.executor.submit(new SendEventsTask(Answers.instance));
        drain();
        assertEquals(Collections.emptyList(), receiver.events);
        assertEquals(1, waiting().length);
    }

    @Test
    public void settingsWithAnalyticsOffStoreNothingAndDeleteWhatWasStored() throws Exception {
        receiver.stop();
        launch();
        flush();
        app.pause();
        // The relaunch reads these settings, and the test expects both the stored lines and the
        // waiting file to be gone.
        System.setProperty("answers.enabled", "false");
        relaunch();
        app.pause();
        drain();
        assertEquals("", stored());
        assertEquals(0, waiting().length);
    }

    @Test
    public void smallFilesRollOverOnSizeKeepingTheNewestUnsent() throws Exception {
        receiver.stop();
        // With 150-byte files and files_kept at 1, the launch's events roll over, and the test
        // expects one waiting file holding START, with RESUME in the current file.
        System.setProperty("answers.bytes_per_file", "150");
        System.setProperty("answers.files_kept", "1");
        launch();
        final String[] waiting = waiting();
        assertEquals(1, waiting.length);
        assertTrue(new String(Files.readAllBytes(new File(dir, "session_analytics_to_send/" + waiting[0]).toPath())).contains("START"));
        assertEquals(1, count(stored(), "RESUME"));
    }

    @Test
    public void aSamplingRateThinsLifecycleEventsButNotInstall() throws Exception {
        final int hash = Collections.singletonMap("activity", HomeScreenActivity.class.getName()).hashCode();
        // Lifecycle records carry a one-entry map of the activity name, equal to this one, so a
        // rate one above its hash is expected to leave INSTALL as the only line.
        System.setProperty("answers.sampling_rate", Integer.toString(Math.abs(hash) + 1));
        launch();
        assertEquals(1, count(stored(), "\n"));
        assertEquals(1, count(stored(), "INSTALL"));
    }

    @Test
    public void sendingAfterAFailureWaitsForTheBackoff() {
        final EventSendThrottle throttle = new EventSendThrottle(new b.a.a.a.u.c.x.d(retries -> 1000L << retries));
        final long second = 1000000000L;
        // Times are in nanoseconds: after a failure recorded at 5 s, a send at 6 s is held and one
        // at 7 s goes; reset then lifts the wait.
        assertTrue(throttle.shouldSend(second));
        throttle.recordSend(5 * second);
        assertFalse(throttle.shouldSend(6 * second));
        assertTrue(throttle.shouldSend(7 * second));
        throttle.reset();
        assertTrue(throttle.shouldSend(second));
    }

    @Test
    public void jitterSpreadsTheDelayWithinItsPercent() {
        final JitterBackoffPolicy policy = new JitterBackoffPolicy(retries -> 1000L, 0.25);
        for (int i = 0; i < 100; i++) {
            // With a base of 1000 and a jitter of 0.25, every delay must land between 750 and
            // 1250, and a jitter above 1 is refused.
            final long delay = policy.a(0);
            assertTrue(delay >= 750 && delay <= 1250);
        }
        try {
            new JitterBackoffPolicy(retries -> 1000L, 1.5);
            throw new AssertionError("accepted a jitter of 150%");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void attributesAreLimitedToTwentyWithKeysCutAndNoNulls() {
        final PurchaseEvent event = new PurchaseEvent();
        // The 21 keys fill the limit of 20, so key20 is refused; the null key and the null value
        // are refused as well, key1 is replaced, and a 101-character key is cut to 100.
        for (int i = 0; i < 21; i++) {
            event.putAttribute("key" + i, i);
        }
        event.putAttribute(null, 1).putAttribute("key0", null).putAttribute("key1", 100);
        assertEquals(20, event.customAttributes.attributes.size());
        assertFalse(event.customAttributes.attributes.containsKey("key20"));
        assertEquals(100, event.customAttributes.attributes.get("key1"));
        assertEquals(0, event.customAttributes.attributes.get("key0"));
        final PurchaseEvent cut = new PurchaseEvent();
        cut.putAttribute(String.join("", Collections.nCopies(101, "k")), 1.5);
        assertEquals("{type:\"purchase\", predefinedAttributes:{}, customAttributes:{\""
                + String.join("", Collections.nCopies(100, "k")) + "\":1.5}}", cut.toString());
    }

    @Test
    public void aDebuggableAppFailsFastOnAnInvalidAttribute() {
        // The flag is restored in finally so later tests keep the logging mode.
        b.a.a.a.i.debuggable = true;
        try {
            new PurchaseEvent().putAttribute(null, 1);
            throw new AssertionError("accepted a null key");
        } catch (IllegalArgumentException expected) {
        } finally {
            b.a.a.a.i.debuggable = false;
        }
    }
}
