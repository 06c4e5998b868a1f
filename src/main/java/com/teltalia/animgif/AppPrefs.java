/*
 * Reads and writes the app's preferences through PrefsHelper in two layouts. The per-widget files
 * (the widget URI file and the two error-state files) key each entry by the widget id as a decimal
 * string, so widget 17 is stored under "17". The settings file holds app-wide values under fixed
 * keys built from one shared prefix. The accessors wrap their PrefsHelper calls in try blocks and
 * fall back to a default or skip the write. Per-widget writes with invalid arguments are dropped,
 * and state reads collapse anything other than 0 or 1 to DEFAULT_STATE.
 */
package com.teltalia.animgif;

import android.content.Context;

import java.util.Map;

public class AppPrefs {

	/**
	 * Per-widget file holding each widget's URI string, keyed by widget id.
	 */
	public final static String PREFS_TAG_GifAppWidgetConfigure_KEYFILE = "com.teltalia.animgif.gifappwidgetconfigure.keyfile_uri";
	/**
	 * Shared prefix of every settings-file key below; each key is this prefix plus a short suffix.
	 */
	public final static String PREFS_TAG_GifAppWidgetConfigure_KEY_PREFIX = "com.teltalia.animgif.gifappwidgetconfigure.key_";

	public final static String PREFS_TAG_GifAppWidgetConfigure_KEYFILE_ERR = "com.teltalia.animgif.gifappwidgetconfigure.keyfile_err";
	public final static String PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS = "com.teltalia.animgif.gifappwidgetconfigure.keyfile_settings";

	/**
	 * STATE_NONE and STATE_OFF share the value 0, so comparing a stored value against either gives
	 * the same result.
	 */
	public static int STATE_NONE = 0;
	public static int STATE_ON = 1;
	public static int STATE_OFF = 0;

	/**
	 * DEFAULT_STATE (5) is what getStateValue returns when nothing valid is stored; it lies
	 * outside the 0/1 range that setStateInFile writes.
	 */
	public static int STATE_ENABLED = 1;
	public static int STATE_OTHER = 2;
	public static int DEFAULT_STATE = 5;

	public final static String PREFS_TAG_GifAppWidgetProvider_KEYFILE_ERR = "com.teltalia.animgif.gifappwidgetprovider.keyfile_err";

	public final static String PREFS_TAG_GifAppWidgetConfigure_KEYS_E = PREFS_TAG_GifAppWidgetConfigure_KEY_PREFIX + "e";
	public final static String PREFS_TAG_GifAppWidgetConfigure_KEYS_NSW = PREFS_TAG_GifAppWidgetConfigure_KEY_PREFIX + "nsw";

	private final static String PREFS_TAG_GifAppWidgetConfigure_KEYS_CONFIGURING = PREFS_TAG_GifAppWidgetConfigure_KEY_PREFIX + "configuring";

	private final static String PREFS_TAG_GifAppWidgetConfigure_KEYS_BCO = PREFS_TAG_GifAppWidgetConfigure_KEY_PREFIX + "bco";
	private final static String PREFS_TAG_GifAppWidgetConfigure_KEYS_LC = PREFS_TAG_GifAppWidgetConfigure_KEY_PREFIX + "lc";

	/**
	 * Records the widget's provider error state with the same rules as setStateInFile.
	 */
	public static void setProviderErrorCode(
			final Context context,
			final int widgetId,
			final int state) {

		setStateInFile(context,
				widgetId,
				state,
				PREFS_TAG_GifAppWidgetProvider_KEYFILE_ERR);
	}

