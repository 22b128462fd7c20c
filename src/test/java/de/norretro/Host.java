package de.norretro;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.shadows.ShadowAlertDialog;

import de.luxurywallpaper.R;

/** What the user does and sees on the home screen, for the start and the tests. */
final class Host {
	static ListView list(Activity home) {
		// The ListView is the only child of the content frame, where setContentView put it.
		return (ListView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Runs the main thread until each row shows its tile, its animations done. */
	static void awaitTiles(ListView list) throws InterruptedException {
		// At most 100 rounds of 50 ms. The real sleep lets loader threads work, the looper idle
		// runs their callbacks, and rows count forward once their tile shows.
		for (int i = 0, row = 0; i < 100 && row < list.getChildCount(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			while (row < list.getChildCount() && tile(list, row) != null) {
				row++;
			}
		}
		// Two more seconds of main-looper time let the fade-in animations finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The tile a row shows, or null while it loads. */
	static Bitmap tile(ListView list, int row) {
		BitmapDrawable background = (BitmapDrawable) list.getChildAt(row).findViewById(R.id.listItem).getBackground();
		return background == null ? null : background.getBitmap();
	}

	/** Taps a row, then the action in the dialog it opens. */
	static void tap(ListView list, int row, WallpaperAction action) {
		// Clicks through the ListView so its listener opens the dialog; the action's ordinal picks
		// the dialog item.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action.ordinal());
	}

	/** The user allows the storage permission that a save asked for. */
	static void allowStorage(Activity home) {
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Granted first, so a check made after the result sees the permission.
		home.onRequestPermissionsResult(shadowOf(home).getLastRequestedPermission().requestCode,
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
	}

	static String colour(Bitmap bitmap, int x, int y) {
		// Formats as #AARRGGBB, e.g. #FFD4AF37.
		return String.format("#%08X", bitmap.getPixel(x, y));
	}
}
