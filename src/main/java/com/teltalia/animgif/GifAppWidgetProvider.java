/*
 * Widget provider that turns broadcasts into DoAnimate service starts and per-widget provider
 * state in AppPrefs. onReceive matches actions by prefix. AUTO_UPDATE actions start every widget
 * of this provider, and AUTO_STOP actions set each one's provider state. START_STOP starts or
 * stops each widget by its own state, and the click action built in updateWidgetView acts on all
 * widgets according to the clicked one's state. The _ALL variants also send DoAnimate a
 * service-level action and set the configure state of a widget that is being configured. The
 * static updateWidgetView pushes one frame bitmap and the click intent into a widget.
 */
package com.teltalia.animgif;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

public class GifAppWidgetProvider extends AppWidgetProvider {

	/**
	 * WIDGET_AUTO_UPDATE is a prefix of WIDGET_AUTO_UPDATE_ALL, and WIDGET_AUTO_STOP of
	 * WIDGET_AUTO_STOP_ALL; onReceive's startsWith checks depend on this.
	 */
	public static final String WIDGET_AUTO_UPDATE = "com.teltalia.animgif.GifAppWidgetProvider.AUTO_UPDATE";
	public static final String WIDGET_AUTO_UPDATE_ALL = "com.teltalia.animgif.GifAppWidgetProvider.AUTO_UPDATE_ALL";
	public static final String WIDGET_AUTO_STOP = "com.teltalia.animgif.GifAppWidgetProvider.AUTO_STOP";
	public static final String WIDGET_AUTO_STOP_ALL = "com.teltalia.animgif.GifAppWidgetProvider.AUTO_STOP_ALL";
	public static final String WIDGET_START_STOP = "com.teltalia.animgif.GifAppWidgetProvider.START_STOP";
	/**
	 * Click action; unlike the others it is compared with equals.
	 */
	public static final String WIDGET_ON_CLICK = "com.teltalia.animgif.GifAppWidgetProvider.UPDATE";

