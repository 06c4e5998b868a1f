/*
 * Plays the Android host around the app under Robolectric: it drives the main looper, writes GIF
 * bytes to temporary files, binds widgets in the shadow AppWidgetManager, reads pixels from widget
 * views, sets the home screen and the top task, and drains the services the app started. Decode
 * threads post frames to the main looper, so tests use waitFor to keep idling it until a condition
 * holds, and decoding to count the decode threads still alive. stopAll marks every widget as
 * STATE_ON, the state a stopped widget carries in WidgetTest, and waits for the decodes to end.
 */
package com.teltalia.animgif;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The host's part in the tests: what Android itself does around the app. */
final class TestHost {
	static final String LAUNCHER = "com.example.launcher";

	static void idle() {
		// Runs the tasks queued on the main looper, including broadcasts and frames posted from
		// other threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper, where the decode threads post their frames, until cond holds. */
	static boolean waitFor(final BooleanSupplier cond) throws InterruptedException {
		// 300 tries with a 10 ms sleep each give a condition about 3 s, plus idling time, before
		// false is returned.
		for (int i = 0; i < 300; i++) {
			idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	/** The bytes of sample a, a one-frame GIF. */
	static byte[] sampleBytes(final Context c) throws Exception {
		// The sample is read from its raw resource through its drawable id.
		try (InputStream in = c.getResources().openRawResource(R.drawable.androidifya)) {
			return in.readAllBytes();
		}
	}

	/** A document holding the bytes, as the uri that a picker hands back. */
	static String file(final byte[] bytes) throws Exception {
		final File f = File.createTempFile("anim", ".gif");
		// The file is removed only when the JVM exits, not at the end of the test.
		f.deleteOnExit();
		Files.write(f.toPath(), bytes);
		return Uri.fromFile(f).toString();
	}

	/** Threads running GifDecoder.decode. */
	static int decoding() {
		int n = 0;
		// Counts threads whose current stack includes GifDecoder.decode anywhere; the break counts
		// a thread once even if decode appears more than once. The count is a snapshot and can
		// change right after.
		for (final StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (final StackTraceElement e : stack) {
				if (e.getClassName().equals(GifDecoder.class.getName()) && e.getMethodName().equals("decode")) {
					n++;
					break;
				}
			}
		}
		return n;
	}

	/** Stops every animation and preview that a test left running. */
	static void stopAll(final Context c) throws InterruptedException {
		// Ids 1 to 12 cover every id the tests bind, the highest being 10.
		for (int id = 1; id <= 12; id++) {
			AppPrefs.setProviderErrorCode(c, id, AppPrefs.STATE_ON);
			AppPrefs.setConfigureErrorCode(c, id, AppPrefs.STATE_ON);
		}
		// The result is ignored, so if decodes outlast about 3 s the test still ends.
		waitFor(() -> decoding() == 0);
	}

	static void bind(final Context c, final int... ids) {
		final AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(c, GifAppWidgetProvider.class);
		info.initialLayout = R.layout.gif_appwidget;
		// Every id gets the same provider info and layout, and ids bound by earlier calls stay
		// bound.
		for (final int id : ids) {
			shadowOf(AppWidgetManager.getInstance(c)).addBoundWidget(id, info);
		}
	}

	static ImageView widgetImage(final Context c, final int id) {
		final View v = shadowOf(AppWidgetManager.getInstance(c)).getViewFor(id);
		// Null when no views have been set for the id yet.
		return v == null ? null : (ImageView) v.findViewById(R.id.gifappwidgetImageView1);
	}

	/** The pixel at (x, y) of the bitmap that the view shows, 0 without a view or bitmap. */
	static int pixel(final ImageView v, final int x, final int y) {
		if (v == null || !(v.getDrawable() instanceof BitmapDrawable)) {
			// A fully transparent pixel also reads as 0, so 0 does not tell a missing bitmap apart
			// from a clear pixel.
			return 0;
		}
		final Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		return b.getPixel(x, y);
	}

	/** The centre of sample a: its red circle, opaque. */
	static boolean showsRed(final ImageView v) {
		final int p = pixel(v, 32, 32);
		// The bounds leave room for small colour shifts in the decoded frame while rejecting white
		// and transparent pixels.
		return Color.alpha(p) == 255 && Color.red(p) > 150 && Color.green(p) < 100;
	}

	/** Makes pkg the top app, with LAUNCHER as the home screen. */
	static void onTop(final Context c, final String pkg) {
		final ResolveInfo home = new ResolveInfo();
		home.activityInfo = new ActivityInfo();
		home.activityInfo.packageName = LAUNCHER;
		// Lets the app find LAUNCHER as the home package through a CATEGORY_HOME query.
		shadowOf(c.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
		final ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(pkg, pkg + ".Top");
		// The list holds one task, so its top activity, in pkg, is the top app.
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** The actions of the services that the app started since the last look, oldest first; a
	 * given service runs them. */
	static List<String> started(final Context c, final DoAnimate service) {
		final List<String> actions = new ArrayList<>();
		// Each intent is handed to the service as it is drained, so services started by that run
		// are picked up by the same loop; without a service the actions are only recorded.
		for (Intent i; (i = shadowOf((Application) c.getApplicationContext()).getNextStartedService()) != null; ) {
			actions.add(i.getAction());
			if (service != null) {
				service.onStartCommand(i, 0, 1);
			}
		}
		return actions;
	}
}
