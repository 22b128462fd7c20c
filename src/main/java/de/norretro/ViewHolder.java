/*
 * Caches a list row's views and the position it currently shows.
 */
package de.norretro;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	int position;
	ImageView imageView;
	TextView titleView;
}