	/**
	 * Stores 0 or 1 for the widget in the named file. Any other state returns before writing, so
	 * state 2 leaves the previous entry unchanged; an invalid context, id or file name also skips
	 * the write.
	 */
	public static void setStateInFile(
			final Context context,
			final int widgetId,
			final int state,
			final String file) {

		if (isValidArgs(context, widgetId, file)) {
			try {
				int iState = STATE_OFF;
				if (state == STATE_ON) {
					iState = STATE_ON;
				}
				else if (state != STATE_OFF) {
					return;
				}

				PrefsHelper.putIntPref(
						context,
						file,
						Integer.toString(widgetId),
						iState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Widget ids of 0 or below are rejected, as are a null context and a file name that isNotEmpty
	 * refuses.
	 */
	private static boolean isValidArgs(
			final Context context,
			final int widgetId,
			final String file) {
		return (context != null
				&& widgetId > 0 && ColorUtils.isNotEmpty(file));
	}

	public static void setWidgetUri(
			final Context context,
			final int widgetId,
			final String uri) {
		setValueInFile(
				context,
				widgetId,
				uri,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE);
	}

	/**
	 * Writes a string for the widget. An empty value fails isValidWrite and is not written,
	 * leaving any earlier value in place.
	 */
	public static void setValueInFile(
			final Context context,
			final int widgetId,
			final String uri,
			final String file) {

		if (isValidWrite(context, widgetId, file, uri)) {
			try {
				PrefsHelper.putStringPref(
						context,
						file,
						Integer.toString(widgetId),
						uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static boolean isValidWrite(
			final Context context,
			final int widgetId,
			final String file,
			final String value) {
		return isValidArgs(context, widgetId, file) && ColorUtils.isNotEmpty(value);
	}

	/**
	 * Removes each key of one file with one removePref call per key; an exception stops the loop,
	 * so the keys after it stay.
	 */
	private static void clearUris(final Context context, final String keyfile) {

		if (context != null && ColorUtils.isNotEmpty(keyfile)) {
			try {
				final Map<String, ?> prefs = PrefsHelper.getAll(context, keyfile);
				for (final String key : prefs.keySet()) {
					ColorUtils.logCaller();
					ColorUtils.logDebug("removing id:" + key);
					PrefsHelper.removePref(
							context,
							keyfile,
							key);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Unlike the per-widget setters, this does no argument validation and writes the value as
	 * given.
	 */
	public static void putInt(
			final Context context,
			final String keyfile,
			final String tag,
			final int value) {
		try {
			PrefsHelper.putIntPref(
					context,
					keyfile,
					tag,
					value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getWidgetUri(
			final Context context,
			final int widgetId,
			final String defaultUri) {

		return getValueInFile(
				context,
				widgetId,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE,
				defaultUri);
	}

	/**
	 * Returns defaultUri when the arguments are invalid or PrefsHelper throws, and passes it to
	 * PrefsHelper as the default for a missing key.
	 */
	public static String getValueInFile(
			final Context context,
			final int widgetId,
			final String file,
			final String defaultUri) {

		String uri = defaultUri;
		if (isValidArgs(context, widgetId, file)) {
			try {
				uri = PrefsHelper.getStringPref(
						context,
						file,
						Integer.toString(widgetId),
						defaultUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return uri;
	}

	/**
	 * Writes 1 to the settings flag that isEnabled reads; setDisabled writes 0 to the same key.
	 */
	public static void setEnabled(final Context context) {
		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_E,
				1);
	}

	public static int getConfigureErrorState(
			final Context context,
			final int widgetId) {

		return getStateValue(context, widgetId, PREFS_TAG_GifAppWidgetConfigure_KEYFILE_ERR);
	}

	/**
	 * Reads the widget's state and normalises it: a stored 1 gives STATE_ON, 0 gives STATE_OFF,
	 * and anything else (say 3) or an exception gives DEFAULT_STATE. A missing key also ends as
	 * DEFAULT_STATE, because that is passed as the read default.
	 */
	public static int getStateValue(
			final Context context,
			final int widgetId,
			final String file) {

		int state = DEFAULT_STATE;
		if (isValidArgs(context, widgetId, file)) {
			try {
				state = PrefsHelper.getIntPref(
						context,
						file,
						Integer.toString(widgetId),
						state);
				if (state == STATE_ON) {
					state = STATE_ON;
				}
				else if (state == STATE_OFF) {
					state = STATE_OFF;
				}
				else {
					state = DEFAULT_STATE;
				}
			} catch (Exception e) {
				state = DEFAULT_STATE;
				e.printStackTrace();
			}
		}

		return state;
	}

	public static void setBackgroundColorOption(
			final Context context,
			final int option) {
		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_BCO,
				option);
	}

	public static void setLicenseCheck(final Context context, final int option) {
		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_LC,
				option);
	}

	public static void setConfigureErrorCode(
			final Context context,
			final int widgetId,
			final int state) {

		setStateInFile(context,
				widgetId,
				state,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_ERR);
	}

	public static void setDisabled(final Context context) {
		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_E,
				0);
	}

	/**
	 * Returns defaultState if PrefsHelper throws; otherwise returns whatever it reads for tag in
	 * keyfile.
	 */
	public static int getInt(
			final Context context,
			final String keyfile,
			final String tag,
			final int defaultState) {

		int state = defaultState;
		try {
			state = PrefsHelper.getIntPref(
					context,
					keyfile,
					tag,
					defaultState);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return state;
	}

	public static void setNotShowWidget(
			final Context context,
			final int show) {

		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_NSW,
				show);
	}

	/**
	 * A missing value reads as 0, the same value clearNotShowWidget writes.
	 */
	public static int getNotShowWidget(final Context context) {

		return getInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_NSW,
				0);
	}

	public static int getProviderErrorState(
			final Context context,
			final int widgetId) {

		return getStateValue(context, widgetId, PREFS_TAG_GifAppWidgetProvider_KEYFILE_ERR);
	}

	public static void clearNotShowWidget(final Context context) {

		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_NSW,
				0);
	}

	/**
	 * Stores the id of the widget being configured, or -1 when none is.
	 */
	public static void setConfiguring(
			final Context context,
			final int widgetId) {

		ColorUtils.logCaller();
		putInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_CONFIGURING,
				widgetId);
	}

	/**
	 * Empties the three per-widget files; the settings file with the enabled, configuring and
	 * other app-wide values is left untouched.
	 */
	public static void clearAll(final Context context) {

		clearUris(context, PREFS_TAG_GifAppWidgetConfigure_KEYFILE);
		clearUris(context, PREFS_TAG_GifAppWidgetConfigure_KEYFILE_ERR);
		clearUris(context, PREFS_TAG_GifAppWidgetProvider_KEYFILE_ERR);
	}

	/**
	 * defaultId comes back when no id has been stored.
	 */
	public static int getConfiguring(final Context context, final int defaultId) {

		return getInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_CONFIGURING,
				defaultId);
	}

	/**
	 * Any stored non-zero value counts as enabled; with nothing stored, the default 0 makes this
	 * false.
	 */
	public static boolean isEnabled(final Context context) {

		return getInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_E,
				0) != 0;
	}

	/**
	 * -1 is returned when no option has been stored.
	 */
	public static int getBackgroundColorOption(final Context context) {
		return getInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_BCO,
				-1);
	}

	/**
	 * Reads 0 when no value is stored.
	 */
	public static int getLicenseCheck(final Context context) {
		return getInt(
				context,
				PREFS_TAG_GifAppWidgetConfigure_KEYFILE_SETTINGS,
				PREFS_TAG_GifAppWidgetConfigure_KEYS_LC,
				0);
	}
}
