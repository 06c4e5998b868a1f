/*
 * End-to-end tests of the widget under Robolectric. Broadcasts reach GifAppWidgetProvider, which
 * starts DoAnimate through intents that the tests drain with TestHost.started and may replay on
 * the one DoAnimate built in setUp; that service decodes on threads of its own and posts frames to
 * the widget views. Per-widget state is read back from AppPrefs, with STATE_OFF on a widget that
 * animates and STATE_ON on one that is stopped. Battery temperature, the accelerometer, the screen
 * and the top app are played by the helpers here and in TestHost, and tearDown stops everything so
 * decode threads do not carry into the next test.
 */
package com.teltalia.animgif;

import static com.teltalia.animgif.TestHost.bind;
import static com.teltalia.animgif.TestHost.decoding;
import static com.teltalia.animgif.TestHost.idle;
import static com.teltalia.animgif.TestHost.onTop;
import static com.teltalia.animgif.TestHost.showsRed;
import static com.teltalia.animgif.TestHost.started;
import static com.teltalia.animgif.TestHost.waitFor;
import static com.teltalia.animgif.TestHost.widgetImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {
	/**
	 * Started actions carry the widget id appended, as START + "1" for widget 1.
	 */
	private static final String START = "com.teltalia.animgif.DoAnimate.ACTION_START";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A sample uri is this prefix followed by the resource id of the GIF.
	 */
	private final String sample = app.getString(R.string.pre_sample) + R.drawable.androidifya;
	private final ComponentName provider = new ComponentName(app, GifAppWidgetProvider.class);
	private SensorManager sensors;
	private Sensor accelerometer;
	private DoAnimate service;

	@Before
	public void setUp() {
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// BatteryManager.EXTRA_TEMPERATURE is in tenths of a degree, so 300 is 30.0; the sticky
		// broadcast stays readable to any later registration for ACTION_BATTERY_CHANGED.
		battery(300);
		// The service is only created, never bound; tests call onStartCommand on it directly.
		service = Robolectric.buildService(DoAnimate.class).create().get();
	}

	@After
	public void tearDown() throws InterruptedException {
		TestHost.stopAll(app);
	}

	private void battery(final int tenths) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
	}

	private void widgets(final int... ids) {
		bind(app, ids);
		AppPrefs.setEnabled(app);
		for (final int id : ids) {
			AppPrefs.setWidgetUri(app, id, sample);
		}
	}

	private void broadcast(final Intent intent) {
		app.sendBroadcast(intent);
		// Broadcasts are delivered through the main looper, so idling makes the receivers run
		// before the test goes on.
		idle();
	}

	private void start(final int id, final String uri) {
		// Calls the service the way a start intent from the provider would, with the widget id and
		// the uri as extras.
		service.onStartCommand(new Intent(DoAnimate.withId(START, id))
				.putExtra("com.teltalia.animgif.DoAnimate.EXTRA_ID", id)
				.putExtra("com.teltalia.animgif.DoAnimate.EXTRA_VALUE", uri), 0, 1);
	}

	private int state(final int id) {
		return AppPrefs.getProviderErrorState(app, id);
	}

	// ShakeDetector samples at most every 100 ms of the wall clock
	private void shake(final float x, final float y, final float z) throws InterruptedException {
		Thread.sleep(150);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] { x, y, z }).build());
		idle();
	}

	@Test
	public void autoUpdateAnimatesTheStoredGif() throws InterruptedException {
		widgets(1);
		broadcast(new Intent(GifAppWidgetProvider.WIDGET_AUTO_UPDATE));
		// The start action is replayed on the service, which begins decoding for widget 1.
		assertEquals(Collections.singletonList(START + "1"), started(app, service));
		assertEquals(AppPrefs.STATE_OFF, state(1));
		assertTrue(waitFor(() -> showsRed(widgetImage(app, 1))));
		// white is made transparent on the widget
		assertEquals(0, TestHost.pixel(widgetImage(app, 1), 0, 0));
		// and the frames keep coming
		widgetImage(app, 1).setImageDrawable(null);
		assertTrue(waitFor(() -> showsRed(widgetImage(app, 1))));
	}

	@Test
	public void startIsRefusedOrEnds() throws InterruptedException {
		bind(app, 1, 2);
		AppPrefs.setEnabled(app);
		// a widget without a uri starts nothing
		broadcast(new Intent(GifAppWidgetProvider.WIDGET_AUTO_UPDATE));
		// Without a stored uri there is nothing to animate, so no service start is sent.
		assertTrue(started(app, service).isEmpty());

		// a second start while it animates is refused
		start(1, sample);
		start(1, sample);
		assertTrue(waitFor(() -> showsRed(widgetImage(app, 1))));
		// One decode thread shows that the second start did not open another.
		assertEquals(1, decoding());

		// a file that is not a GIF ends its decode
		start(2, app.getString(R.string.pre_sample) + R.drawable.back);
		// The state is set to animating before the file is found not to be a GIF.
		assertEquals(AppPrefs.STATE_OFF, state(2));
		Thread.sleep(300);
		// After the failed decode ends only widget 1's decode remains.
		assertEquals(1, decoding());
	}

	@Test
	public void tapStopsAllOrStartsAll() {
		widgets(1, 2);
		AppPrefs.setProviderErrorCode(app, 1, AppPrefs.STATE_OFF);
		AppPrefs.setProviderErrorCode(app, 2, AppPrefs.STATE_OFF);
		// each frame that reaches the widget carries its click
		GifAppWidgetProvider.updateWidgetView(app, 1, null);

		// With any widget animating, a click stops them all and starts nothing.
		widgetImage(app, 1).performClick();
		idle();
		assertEquals(AppPrefs.STATE_ON, state(1));
		assertEquals(AppPrefs.STATE_ON, state(2));
		assertTrue(started(app, null).isEmpty());

		// With all stopped, the next click starts every widget, in id order.
		widgetImage(app, 1).performClick();
		idle();
		assertEquals(Arrays.asList(START + "1", START + "2"), started(app, null));

		// a click without an id does nothing
		broadcast(new Intent(GifAppWidgetProvider.WIDGET_ON_CLICK).setComponent(provider));
		assertTrue(started(app, null).isEmpty());
	}

	@Test
	public void shakeTogglesEachWidget() throws InterruptedException {
		widgets(1, 2);
		AppPrefs.setProviderErrorCode(app, 1, AppPrefs.STATE_OFF);
		AppPrefs.setProviderErrorCode(app, 2, AppPrefs.STATE_ON);
		// ACTION_ENABLE_ALL makes the service listen to the accelerometer, which the shakes below
		// reach.
		service.onStartCommand(new Intent("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_ALL"), 0, 1);

		shake(0, 0, 0);
		// A change of 3 from the first sample is far below a shake, so nothing changes.
		shake(1, 1, 1);
		assertEquals(AppPrefs.STATE_OFF, state(1));
		assertTrue(started(app, null).isEmpty());

		// A shake flips each widget: widget 1, animating, stops, and widget 2, stopped, is
		// started.
		shake(40, 40, 40);
		assertEquals(AppPrefs.STATE_ON, state(1));
		assertEquals(Collections.singletonList(START + "2"), started(app, null));
	}

	@Test
	public void screenOffStopsAndScreenOnRestarts() {
		widgets(1);
		AppPrefs.setProviderErrorCode(app, 1, AppPrefs.STATE_OFF);
		service.onStartCommand(new Intent("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_ALL"), 0, 1);

		broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		// Screen off stops the widget and sends ACTION_DISABLE_S, which, once run, removes the
		// sensor listener.
		assertEquals(AppPrefs.STATE_ON, state(1));
		assertEquals(Collections.singletonList("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_S"),
				started(app, service));
		assertFalse(shadowOf(sensors).hasListener(service));

		// another app on top: only the sensor comes back
		onTop(app, "com.example.other");
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals(Collections.singletonList("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_S"),
				started(app, service));
		assertTrue(shadowOf(sensors).hasListener(service));
		// With another app on top the widget stays stopped.
		assertEquals(AppPrefs.STATE_ON, state(1));

		onTop(app, TestHost.LAUNCHER);
		broadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals(Arrays.asList("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_S", START + "1"),
				started(app, service));
		// With the launcher on top the widget is started again and animates.
		assertEquals(AppPrefs.STATE_OFF, state(1));

		// the end of the service lets the sensor go
		service.onDestroy();
		assertFalse(shadowOf(sensors).hasListener(service));
	}

	@Test
	public void addDeleteAndRemoveTheLast() {
		bind(app, 1, 2);
		// Enabling the provider marks the app enabled and turns on the service through
		// ACTION_ENABLE_ALL.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		assertTrue(AppPrefs.isEnabled(app));
		assertEquals(Collections.singletonList("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_ALL"),
				started(app, service));

		AppPrefs.setWidgetUri(app, 2, "content://gif/2");
		// The not-show value holds a widget id, and deleting that widget resets it to 0.
		AppPrefs.setNotShowWidget(app, 2);
		AppPrefs.setProviderErrorCode(app, 2, AppPrefs.STATE_OFF);
		AppPrefs.setConfigureErrorCode(app, 2, AppPrefs.STATE_OFF);
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 2));
		// Deleting widget 2 resets its state to STATE_ON.
		assertEquals(AppPrefs.STATE_ON, state(2));
		assertEquals(0, AppPrefs.getNotShowWidget(app));

		// Disabling the last widget clears the three preference files and sends
		// ACTION_DISABLE_ALL.
		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
		assertFalse(AppPrefs.isEnabled(app));
		assertTrue(PrefsHelper.getAll(app, AppPrefs.PREFS_TAG_GifAppWidgetConfigure_KEYFILE).isEmpty());
		assertTrue(PrefsHelper.getAll(app, AppPrefs.PREFS_TAG_GifAppWidgetConfigure_KEYFILE_ERR).isEmpty());
		assertTrue(PrefsHelper.getAll(app, AppPrefs.PREFS_TAG_GifAppWidgetProvider_KEYFILE_ERR).isEmpty());
		assertEquals(Collections.singletonList("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_ALL"),
				started(app, service));
		// a second disable, and the end of the service, find nothing left to release
		service.onStartCommand(new Intent("com.teltalia.animgif.DoAnimate.ACTION_DISABLE_ALL"), 0, 1);
		service.onDestroy();
	}

	@Test
	public void hotBatteryRefusesTheStart() throws InterruptedException {
		widgets(1);
		// At exactly maxBatteryTemp the start is refused, leaving the default state and no decode.
		battery(Config.maxBatteryTemp * 10);
		start(1, sample);
		assertEquals(AppPrefs.DEFAULT_STATE, state(1));
		assertEquals(0, decoding());

		// One tenth of a degree below the limit the start goes ahead.
		battery(Config.maxBatteryTemp * 10 - 1);
		start(1, sample);
		assertEquals(AppPrefs.STATE_OFF, state(1));
		assertTrue(waitFor(() -> showsRed(widgetImage(app, 1))));
	}

	@Test
	public void manyWidgetsStopThemselves() throws InterruptedException {
		// Five widgets bring the 240000 ms limit that RulesTest checks in UpdatePolicy.
		widgets(1, 2, 3, 4, 5);
		start(1, sample);
		assertTrue(waitFor(() -> showsRed(widgetImage(app, 1))));
		// Advances the looper clock by exactly 240000 ms, which is still allowed, and the sleep
		// gives the decode thread time to check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		Thread.sleep(300);
		assertEquals(AppPrefs.STATE_OFF, state(1));
		// One more millisecond passes the limit, so the decode ends and the widget is marked
		// stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(waitFor(() -> decoding() == 0));
		assertEquals(AppPrefs.STATE_ON, state(1));
	}
}
