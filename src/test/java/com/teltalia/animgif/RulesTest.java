/*
 * Checks rules that hold apart from the widget flow: GifDecoder's status codes on bad input, its
 * use of local and global colour tables, and how it ends on a cut file or an interrupt;
 * ShakeDetector's sampling interval and threshold; UpdatePolicy's running-time limits by widget
 * count; and how AppPrefs normalises stored widget states. The decoder tests run decode on a
 * thread of their own and use TestHost.waitFor to idle the main looper, where frames are posted,
 * until the view shows the expected pixel. Each such test stops the decoder so no decode thread
 * runs on into later tests.
 */
package com.teltalia.animgif;

import static com.teltalia.animgif.TestHost.bind;
import static com.teltalia.animgif.TestHost.showsRed;
import static com.teltalia.animgif.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.hardware.Sensor;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void decoderOnBadInput() throws Exception {
		final byte[] gif = TestHost.sampleBytes(app);
		// An empty uri cannot be opened, a resource that is not a GIF fails on format, and so does
		// a file that holds only the first 10 bytes of a valid GIF, which is too few for its
		// header.
		assertEquals(GifDecoder.STATUS_OPEN_ERROR, new GifDecoder(app, 1, 0xffffff).decode(""));
		assertEquals(GifDecoder.STATUS_FORMAT_ERROR, new GifDecoder(app, 1, 0xffffff)
				.decode(app.getString(R.string.pre_sample) + R.drawable.back));
		assertEquals(GifDecoder.STATUS_FORMAT_ERROR, new GifDecoder(app, 1, 0xffffff)
				.decode(TestHost.file(Arrays.copyOf(gif, 10))));

		// without its trailer the frame that is there still shows, until the preview is stopped
		final ImageView view = new ImageView(app);
		final GifDecoder decoder = new GifDecoder(app, 1, view, 0xffffff);
		// Only the last byte is dropped, so every frame is complete but the stream never reaches
		// its end marker.
		final String cut = TestHost.file(Arrays.copyOf(gif, gif.length - 1));
		// -1 marks that decode has not returned yet; the AtomicInteger carries the status from the
		// decode thread to the test thread.
		final AtomicInteger status = new AtomicInteger(-1);
		final Thread t = new Thread(() -> status.set(decoder.decode(cut)));
		t.start();
		assertTrue(waitFor(() -> showsRed(view)));
		decoder.requestStop();
		// The join is bounded at 2 s, so a decode that does not end leaves status at -1 and fails
		// the assertion instead of hanging the test.
		t.join(2000);
		assertEquals(GifDecoder.STATUS_OPEN_ERROR, status.get());
	}

	@Test
	public void decoderTablesAndInterrupt() throws Exception {
		// 1x1, a global table of red; frame 1 brings a local table of blue, frame 2 uses the global
		final int[] header = { 'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0xff, 0, 0, 0, 0, 0 };
		final int[] frame = { 0x21, 0xf9, 4, 0, 5, 0, 0, 0, 0x2c, 0, 0, 0, 0, 1, 0, 1, 0 };
		final int[] data = { 2, 2, 0x44, 0x01, 0 };
		final ByteArrayOutputStream gif = new ByteArrayOutputStream();
		// The same frame and data parts are written twice, so the two frames differ only in the
		// part written just before each data block, which is how the first carries its own table
		// and the second falls back to the global one.
		for (final int[] part : new int[][] { header, frame, { 0x80, 0, 0, 0xff, 0, 0, 0 }, data, frame, { 0 }, data, { 0x3b } }) {
			for (final int b : part) {
				gif.write(b);
			}
		}
		final String uri = TestHost.file(gif.toByteArray());

		final ImageView view = new ImageView(app);
		final GifDecoder decoder = new GifDecoder(app, 1, view, -1);
		final Thread t = new Thread(() -> decoder.decode(uri));
		t.start();
		try {
			// Blue then red shows that the first frame's local table is used for that frame only
			// and not kept for the next.
			assertTrue(waitFor(() -> TestHost.pixel(view, 0, 0) == Color.BLUE));
			assertTrue(waitFor(() -> TestHost.pixel(view, 0, 0) == Color.RED));

			// an interrupt while it sleeps between frames ends the decode
			while (t.isAlive() && t.getState() != Thread.State.TIMED_WAITING) {
				Thread.sleep(1);
			}
			t.interrupt();
			t.join(2000);
			assertFalse(t.isAlive());
		} finally {
			// Runs even when an assertion fails, so the decode cannot outlive the test.
			decoder.requestStop();
		}
	}

	@Test
	public void shakeThreshold() throws InterruptedException {
		final ShakeDetector detector = new ShakeDetector();
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
		// The first event is taken as the starting sample.
		assertFalse(detector.isShake(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 0 }).build()));
		// within 100 ms a jump is not sampled, and other sensors never shake
		assertFalse(detector.isShake(SensorEventBuilder.newBuilder(accelerometer, new float[] { 50, 50, 50 }).build()));
		Thread.sleep(150);
		assertFalse(detector.isShake(SensorEventBuilder.newBuilder(light, new float[] { 90, 90, 90 }).build()));
		// a change of 6 over 150 ms or more is at most 400, under the 600 of a shake
		assertFalse(detector.isShake(SensorEventBuilder.newBuilder(accelerometer, new float[] { 2, 2, 2 }).build()));
		Thread.sleep(150);
		// By the same measure the jump of 114 from the last sample, 2+2+2 to 40+40+40, gives 7600
		// over 150 ms, and stays above 600 for any gap shorter than 1.9 s.
		assertTrue(detector.isShake(SensorEventBuilder.newBuilder(accelerometer, new float[] { 40, 40, 40 }).build()));
	}

	@Test
	public void updatePolicyThresholds() {
		final long start = 1000;
		// bind adds to the widgets already bound, so the counts below are 4, 5, 9 and 10.
		bind(app, 1, 2, 3, 4);
		assertFalse(UpdatePolicy.shouldStop(app, start + 3600000, start));
		bind(app, 5);
		// With 5 widgets exactly 240000 ms of running is still allowed and one millisecond more
		// stops it.
		assertFalse(UpdatePolicy.shouldStop(app, start + 240000, start));
		assertTrue(UpdatePolicy.shouldStop(app, start + 240001, start));
		// A start of 0 never stops, even past the limit.
		assertFalse(UpdatePolicy.shouldStop(app, 240001, 0));
		bind(app, 6, 7, 8, 9);
		// With 9 widgets three minutes are still allowed.
		assertFalse(UpdatePolicy.shouldStop(app, start + 180000, start));
		bind(app, 10);
		// With 10 widgets the limit falls to 120000 ms.
		assertFalse(UpdatePolicy.shouldStop(app, start + 120000, start));
		assertTrue(UpdatePolicy.shouldStop(app, start + 120001, start));
	}

	@Test
	public void stateNormalisation() {
		final String file = AppPrefs.PREFS_TAG_GifAppWidgetProvider_KEYFILE_ERR;
		assertEquals(AppPrefs.DEFAULT_STATE, AppPrefs.getProviderErrorState(app, 1));
		AppPrefs.setProviderErrorCode(app, 1, AppPrefs.STATE_OFF);
		assertEquals(AppPrefs.STATE_OFF, AppPrefs.getProviderErrorState(app, 1));
		// only 0 and 1 are written
		AppPrefs.setProviderErrorCode(app, 1, 7);
		assertEquals(AppPrefs.STATE_OFF, AppPrefs.getProviderErrorState(app, 1));
		// anything else stored reads as the default
		AppPrefs.putInt(app, file, "1", 3);
		assertEquals(AppPrefs.DEFAULT_STATE, AppPrefs.getProviderErrorState(app, 1));
		// widget ids start at 1
		AppPrefs.setProviderErrorCode(app, 0, AppPrefs.STATE_ON);
		// The id 0 is not written at all, so it reads as the default.
		assertFalse(PrefsHelper.getAll(app, file).containsKey("0"));
		assertEquals(AppPrefs.DEFAULT_STATE, AppPrefs.getProviderErrorState(app, 0));
	}
}
