/*
 * Robolectric tests drive the widget configure screen from start to finish. Each test starts from
 * the same prefs and TestHost state, opens the screen for widget 1, and then checks stored prefs,
 * the activity result, preview pixels and the number of running decoders. The helpers open the
 * activity, stand in for picking a document, turn pickers so their listeners fire, and check the
 * colour box. tearDown stops whatever TestHost started, so no animation carries over between
 * tests.
 */
package com.teltalia.animgif;

import static com.teltalia.animgif.TestHost.decoding;
import static com.teltalia.animgif.TestHost.idle;
import static com.teltalia.animgif.TestHost.pixel;
import static com.teltalia.animgif.TestHost.showsRed;
import static com.teltalia.animgif.TestHost.started;
import static com.teltalia.animgif.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ViewFlipper;

import java.lang.reflect.Method;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics make bitmaps really decode and draw, which the pixel checks on the previews
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigureTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The pre_sample string followed by the numeric drawable ID, the value that picks must store
	 * for a sample.
	 */
	private final String sample = app.getString(R.string.pre_sample) + R.drawable.androidifya;

	@Before
	public void setUp() {
		// Runs before every test, so each one opens the screen with the license check enabled, the
		// app enabled and the launcher on top.
		AppPrefs.setLicenseCheck(app, AppPrefs.STATE_ENABLED);
		TestHost.bind(app, 1, 2);
		AppPrefs.setEnabled(app);
		TestHost.onTop(app, TestHost.LAUNCHER);
	}

	@After
	public void tearDown() throws InterruptedException {
		TestHost.stopAll(app);
	}

	private ActivityController<GifAppWidgetConfigure> open(final int id) {
		// setup() runs create, start, postCreate, resume and visible, so the controller holds a
		// shown activity for the given widget id.
		return Robolectric.buildActivity(GifAppWidgetConfigure.class,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
						.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup();
	}

	private static <T extends View> T view(final Activity a, final int id) {
		return a.findViewById(id);
	}

	/** The user picks a GIF document: the screen pauses under the picker and resumes with it. */
	private static void browse(final ActivityController<GifAppWidgetConfigure> c, final String gif) {
		final GifAppWidgetConfigure a = c.get();
		a.pick(null);
		// pick must start a document picker for "image/gif" with request code 100. The three
		// checks pin that contract.
		final IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
		assertEquals("image/gif", request.intent.getType());
		assertEquals(100, request.requestCode);
		// Pausing before the result and resuming after follows the real order, where the result
		// arrives before onResume.
		c.pause();
		// The grant flags let the activity take a persistable read permission, which
		// browsedGifWithAColour checks after saving.
		shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(gif))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION));
		c.resume();
	}

	/** A user's turn of the picker, which tells its listener. */
	private static void turn(final NumberPicker p, final int value) throws Exception {
		// NumberPicker.setValue does not notify the listener, so the private setValueInternal is
		// called by reflection with notify set to true.
		final Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
		m.setAccessible(true);
		m.invoke(p, value, true);
	}

	private static void assertBox(final CheckBox box, final int background, final int text) {
		// The background must be a ColorDrawable, as setBackgroundColor leaves it, or the cast
		// throws.
		assertEquals(background, ((ColorDrawable) box.getBackground()).getColor());
		assertEquals(text, box.getCurrentTextColor());
	}

	@Test
	public void previewsAnimateAndFlip() throws InterruptedException {
		// Widget 1 starts with its provider error state off, and opening the screen must turn it
		// on.
		AppPrefs.setProviderErrorCode(app, 1, AppPrefs.STATE_OFF);
		final GifAppWidgetConfigure a = open(1).get();
		idle();
		assertEquals(AppPrefs.STATE_ON, AppPrefs.getProviderErrorState(app, 1));
		// Widget 1 is marked as being configured, with -1 as the default when no widget is.
		assertEquals(1, AppPrefs.getConfiguring(app, -1));
		// no shake is taken while a widget is configured
		app.sendBroadcast(new Intent(GifAppWidgetProvider.WIDGET_START_STOP));
		idle();
		assertEquals(AppPrefs.STATE_ON, AppPrefs.getProviderErrorState(app, 1));

		// Decoding is not finished when the screen opens, so the red check is retried through
		// waitFor instead of asserted once.
		assertTrue(waitFor(() -> showsRed(view(a, R.id.configureimageView1))));
		a.forward(null);
		final ViewFlipper flipper = view(a, R.id.configureviewflipper);
		// forward moves the flipper from child 0 to child 4, and back returns it to 0.
		assertEquals(4, flipper.getDisplayedChild());
		assertTrue(waitFor(() -> {
			final int p = pixel(view(a, R.id.configureimageView5), 32, 32);
			// Loose bounds on one pixel of the fifth preview: opaque, blue above 130 and green
			// below 60, instead of an exact colour.
			return Color.alpha(p) == 255 && Color.blue(p) > 130 && Color.green(p) < 60;
		}));
		// Only one preview is decoding while this child is shown.
		assertTrue(waitFor(() -> decoding() == 1));
		a.back(null);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void choosingASampleAnimatesTheWidget() {
		// Marks widget 1 as holding the browsed-GIF slot. Choosing a sample must clear it to 0.
		AppPrefs.setNotShowWidget(app, 1);
		final ActivityController<GifAppWidgetConfigure> c = open(1);
		final GifAppWidgetConfigure a = c.get();
		a.picks(null);
		assertEquals(sample, AppPrefs.getWidgetUri(app, 1, ""));
		assertEquals(0, AppPrefs.getNotShowWidget(app));
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertTrue(a.isFinishing());

		// Destroying the activity must reset the configuring mark to -1 and start exactly one
		// animation, for widget 1.
		c.pause().stop().destroy();
		idle();
		assertEquals(-1, AppPrefs.getConfiguring(app, -1));
		assertEquals(Collections.singletonList("com.teltalia.animgif.DoAnimate.ACTION_START1"), started(app, null));
		// shakes are taken again
		app.sendBroadcast(new Intent(GifAppWidgetProvider.WIDGET_START_STOP));
		idle();
		assertEquals(Collections.singletonList("com.teltalia.animgif.DoAnimate.ACTION_START1"), started(app, null));
	}

	@Test
	public void browsedGifWithAColour() throws Exception {
		final String gif = TestHost.file(TestHost.sampleBytes(app));
		final ActivityController<GifAppWidgetConfigure> c = open(1);
		final GifAppWidgetConfigure a = c.get();
		browse(c, gif);
		final CheckBox box = view(a, R.id.configureCheckBox1);
		final View rgb = view(a, R.id.configureLinearLayoutRGB);
		final View applyButton = view(a, R.id.configureImageButtonapply);
		assertEquals(View.VISIBLE, view(a, R.id.configureLinearLayoutbrowse).getVisibility());
		assertEquals(View.VISIBLE, view(a, R.id.configureLinearLayoutok).getVisibility());
		// Before the box is checked it shows mbt, the picker row is hidden and apply is disabled.
		assertEquals(app.getString(R.string.mbt), box.getText().toString());
		assertEquals(View.GONE, rgb.getVisibility());
		assertFalse(applyButton.isEnabled());
		final ImageView preview = view(a, R.id.configureImageViewbrowse);
		// An opaque white corner shows the GIF has no transparency before a colour is applied.
		assertTrue(waitFor(() -> showsRed(preview) && pixel(preview, 0, 0) == Color.WHITE));

		box.performClick();
		assertEquals(app.getString(R.string.sbc), box.getText().toString());
		assertEquals(View.VISIBLE, rgb.getVisibility());
		assertTrue(applyButton.isEnabled());
		// Red alone averages 85, which is not above 128, so the box is red with white text.
		turn(view(a, R.id.configureNumberPickerR), 255);
		assertBox(box, Color.RED, Color.WHITE);
		turn(view(a, R.id.configureNumberPickerG), 255);
		turn(view(a, R.id.configureNumberPickerB), 255);
		// All three at 255 average 255, so the text turns black.
		assertBox(box, Color.WHITE, Color.BLACK);
		applyButton.performClick();
		// The stored option has no alpha byte, so white is 0xffffff.
		assertEquals(0xffffff, AppPrefs.getBackgroundColorOption(app));
		// the preview makes the applied colour transparent
		assertTrue(waitFor(() -> showsRed(preview) && Color.alpha(pixel(preview, 0, 0)) == 0));
		// unchecking stores -1 at once
		box.performClick();
		assertEquals(-1, AppPrefs.getBackgroundColorOption(app));
		assertEquals(View.GONE, rgb.getVisibility());

		// Clicks the first touchable in the ok row instead of calling ok directly, so the path
		// runs through the layout's own click handling.
		view(a, R.id.configureLinearLayoutok).getTouchables().get(0).performClick();
		assertEquals(gif, AppPrefs.getWidgetUri(app, 1, ""));
		// Saving a browsed GIF makes widget 1 the slot holder, the reverse of the sample case.
		assertEquals(1, AppPrefs.getNotShowWidget(app));
		// The read grant handed over in browse must now be persisted for the chosen URI.
		assertEquals(Uri.parse(gif), app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
	}

	@Test
	public void pauseAndDialogStopAndReloadThePreviews() throws Exception {
		final ActivityController<GifAppWidgetConfigure> c = open(1);
		final GifAppWidgetConfigure a = c.get();
		browse(c, TestHost.file(TestHost.sampleBytes(app)));
		// Two decoders run while the browse preview is shown. Pausing must stop both and resuming
		// must restart them.
		assertTrue(waitFor(() -> showsRed(view(a, R.id.configureImageViewbrowse)) && decoding() == 2));
		c.pause();
		assertTrue(waitFor(() -> decoding() == 0));
		c.resume();
		assertTrue(waitFor(() -> decoding() == 2));

		// another widget holds the one browsed-GIF slot: ok shows the dialog and saves nothing
		AppPrefs.setNotShowWidget(app, 2);
		// While the dialog is up the decoders stop, and dismissing it brings both back.
		a.ok(null);
		idle();
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("", AppPrefs.getWidgetUri(app, 1, ""));
		assertTrue(waitFor(() -> decoding() == 0));
		dialog.dismiss();
		assertTrue(waitFor(() -> decoding() == 2));
	}

	@Test
	public void sampleColourAndSlotRules() throws Exception {
		final ActivityController<GifAppWidgetConfigure> c = open(1);
		final GifAppWidgetConfigure a = c.get();
		// a shown child that is no sample
		final ViewFlipper flipper = view(a, R.id.configureviewflipper);
		// Adds a sixth child so that index 5 exists. Showing it makes picks reject the choice with
		// a bad_sample toast.
		flipper.addView(new View(a));
		flipper.setDisplayedChild(5);
		a.picks(null);
		assertEquals(app.getString(R.string.bad_sample), ShadowToast.getTextOfLatestToast());
		assertEquals("", AppPrefs.getWidgetUri(app, 1, ""));

		final CheckBox box = view(a, R.id.configureCheckBox1);
		final View rgb = view(a, R.id.configureLinearLayoutRGB);
		// a GIF with its own transparency takes no colour
		final byte[] gif = TestHost.sampleBytes(app);
		// Sets bit 0 of the packed byte in each GIF Graphic Control Extension (0x21 0xF9), the
		// transparent-colour flag, so the GIF carries its own transparency.
		for (int i = 0; i < gif.length; i++) {
			if (gif[i] == 0x21 && gif[i + 1] == (byte) 0xf9) {
				gif[i + 3] |= 1;
			}
		}
		browse(c, TestHost.file(gif));
		assertTrue(waitFor(() -> Color.alpha(pixel(view(a, R.id.configureImageViewbrowse), 0, 0)) == 0));
		box.performClick();
		// Checking the box on such a GIF disables it and shows iat, while the pickers stay hidden.
		assertFalse(box.isEnabled());
		assertEquals(app.getString(R.string.iat), box.getText().toString());
		assertEquals(View.GONE, rgb.getVisibility());

		// apply packs 0xRRGGBB from a checked box with the pickers shown, and -1 otherwise
		a.pickerR.setValue(255);
		a.pickerG.setValue(128);
		box.setChecked(true);
		a.apply(null);
		// Checked but disabled still gives -1.
		assertEquals(-1, AppPrefs.getBackgroundColorOption(app));
		box.setEnabled(true);
		a.apply(null);
		// Enabled but with the pickers hidden still gives -1.
		assertEquals(-1, AppPrefs.getBackgroundColorOption(app));
		rgb.setVisibility(View.VISIBLE);
		a.apply(null);
		// With all three conditions met and blue left at 0, 255 and 128 pack to 0xff8000.
		assertEquals(0xff8000, AppPrefs.getBackgroundColorOption(app));

		// the widget that holds the slot keeps it and saves its GIF
		AppPrefs.setNotShowWidget(app, 1);
		// When widget 1 already holds the slot, ok saves at once with no dialog and stores the
		// browsed file URI.
		a.ok(null);
		assertEquals(1, AppPrefs.getNotShowWidget(app));
		assertTrue(AppPrefs.getWidgetUri(app, 1, "").startsWith("file:"));
	}
}
