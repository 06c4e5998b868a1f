/*
 * Static settings that callers read without an instance.
 */
package com.teltalia.animgif;

import android.content.Context;

/**
 * Limits of the animation service: DoAnimate refuses to start an animation while the battery is at
 * or above maxBatteryTemp, in whole degrees C.
 */
public class Config {

	public static int maxBatteryTemp = 45;

	/**
	 * Returns true for any context, so the check is never turned off.
	 */
	public static boolean isTempCheckEnabled(final Context context) {
		return true;
	}
}
