/*
 * Drives the app end to end inside one JUnit test. start() opens a local events endpoint, calls
 * launch(), then works through each tap in order. It finishes by drawing the home screen to a PNG.
 * launch() fills the controller, home and list fields, and every tap after it reads those fields.
 * Because relaunch calls launch() again, later taps act on the new activity.
 */
package de.norretro;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import de.luxurywallpaper.R;
import receiver.EventsReceiver;

/**
 * The start: Robolectric hosts the app as Android would; this launches the home screen, performs
 * the taps given in -Dtaps (ROW:set, ROW:save, gradient:on, gradient:off, background, relaunch,
 * receiver:off), prints what the user sees and what came of it, and writes the home screen to
 * target/home.png. The analytics endpoint is an EventsReceiver on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	/**
	 * Replaced on every launch(), so they always point at the activity that is currently live.
	 */
	private ActivityController<HomeScreenActivity> controller;
	private HomeScreenActivity home;
	private ListView list;

	@Test
	public void start() throws Exception {
		// Port 0 lets the server pick a free port, and url() reports the chosen one.
		EventsReceiver receiver = new EventsReceiver(0);
		// Set before the first launch(), so the property is already present when the activity is
		// first created.
		System.setProperty("answers.endpoint", receiver.url());
		launch();
		// With no taps set, splitting the empty string gives one empty tap. It is echoed as "> "
		// and then matches no branch.
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			String[] parts = tap.split(":");
			System.out.println("> " + tap);
			if (tap.equals("relaunch")) {
				// Stops and destroys the old activity before launch() builds a fresh one and
				// reassigns the fields.
				controller.pause().stop().destroy();
				launch();
			} else if (tap.equals("receiver:off")) {
				receiver.stop();
			} else if (parts[0].equals("gradient")) {
				// Clicks only when the wanted state differs from the stored preference, which
				// counts as false when unset. For example, "gradient:on" with no preference gives
				// true != false, so it clicks once. A second "gradient:on" then does nothing.
				if (parts[1].equals("on") != PreferenceManager.getDefaultSharedPreferences(home).getBoolean("gradient", false)) {
					shadowOf(home).clickMenuItem(R.id.gradient);
				}
			} else if (tap.equals("background")) {
				controller.pause().stop();
				Thread.sleep(4000);
				// Counts entries in the rolled-over events folder after four seconds in the
				// background.
				System.out.println("events files waiting to be sent: " + new File(home.getFilesDir(), "answers/session_analytics_to_send").list().length);
				controller.start().resume();
			} else if (parts.length == 2) {
				// Any other ROW:ACTION tap lands here. For example, "2:save" gives SAVE, and an
				// unknown action name throws.
				WallpaperAction action = WallpaperAction.valueOf(parts[1].toUpperCase());
				// Kept so the check after the tap can tell whether a new permission request was
				// made.
				Object request = shadowOf(home).getLastRequestedPermission();
				Host.tap(list, Integer.parseInt(parts[0]), action);
				if (action == WallpaperAction.SET) {
					for (int which : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
						Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(home)).getBitmap(which);
						// For a 96x160 bitmap, the samples are (48,0), (0,159) and (95,159).
						int w = wallpaper.getWidth(), h = wallpaper.getHeight();
						System.out.println((which == WallpaperManager.FLAG_SYSTEM ? "home" : "lock") + " wallpaper " + w + "x" + h
								+ ": top centre " + Host.colour(wallpaper, w / 2, 0) + ", bottom corners "
								+ Host.colour(wallpaper, 0, h - 1) + " " + Host.colour(wallpaper, w - 1, h - 1));
					}
				} else {
					boolean asked = shadowOf(home).getLastRequestedPermission() != request;
					System.out.println("storage permission asked: " + asked + (asked ? ", allowed" : ""));
					if (asked) {
						Host.allowStorage(home);
					}
					// The row index is also used as the child index, and the row's title tag names
					// the file.
					File saved = new File(Environment.getExternalStorageDirectory(), home.appFolderName + "/" + list.getChildAt(Integer.parseInt(parts[0])).getTag(R.id.WP_TITLE) + ".jpg");
					System.out.println("saved " + saved + " (" + saved.length() + " bytes)");
					// Lists every insert recorded so far, so inserts from earlier saves appear
					// again.
					for (ShadowContentResolver.InsertStatement insert : shadowOf(home.getContentResolver()).getInsertStatements()) {
						System.out.println("media store: " + insert.getUri() + " " + insert.getContentValues());
					}
				}
			}
		}
		View screen = home.getWindow().getDecorView();
		Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(png));
		// The target folder must already exist, or opening the stream throws.
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			png.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("home screen written to target/home.png");
		receiver.stop();
	}

	private void launch() throws Exception {
		// setup() takes the activity through create, start and resume, so the list is already laid
		// out.
		controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		home = controller.get();
		list = Host.list(home);
		// Waits for the tiles first, so the tile colours read below reflect loaded images where
		// they have arrived.
		Host.awaitTiles(list);
		for (int row = 0; row < list.getChildCount(); row++) {
			TextView label = list.getChildAt(row).findViewById(R.id.premiumTitle);
			Bitmap tile = Host.tile(list, row);
			System.out.println("row " + row + ": " + list.getChildAt(row).getTag(R.id.WP_TITLE)
					+ (label.getVisibility() == View.VISIBLE ? " [" + label.getText() + "]" : "")
					+ ", tile " + (tile == null ? "not loaded" : Host.colour(tile, 0, 0)));
		}
		// The working events file, before it is rolled over into the folder counted on background.
		File events = new File(home.getFilesDir(), "answers/session_analytics.tap");
		System.out.println("events file:\n" + (events.exists() ? new String(Files.readAllBytes(events.toPath())) : "none"));
	}
}