	/**
	 * 
	 * starts the animation service with the widget's saved uri
	 */
	private void startAnimation(final Context context, final int appWidgetId) {
		ColorUtils.logCaller();
		try {
			// An empty or missing saved URI means no GIF was chosen, so the service is not
			// started. Otherwise the action string comes from DoAnimate.withId with the widget id,
			// and the URI and id go as extras.
			final String uri = AppPrefs.getWidgetUri(context, appWidgetId, "");
			if (ColorUtils.isNotEmpty(uri) == false) {
				ColorUtils.logDebug("nothing to animate");
			} else {
				final Intent intent = new Intent(context, DoAnimate.class);
				intent.setAction(DoAnimate.withId("com.teltalia.animgif.DoAnimate.ACTION_START", appWidgetId));
				intent.putExtra("com.teltalia.animgif.DoAnimate.EXTRA_VALUE", uri);
				intent.putExtra("com.teltalia.animgif.DoAnimate.EXTRA_ID", appWidgetId);
				ColorUtils.logDebug("extra:" + uri);
				ColorUtils.logDebug("id:" + Integer.toString(appWidgetId));
				context.startService(intent);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 
	 * pastes the bitmap into the widget view; a recycled bitmap is not set
	 */
	public static void updateWidgetView(final Context context, final int appWidgetId,
			final Bitmap bm) {
		// The widget id is the PendingIntent request code. Otherwise all widgets would share one
		// PendingIntent, and FLAG_UPDATE_CURRENT would overwrite its id extra with the last
		// widget's.
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		final Intent intent = new Intent(context, GifAppWidgetProvider.class);
		intent.setAction(WIDGET_ON_CLICK);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		final RemoteViews remoteView = new RemoteViews(context.getPackageName(),
				R.layout.gif_appwidget);
		remoteView.setOnClickPendingIntent(R.id.gifappwidgetImageView1, pendingIntent);
		// A null or recycled bitmap is skipped; the update still sets the click handler.
		if (bm != null && bm.isRecycled() == false)
			remoteView.setImageViewBitmap(R.id.gifappwidgetImageView1, bm);
		// check if the widget has been removed
		if (appWidgetManager.getAppWidgetInfo(appWidgetId) == null) {
			AppPrefs.setProviderErrorCode(context, appWidgetId, AppPrefs.STATE_ON);
			if (AppPrefs.getNotShowWidget(context) == appWidgetId) {
				AppPrefs.clearNotShowWidget(context);
			}
		}
		appWidgetManager.updateAppWidget(appWidgetId, remoteView);
	}

	private void stopAnimation(final Context context, final int appWidgetId) {
		ColorUtils.logCaller();
		try {
			// Stopping only records STATE_ON as the provider state; no service call is made here.
			AppPrefs.setProviderErrorCode(context, appWidgetId, AppPrefs.STATE_ON);
		} catch (final Exception e) {
		}
	}

	public void startAnimations(final Context context, final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds) {
		ColorUtils.logCaller();
		for (final int id : appWidgetIds) {
			startAnimation(context, id);
		}
	}

	public void stopAnimations(final Context context, final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds) {
		ColorUtils.logCaller();
		for (final int id : appWidgetIds) {
			stopAnimation(context, id);
		}
	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
		ColorUtils.logCaller();
		// Each removed id gets the stopped provider state, and the not-show slot is cleared if
		// that id held it.
		for (final int appWidgetId : appWidgetIds) {
			ColorUtils.logCaller();
			AppPrefs.setProviderErrorCode(context, appWidgetId, AppPrefs.STATE_ON);
			if (AppPrefs.getNotShowWidget(context) == appWidgetId) {
				AppPrefs.clearNotShowWidget(context);
			}
		}
	}

	// last one deleted
	@Override
	public void onDisabled(final Context context) {
		super.onDisabled(context);
		ColorUtils.logCaller();
		// Preferences are flagged disabled and cleared before DoAnimate is told to disable
		// everything.
		AppPrefs.setDisabled(context);
		AppPrefs.clearAll(context);
		final Intent intent = new Intent(context, DoAnimate.class);
		intent.setAction("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_ALL");
		context.startService(intent);
	}

	// first created
	@Override
	public void onEnabled(final Context context) {
		super.onEnabled(context);
		ColorUtils.logCaller();
		// Enabled flag is set before the service receives ACTION_ENABLE_ALL.
		AppPrefs.setEnabled(context);
		final Intent intent = new Intent(context, DoAnimate.class);
		intent.setAction("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_ALL");
		context.startService(intent);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		super.onReceive(context, intent);
		ColorUtils.logCaller();
		final String action = intent.getAction();
		ColorUtils.logDebug(action);
		// startsWith lets both AUTO_UPDATE actions share this branch, and only the _ALL form
		// restarts the service. A license state of STATE_OTHER blocks the branch.
		if (action.startsWith(WIDGET_AUTO_UPDATE)) {
			if (AppPrefs.isEnabled(context)) {
				if (AppPrefs.getLicenseCheck(context) != AppPrefs.STATE_OTHER) {
					if (action.equals(WIDGET_AUTO_UPDATE_ALL)) {
						int id;
						// A widget still being configured has its configure state set OFF before
						// the service restarts.
						if ((id = AppPrefs.getConfiguring(context, -1)) >= 0)
							AppPrefs.setConfigureErrorCode(context, id, AppPrefs.STATE_OFF);
						final Intent intent2 = new Intent(context, DoAnimate.class);
						intent2.setAction("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_S");
						context.startService(intent2);
					}
					// All of this provider's widgets are started, not only one.
					final ComponentName componentName = new ComponentName(context, getClass().getName());
					final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
					ColorUtils.logWithHex("appwidgetIds", appWidgetIds.length);
					startAnimations(context, appWidgetManager, appWidgetIds);
				}
			}
		} else if (action.startsWith(WIDGET_AUTO_STOP)) {
			if (AppPrefs.isEnabled(context)) {
				// For AUTO_STOP_ALL, a widget being configured gets configure state ON, so
				// GifAppWidgetConfigure reloads its previews on its next resume.
				if (action.equals(WIDGET_AUTO_STOP_ALL)) {
					int id;
					if ((id = AppPrefs.getConfiguring(context, -1)) >= 0)
						AppPrefs.setConfigureErrorCode(context, id, AppPrefs.STATE_ON);
					final Intent intent2 = new Intent(context, DoAnimate.class);
					intent2.setAction("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_S");
					context.startService(intent2);
				}
				final ComponentName componentName = new ComponentName(context, getClass().getName());
				final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
				stopAnimations(context, appWidgetManager, appWidgetIds);
			}
		} else if (action.startsWith(WIDGET_START_STOP)) {
			// Does nothing while any widget is configuring. Per widget, STATE_ON starts, STATE_OFF
			// stops, and other states are left alone.
			if (AppPrefs.isEnabled(context) && AppPrefs.getConfiguring(context, -1) < 0) {
				final ComponentName componentName = new ComponentName(context, getClass().getName());
				final int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(
						componentName);
				for (final int appWidgetId : appWidgetIds) {
					final int errorCode = AppPrefs.getProviderErrorState(context, appWidgetId);
					if (errorCode == AppPrefs.STATE_ON) {
						startAnimation(context, appWidgetId);
					} else if (errorCode == AppPrefs.STATE_OFF) {
						stopAnimation(context, appWidgetId);
					}
				}
			}
		} else if (action.equals(WIDGET_ON_CLICK)) {
			if (AppPrefs.isEnabled(context) && (AppPrefs.getLicenseCheck(context) != AppPrefs.STATE_OTHER)) {
				// A missing id extra gives 0 and is ignored. The clicked widget's state decides
				// whether every widget is started or stopped.
				final int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
				if (appWidgetId != 0) {
					final ComponentName componentName = new ComponentName(context, getClass().getName());
					final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
					final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
					final int errorCode = AppPrefs.getProviderErrorState(context, appWidgetId);
					if (errorCode == AppPrefs.STATE_ON) {
						startAnimations(context, appWidgetManager, appWidgetIds);
					} else if (errorCode == AppPrefs.STATE_OFF) {
						stopAnimations(context, appWidgetManager, appWidgetIds);
					}
				}
			}
		}
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
			final int[] appWidgetIds) {
		ColorUtils.logCaller();
		ColorUtils.logWithHex("appWdgetids", appWidgetIds.length);
		// Each id the system asks to update gets its saved GIF started.
		startAnimations(context, appWidgetManager, appWidgetIds);
	}
}
