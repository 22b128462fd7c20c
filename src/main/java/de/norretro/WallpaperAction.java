package de.norretro;

/**
 * What the user chose to do with a wallpaper, in the order of the wallpaper_actions array.
 */
public enum WallpaperAction {
	/**
	 * The ordinal is the item's index in wallpaper_actions; reordering either one changes which
	 * action a tap picks.
	 */
	SET,
	SAVE
}
