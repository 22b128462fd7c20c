/*
 * Builds the home screen in code as a single ListView, after starting image loading, crash
 * reporting and analytics. A row tap opens a dialog, and the choice goes to the shared
 * WallpaperSetter together with the title and premium flag tagged on the row. The permission
 * result is forwarded to the same setter. The gradient menu item shows the gradient preference and
 * toggles it.
 */
package de.norretro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.luxurywallpaper.R;

/**
 * The home screen: lists the wallpapers; a tap on one offers to set or save it, and the options
 * menu switches the gradient on and off.
 */
public class HomeScreenActivity extends Activity {
	String appFolderName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// once per process
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		Crashlytics.start();
		// Later activities reach start again, and it returns early for the same application; its
		// checked exception is rethrown unchecked because onCreate cannot throw it.
		try {
			Answers.start(this);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		appFolderName = getString(R.string.app_name);

		ListView list = new ListView(this);
		list.setAdapter(new WallpaperListAdapter(this, getResources().getStringArray(R.array.wallpapers)));
		// which is used as an index into WallpaperAction.values(), and the row's tags must hold a
		// String title and a Boolean premium flag or the casts fail.
		list.setOnItemClickListener((parent, row, position, id) -> new AlertDialog.Builder(this)
				.setItems(R.array.wallpaper_actions, (dialog, which) -> WallpaperSetter.getInstance(this)
						.handleWallpaper((String) row.getTag(R.id.WP_TITLE), WallpaperAction.values()[which],
								(Boolean) row.getTag(R.id.PREMIUM_BOOLEAN)))
				.show());
		setContentView(list);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// An empty result array, as for an interrupted request, counts as denied.
		WallpaperSetter.getInstance(this).onStoragePermissionResult(grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, R.id.gradient, Menu.NONE, R.string.gradient).setCheckable(true)
				.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("gradient", false));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.gradient) {
			return super.onOptionsItemSelected(item);
		}
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean gradient = !preferences.getBoolean("gradient", false);
		preferences.edit().putBoolean("gradient", gradient).apply();
		// A checkable menu item does not toggle itself, so its check mark is set from the new
		// value.
		item.setChecked(gradient);
		return true;
	}
}
