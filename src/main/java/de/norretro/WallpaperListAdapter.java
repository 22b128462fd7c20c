/*
 * Builds list rows from wallpaper titles. getView reuses or inflates a row, strips a leading
 * premium marker from the title and tags the row with the clean title and premium flag. It shows
 * an animated premium label only for premium rows and asks the shared image loader to fetch the
 * matching drawable asynchronously. FadeInImageListener applies the image later, but only if the
 * row still shows that position.
 */
package de.norretro;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.luxurywallpaper.R;

public class WallpaperListAdapter extends ArrayAdapter {
	/**
	 * Static but reassigned by every constructor call; getView relies on it having been set.
	 */
	private static LayoutInflater inflater = null;
	final Context context;
	BitmapDrawable currentDrawable;
	ImageLoader imageLoader;
	private final String[] titles;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		final ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_item, parent, false);

			holder = new ViewHolder();
			holder.imageView = vi
					.findViewById(R.id.listItem);
			holder.titleView = vi.findViewById(R.id.premiumTitle);
			// Stored under a keyed tag so a reused convertView can return the same holder in the
			// else branch.
			vi.setTag(R.id.SAVE_VIEW, holder);

		} else {
			holder = (ViewHolder) vi.getTag(R.id.SAVE_VIEW);
		}


		Animation slideAnim = AnimationUtils.loadAnimation(context, R.anim.abc_slide_in_top);
		slideAnim.setStartOffset(600L); //note: this is in milliseconds
		final Animation fadeInAnim = AnimationUtils.loadAnimation(context, R.anim.fade_in);


		// a leading '1' marks a premium wallpaper
		String title = titles[position];
		boolean premium = false;
		// An empty title makes charAt(0) throw. Example: "1Abc" becomes title "Abc" with premium
		// true, while "Abc" stays as it is.
		if (title.charAt(0) == '1') {
			premium = true;
			title = title.substring(1);
		}
		// Set before the load starts, so a listener still pending for an earlier position finds a
		// mismatch and does nothing.
		holder.position = position;


		vi.setTag(R.id.WP_TITLE, title);
		vi.setTag(R.id.PREMIUM_BOOLEAN, premium);

		if (premium) {
			holder.titleView.startAnimation(slideAnim);
			holder.titleView.setVisibility(View.VISIBLE);
		} else {
			// Stops a slide animation that may still be running from when this reused row showed a
			// premium title.
			holder.titleView.clearAnimation();
			holder.titleView.setVisibility(View.GONE);
		}


		String drawableName = title.toLowerCase().replaceAll("\\s+", "");
		int id = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
		// Cleared so a reused row does not keep showing the previous wallpaper while the new one
		// loads.
		holder.imageView.setBackgroundDrawable(null);
		imageLoader.loadImage("drawable://" + id, null, null, new FadeInImageListener(
				this, position,
				holder, fadeInAnim), null);
		return vi;
	}

	public WallpaperListAdapter(Context context, String[] objects) {
		super(context, R.layout.list_item, objects);
		this.context = context;
		titles = objects;

		this.imageLoader = ImageLoader.getInstance();
		inflater = (LayoutInflater) context
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
	}


}
