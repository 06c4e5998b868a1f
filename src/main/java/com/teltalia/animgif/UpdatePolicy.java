package com.teltalia.animgif;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;

/**
 * Animations are limited by widget count: with 5 or more widgets an animation stops once it has
 * run over 4 minutes, with 10 or more once it has run over 2 minutes.
 */
public class UpdatePolicy {
	
	public static int INTERVAL_SECONDS = 60;
	public static int WIDGET_THRESHOLD_SHORT = 10;
	public static int SHORT_DELAY_MS = 120000;
	public static int LONG_DELAY_MS = 240000;
	
	private static boolean enabled = true;
	public static int WIDGET_THRESHOLD_LONG = 5;
	
	/**
	 * A null context or null id array counts as zero widgets.
	 */
	public static int countWidgets(final Context context) {
		int count = 0;
		
		if(context != null) {
			
			final ComponentName name = new ComponentName(context, GifAppWidgetProvider.class.getName());
			final int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(name);
			
			if(ids != null) {
				count = ids.length;
			}
		}
		return count;
	}
	
	/**
	 * Throws if the URI was not granted with persistable permission.
	 */
	public static void takeUriPermission(
			final Activity activity, 
			final Uri uri,
			final int flags) {
		
		activity.getContentResolver()
				.takePersistableUriPermission(uri, flags);
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Fewer than 5 widgets never stops. For example, with 7 widgets, 3 minutes is too soon and 5
	 * minutes stops; with 10 widgets, 3 minutes stops.
	 */
	public static boolean shouldStop(
			final Context context,
			final long currentMs,
			final long lastMs) {
		
		return
				shouldStopShort(context, currentMs, lastMs) ||
				shouldStopLong(context, currentMs, lastMs);
	}

	public static boolean shouldStopShort(
			final Context context,
			final long currentMs,
			final long lastMs) {
		
		boolean stop = false;

		if(meetsShortThreshold(context)) {
			// A timestamp of zero or below counts as unknown and never triggers a stop.
			if (currentMs > 0 && lastMs > 0) {

				final long diff = currentMs - lastMs;

				if (diff >= 0 && diff > SHORT_DELAY_MS) {

					ColorUtils.logCaller();
					ColorUtils.logWithHex("up", (int)diff);
					stop = true;
				}
			}
		}

		return stop;
	}

	public static boolean meetsShortThreshold(Context context) {
		return countWidgets(context) >= WIDGET_THRESHOLD_SHORT;
	}

	public static boolean shouldStopLong(
			final Context context,
			final long currentMs,
			final long lastMs) {

		boolean stop = false;

		if(meetsLongThreshold(context)) {
			if (currentMs > 0 && lastMs > 0) {
				final long diff = currentMs - lastMs;

				if (diff >= 0 && diff > LONG_DELAY_MS) {
					ColorUtils.logCaller();
					ColorUtils.logWithHex("up", (int)diff);
					stop = true;
				}
			}
		}
		return stop;
	}

	public static boolean meetsLongThreshold(Context context) {
		return countWidgets(context) >= WIDGET_THRESHOLD_LONG;
	}
}
