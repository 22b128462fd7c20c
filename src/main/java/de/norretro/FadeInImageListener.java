/*
 * Receives the result of an asynchronous image load for one list row. If the row's holder still
 * shows the position the load was started for, it installs the bitmap as a tiled background,
 * stores it as the adapter's current drawable and runs the fade-in animation.
 */
package de.norretro;

import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FadeInImageListener extends SimpleImageLoadingListener {
	/**
	 * The position captured when the load began, compared against holder.position, which getView
	 * rewrites whenever the row is reused.
	 */
	final int position;
	final Animation fadeInAnimation;
	private final WallpaperListAdapter adapter;
	private final ViewHolder holder;

	FadeInImageListener(WallpaperListAdapter adapter, int position, ViewHolder holder, Animation fadeInAnimation) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
		this.fadeInAnimation = fadeInAnimation;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// only apply if the recycled row still shows the same position
		if (position == holder.position) {
			// currentDrawable is shared adapter state, and every completed load for a
			// still-matching row overwrites it.
			adapter.currentDrawable = new BitmapDrawable(adapter.context.getResources(), loadedImage);
			adapter.currentDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			holder.imageView.setBackgroundDrawable(adapter.currentDrawable);
			holder.imageView.startAnimation(fadeInAnimation);
		}
	}
}
