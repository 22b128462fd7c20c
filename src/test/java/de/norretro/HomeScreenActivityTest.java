/*
 * Exercises the home screen in Robolectric with native graphics, so real bitmaps are drawn and
 * read back pixel by pixel. Each test taps rows and dialog items through Host. It then checks the
 * list tiles, the bitmaps the shadow WallpaperManager holds for the home and lock screens, the
 * saved JPEG and its media store row, the permission requests, and the crash key and analytics
 * event that a set records.
 */
package de.norretro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import de.luxurywallpaper.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenActivityTest {
	private static final int RUBY = 0xFFB0102A, GOLD = 0xFFD4AF37;
	private HomeScreenActivity home;
	private ListView list;

	@Before
	public void launch() {
		home = Robolectric.setupActivity(HomeScreenActivity.class);
		list = Host.list(home);
	}

	private Bitmap wallpaper(int which) {
		return shadowOf(WallpaperManager.getInstance(home)).getBitmap(which);
	}

	@Test
	public void browseShowsEachTileAndThePremiumLabelOnPremiumRowsOnly() throws Exception {
		// Tiles load asynchronously, so the main looper is run until each row has one.
		Host.awaitTiles(list);
		int[] tiles = {RUBY, GOLD, 0xFF2E8B57, 0xFF0F52BA};
		for (int row = 0; row < tiles.length; row++) {
			assertEquals(tiles[row], Host.tile(list, row).getPixel(0, 0));
			// Odd rows, 1 and 3, are premium and show the label; even rows hide it with GONE.
			assertEquals(row % 2 == 1 ? View.VISIBLE : View.GONE, list.getChildAt(row).findViewById(R.id.premiumTitle).getVisibility());
		}
		assertEquals("Gold Leaf", list.getChildAt(1).getTag(R.id.WP_TITLE));
		assertEquals(true, list.getChildAt(1).getTag(R.id.PREMIUM_BOOLEAN));
	}

	@Test
	public void aTileLoadedForARowRecycledSinceIsDropped() {
		ViewHolder holder = (ViewHolder) list.getChildAt(0).getTag(R.id.SAVE_VIEW);
		// The holder now claims row 2 while the listener was made for row 0, so the finished load
		// must leave the background as it was.
		holder.position = 2;
		Drawable shown = holder.imageView.getBackground();
		new FadeInImageListener((WallpaperListAdapter) list.getAdapter(), 0, holder, new AlphaAnimation(0, 1))
				.onLoadingComplete("drawable://0", null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		assertSame(shown, holder.imageView.getBackground());
	}

	@Test
	public void setPutsTheTiledTileOnHomeAndLockScreenAtTheLauncherSize() {
		Host.tap(list, 1, WallpaperAction.SET);
		for (int which : new int[] {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK}) {
			Bitmap wallpaper = wallpaper(which);
			// Both screens get a bitmap of HostWallpaperManager's WIDTH by HEIGHT, and without the
			// gradient the bottom-left pixel is plain GOLD.
			assertEquals(HostWallpaperManager.WIDTH, wallpaper.getWidth());
			assertEquals(HostWallpaperManager.HEIGHT, wallpaper.getHeight());
			assertEquals(GOLD, wallpaper.getPixel(0, HostWallpaperManager.HEIGHT - 1));
		}
		assertEquals("Gold Leaf", Crashlytics.getInstance().core.keys.get("WallpaperIndex"));
		// Setting a wallpaper also records its title as a crash key and logs a chooseWallpaper
		// event with the title and premium flag in its label.
		assertTrue(FirebaseAnalytics.getInstance(home).events.contains("chooseWallpaper Bundle[{action=LuxuryWallpaper, label=Gold Leaf true}]"));
	}

	@Test
	public void saveAsksForStorageAndWritesTheJpegWithItsMediaStoreEntry() throws Exception {
		Host.tap(list, 0, WallpaperAction.SAVE);
		assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				shadowOf(home).getLastRequestedPermission().requestedPermissions);
		File saved = new File(Environment.getExternalStorageDirectory(), "Luxury Wallpaper/Ruby.jpg");
		// Nothing is written until the permission comes back granted through
		// onRequestPermissionsResult.
		assertFalse(saved.exists());
		Host.allowStorage(home);
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		int pixel = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getPixel(10, 10);
		// JPEG is lossy, so red only has to be within 8 of RUBY's and green has to stay low.
		assertTrue(Math.abs(Color.red(pixel) - Color.red(RUBY)) < 8 && Color.green(pixel) < 32);
		assertEquals(saved.getAbsolutePath(), shadowOf(home.getContentResolver()).getInsertStatements().get(0).getContentValues().get("_data"));
	}

	@Test
	public void saveWithStorageGrantedAsksNothing() {
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Host.tap(list, 0, WallpaperAction.SAVE);
		// With the permission already granted, no request is made and the file is written at once.
		assertNull(shadowOf(home).getLastRequestedPermission());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "Luxury Wallpaper/Ruby.jpg").exists());
	}

	@Test
	public void aNewHomeScreenAsksForStorageItself() {
		Host.tap(list, 0, WallpaperAction.SET);
		// After the first activity used the setter, a save from a new activity still records a
		// permission request on that new activity.
		HomeScreenActivity again = Robolectric.setupActivity(HomeScreenActivity.class);
		Host.tap(Host.list(again), 0, WallpaperAction.SAVE);
		assertNotNull(shadowOf(again).getLastRequestedPermission());
	}

	@Test
	public void gradientFadesTheBottomCornersOnlyWhileSwitchedOn() {
		shadowOf(home).clickMenuItem(R.id.gradient);
		Host.tap(list, 1, WallpaperAction.SET);
		Bitmap faded = wallpaper(WallpaperManager.FLAG_SYSTEM);
		// With the gradient on, the top middle stays nearly opaque while the bottom-left corner is
		// mostly transparent.
		assertTrue(Color.alpha(faded.getPixel(HostWallpaperManager.WIDTH / 2, 0)) > 0xF0);
		assertTrue(Color.alpha(faded.getPixel(0, HostWallpaperManager.HEIGHT - 1)) < 0x40);
		// The second click switches the gradient off, and the corner is GOLD again.
		shadowOf(home).clickMenuItem(R.id.gradient);
		Host.tap(list, 1, WallpaperAction.SET);
		assertEquals(GOLD, wallpaper(WallpaperManager.FLAG_SYSTEM).getPixel(0, HostWallpaperManager.HEIGHT - 1));
	}
}
