package de.norretro;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The host's part of the wallpaper service: the launcher's size hint, which Robolectric leaves at
 * 0x0, and a copy of each wallpaper set, as a real service keeps it after the app recycles it.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager extends ShadowWallpaperManager {
	/**
	 * Fixed size hint in pixels, so the app's wallpaper sizing gets a nonzero target.
	 */
	static final int WIDTH = 96;
	static final int HEIGHT = 160;

	@Implementation
	protected int getDesiredMinimumWidth() {
		return WIDTH;
	}

	@Implementation
	protected int getDesiredMinimumHeight() {
		return HEIGHT;
	}

	@Implementation
	@Override
	protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
		// An immutable copy outlives the app recycling its bitmap after the call; a null bitmap
		// throws here.
		return super.setBitmap(bitmap.copy(bitmap.getConfig(), false), visibleCropHint, allowBackup, which);
	}
}
