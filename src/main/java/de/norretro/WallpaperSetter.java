/*
 * Turns a wallpaper title into a bitmap of the system's desired wallpaper size. It then either
 * writes that bitmap as a JPEG to external storage and registers it with the media store, or sets
 * it as the wallpaper. getInstance keeps one setter per context, holding the wallpaper manager,
 * the image loader, a placeholder bitmap and the analytics clients. A save without write
 * permission parks its title in pendingSave and asks the activity for permission, and
 * onStoragePermissionResult must be called with the answer to resume it. The save path casts the
 * context to HomeScreenActivity, so it needs that activity.
 */
package de.norretro;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Images;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.IoUtils;

import de.luxurywallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class WallpaperSetter {
	private WallpaperManager wallpaperManager;
	/**
	 * Replaced by getInstance whenever a different context is passed.
	 */
	private static WallpaperSetter instance;
	private ImageLoader imageLoader;
	private Context context;
	/**
	 * Decoded once per setter and scaled in createWallpaperBitmap to give a canvas of exactly the
	 * desired size.
	 */
	private Bitmap placeholderBitmap;
	private FirebaseAnalytics analytics;
	private AppUtils appUtils;
	/**
	 * Title of a save waiting for the permission answer, or null when none waits. A second request
	 * before the answer overwrites the first.
	 */
	private String pendingSave;
	private boolean pendingSavePremium;

	private Bitmap createWallpaperBitmap(String imageTitle, boolean addGradient) {
		if (Crashlytics.getInstance() == null) {
			throw new IllegalStateException("Crashlytics must be initialized by calling Fabric.with(Context) prior to calling Crashlytics.getInstance()");
		}
		// Records the title as a Crashlytics key, so a crash report shows which wallpaper was
		// being built.
		Crashlytics.getInstance()
		.core
		.setString("WallpaperIndex", imageTitle);

		int desiredHeight = wallpaperManager.getDesiredMinimumHeight();
		int desiredWidth = wallpaperManager.getDesiredMinimumWidth();
		// Same title-to-resource mapping as the list adapter, so the wallpaper uses the drawable
		// shown in its row.
		String drawableName = imageTitle.toLowerCase().replaceAll("\\s+", "");
		int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		// Blocks until the image is decoded, on whichever thread called handleWallpaper.
		Bitmap bmp = imageLoader.loadImageSync("drawable://" + id);
		BitmapDrawable tiles = new BitmapDrawable(context.getResources(), bmp);
		// Repeats in both directions so a small tile fills the whole desiredWidth × desiredHeight
		// bounds.
		tiles.setTileModeX(Shader.TileMode.REPEAT);
		tiles.setTileModeY(Shader.TileMode.REPEAT);
		tiles.setBounds(0, 0, desiredWidth, desiredHeight);

		System.gc();
		// Scaling the placeholder (filtering off) yields a bitmap of the desired size for the
		// tiles to be drawn onto.
		Bitmap bitmap = Bitmap.createScaledBitmap(placeholderBitmap, desiredWidth,
				desiredHeight, false);
		Canvas canvas = new Canvas(bitmap);
		tiles.draw(canvas);

		if (addGradient) {
			canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap, 0f, 0f, null);

			// the gradient's x center is the middle of the bitmap
			int radius = bitmap.getWidth() / 2;
			// radial gradient shader for our view background
			RadialGradient shader = new RadialGradient(
					radius, // x center
					0, // y center
					bitmap.getHeight() * 1.3f, // radius
					Color.TRANSPARENT,
					Color.BLACK,
					Shader.TileMode.CLAMP // tile mode
			);
			// In DST_OUT mode, destination alpha is multiplied by one minus the source alpha.
			// Where the gradient is transparent (top center) the image is kept, and it fades out
			// toward black gradient alpha farther away.
			Paint paint = new Paint();
			paint.setShader(shader);

			// mask colour. its the alpha value that masks
			paint.setColor(Color.BLACK);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

			// gradient's center is top
			float xCenter = radius;
			float yCenter = 0;
			// Example: for 1080×1920, the center is (540, 0) and the radius is 2496. The
			// bottom-center pixel lies at 1920, about 77% of the radius, so it keeps roughly 23%
			// of its alpha.
			canvas.drawCircle(xCenter, yCenter, bitmap.getHeight() * 1.3f, paint);

		} else {
			Log.v("GRADIENT", "not adding gradient");
		}
		return bitmap;
	}

	public void handleWallpaper(String wallpaperTitle, WallpaperAction mode, boolean isPremium) {
		// Request code that identifies this request in the activity's permission result.
		final int STORAGE_PERMISSION = 40;

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Read from the default shared preferences on every call; off when unset.
		boolean addGradient = sharedPref.getBoolean("gradient", false);

		String appName = context.getResources().getString(R.string.app_name_google_analytics);


		Bundle params = new Bundle();
		params.putBoolean("apply_gradient", addGradient);
		params.putString("save_or_set", mode.toString());
		params.putString("wallpaperTitle", wallpaperTitle);
		params.putBoolean("premium", isPremium);
		analytics.logEvent("choose_wallpaper", params);


		// Reuses the same bundle, so SELECT_CONTENT also carries the four choose_wallpaper
		// parameters.
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, wallpaperTitle);
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

		if (mode == WallpaperAction.SAVE) {
			appUtils.trackEvent("saveWallpaper", appName, wallpaperTitle + " " + isPremium);
			//check to see if required permission has been granted:
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				//permission has not been granted
				Log.d("WALLPAPERS", "Permission not granted");
				//ask for it; the save waits for the answer
				pendingSave = wallpaperTitle;
				pendingSavePremium = isPremium;
				// The save resumes only when onStoragePermissionResult is called with the answer.
				ActivityCompat.requestPermissions((HomeScreenActivity) context,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						STORAGE_PERMISSION);
				// Returns before any file work, so nothing is written until permission is granted.
				return;
			} else {
				Log.d("WALLPAPERS", "Permission granted");

			}

			String appFolder = ((HomeScreenActivity) context).appFolderName;
			// The target is <external storage>/<appFolderName>/<title>.jpg.
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/" + appFolder + "/";
			Log.i("WallpaperManager", "Path = " + path);
			OutputStream fOutputStream = null;
			try {

				File file = new File(path);
				if (!file.exists()) {
					file.mkdirs();
				}

				File imgFile = new File(path, wallpaperTitle + ".jpg");

				// If the file already exists, createNewFile returns false and the stream truncates
				// and overwrites it.
				imgFile.createNewFile();

				fOutputStream = new FileOutputStream(imgFile);

				Bitmap bitmap = createWallpaperBitmap(wallpaperTitle, addGradient);

				// Quality 100 is the highest JPEG setting.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						fOutputStream);

				fOutputStream.flush();
				// Closed here on success; closeSilently in finally covers the exception paths, and
				// closing again has no effect.
				fOutputStream.close();

				ContentValues values = new ContentValues();
				values.put(Images.Media.TITLE, context.getResources().getString(R.string.app_name));
				values.put(Images.Media.DESCRIPTION, wallpaperTitle);
				values.put(Images.Media.DATE_TAKEN, System.currentTimeMillis());
				values.put(Images.Media.MIME_TYPE, "image/jpeg");
				values.put("_data", imgFile.getAbsolutePath());

				//updating ContentResolver so that the image appears in the default Gallery:
				ContentResolver cr = context.getContentResolver();
				cr.insert(Images.Media.EXTERNAL_CONTENT_URI,
						values);
				// Recycled only after compress and insert succeed; when an exception occurs the
				// bitmap is left to garbage collection.
				bitmap.recycle();
			} catch (Exception e) {
				// Any failure is only logged, and the caller gets no signal.
				Log.e("saveToExternalStorage()", "Saving wallpaper failed: " + e.getMessage());
			} finally {
				IoUtils.closeSilently(fOutputStream);
			}
		} else {
			appUtils.trackEvent("chooseWallpaper", appName, wallpaperTitle + " " + isPremium);
			try {
				Bitmap bitmap = createWallpaperBitmap(wallpaperTitle, addGradient);
				wallpaperManager.setBitmap(bitmap);
				// On API 24 (N) and later the bitmap is set a second time with FLAG_LOCK so the lock
				// screen matches the home screen.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					wallpaperManager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_LOCK);
				}
				// Recycled after both setBitmap calls, because the second call reuses the same
				// bitmap.
				bitmap.recycle();
			} catch (Exception e) {
				Log.e(context.getPackageName(), "Setting wallpaper failed: " + e.getMessage());
			}
		}

	}

	/**
	 * Private; setters are created only through getInstance.
	 */
	private WallpaperSetter(Context context) {
		this.context = context;
		this.imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inInputShareable = true;
		placeholderBitmap = BitmapFactory.
				decodeResource(this.context
						.getResources(), R.drawable.dummy, options);
		this.wallpaperManager = WallpaperManager.getInstance(this.context);
		//init firebase
		analytics = FirebaseAnalytics.getInstance(this.context);
		appUtils = AppUtils.getInstance(this.context);
	}

	/**
	 * Runs the save that waited for the storage permission, once it is granted.
	 */
	public void onStoragePermissionResult(boolean granted) {
		// Cleared before resuming, so one answer runs at most one save. If permission is still
		// missing, handleWallpaper stores the title again and asks again.
		String title = pendingSave;
		pendingSave = null;
		if (granted && title != null) {
			handleWallpaper(title, WallpaperAction.SAVE, pendingSavePremium);
		}
	}

	/**
	 * Not synchronized; a new activity, e.g. after a rotation, gets a new setter.
	 */
	public static WallpaperSetter getInstance(Context context) {
		// Compares by identity: a different context, such as a recreated activity, rebuilds the
		// setter, decodes the placeholder again and drops any pending save.
		if (instance == null || instance.context != context) {
			instance = new WallpaperSetter(context);
		}
		return instance;
	}

}
