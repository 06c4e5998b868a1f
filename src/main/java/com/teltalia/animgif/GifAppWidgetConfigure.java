/*
 * Configuration screen that a widget host opens for one widget id. It lets the user either pick
 * one of five bundled sample GIFs, paged through a ViewFlipper, or browse for a GIF document. On
 * confirmation it stores the choice in AppPrefs and returns RESULT_OK with the widget id. Previews
 * animate on background threads: ConfigAnimateTask serves the GifDecoder in sampleLoader and
 * PreviewAnimateTask the one in browseLoader. onCreate broadcasts WIDGET_AUTO_STOP and marks the
 * widget as configuring, and onDestroy clears that mark and may broadcast WIDGET_AUTO_UPDATE.
 * onPause and onResume toggle a per-widget configure state, and a resume that finds it not OFF
 * reloads the previews.
 */
package com.teltalia.animgif;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class GifAppWidgetConfigure extends Activity {
	/**
	 * Id of the widget being configured, read from the launch intent extras; it stays 0 when the
	 * extra is missing and keys every per-widget AppPrefs value written here.
	 */
	private int appWidgetId;
	/**
	 * Result intent from the document picker, whose data URI ok() saves; null until
	 * onActivityResult receives a successful pick, so ok() and loadBrowsedImage() need a pick to
	 * have happened first.
	 */
	private Intent pickedIntent;
	/**
	 * When apply() sets a color it holds red in bits 16-23, green in bits 8-15 and blue in bits
	 * 0-7.
	 */
	private int selectedColor;// -1 no color specified. this is for browse. for
								// samples it doesn't matter
	private ViewFlipper flipper;
	/**
	 * Decoder for the sample preview now shown; showSelectedSample() asks the previous one to stop
	 * before a new one replaces it.
	 */
	GifDecoder sampleLoader;
	/**
	 * Decoder for the browsed file preview; t() calls its isTransparent(), so loadBrowsedImage()
	 * must have set it before t() runs.
	 */
	GifDecoder browseLoader;
	CheckBox customColorCheckBox;
	private ImageButton applyButton;
	private ImageView applyImage;
	private LinearLayout rgbLayout;
	private LinearLayout browseLayout;
	private LinearLayout okLayout;
	private LinearLayout applyLayout;
	private ImageView forwardButton;
	private ImageView backButton;
	/**
	 * Set once a file has been picked; restoreAppWidgetState() checks it to decide whether the
	 * browsed preview must also be reloaded.
	 */
	private boolean hasBrowsed;
	/**
	 * Red, green and blue channel pickers, limited to 0..255 by initPickers(); apply() packs their
	 * values into selectedColor.
	 */
	NumberPicker pickerR;
	NumberPicker pickerG;
	NumberPicker pickerB;

	/*
	 * 
	 * returns the sample name for the given drawable resource id
	 * 
	 * uses getString(R.string.pre_sample) for the prefix
	 */
	private String getSampleName(final int sampleSelector) {
		// The prefix is followed by the decimal drawable id, e.g. id 123 gives the prefix then
		// "123"; picks() stores this same string as the widget URI and the preview task receives
		// it.
		return getString(R.string.pre_sample) + Integer.toString(sampleSelector);
	}

	/*
	 * 
	 * switches the saved widget state from off to on, used by onPause
	 */
	final void saveAppWidgetState() {
		// Only an OFF state is flipped to ON on pause; any other stored state is left unchanged.
		if (AppPrefs.getConfigureErrorState(getApplicationContext(), appWidgetId) == AppPrefs.STATE_OFF)
			AppPrefs.setConfigureErrorCode(getApplicationContext(), appWidgetId, AppPrefs.STATE_ON);
	}

	// starts loading the sample gif into the given image view
	private void loadSampleImage(final int imageResource, final int sampleResource) {
		final Context c = getApplicationContext();
		final String s = getSampleName(sampleResource);
		final ImageView iv = (ImageView) findViewById(imageResource);
		// The new decoder is assigned to sampleLoader before its thread starts, so the field
		// already holds it when the task runs.
		sampleLoader = new GifDecoder(c, appWidgetId, iv, 0x00ffffff);
		(new Thread(new ConfigAnimateTask(this, s))).start();
	}

	/**
	 * 
	 * 
	 * choose the resource id, copy all samples to array returns the resource
	 * id, based on the index of the flipper's displayed child; returns 0 if
	 * invalid in any way
	 */
	private int getSampleResource(final int currentSelector) {
		// The index-to-drawable table is rebuilt on each call from the flipper's actual child
		// order. Example: if configureLinearLayout3 is child 0, array[0] becomes androidifyc, and
		// a displayed child of 0 returns it. A selector outside 0..childCount-1 returns 0, and so
		// does a child that is none of the five layouts, because its slot keeps 0.
		int result = 0;
		if (currentSelector >= 0) {
			final int[] array = new int[flipper.getChildCount()];
			if (currentSelector < array.length) {
				{
					final LinearLayout t = (LinearLayout) findViewById(R.id.configureLinearLayout1);
					final int i = flipper.indexOfChild(t);
					array[i] = R.drawable.androidifya;
				}
				{
					final LinearLayout t = (LinearLayout) findViewById(R.id.configureLinearLayout2);
					final int i = flipper.indexOfChild(t);
					array[i] = R.drawable.androidifyb;
				}
				{
					final LinearLayout t = (LinearLayout) findViewById(R.id.configureLinearLayout3);
					final int i = flipper.indexOfChild(t);
					array[i] = R.drawable.androidifyc;
				}
				{
					final LinearLayout t = (LinearLayout) findViewById(R.id.configureLinearLayout4);
					final int i = flipper.indexOfChild(t);
					array[i] = R.drawable.androidifyd;
				}
				{
					final LinearLayout t = (LinearLayout) findViewById(R.id.configureLinearLayout5);
					final int i = flipper.indexOfChild(t);
					array[i] = R.drawable.androidifye;
				}
				result = array[currentSelector];
			}
		}
		return result;
	}

	/*
	 * 
	 * switches the saved widget state to off and reloads the previews, used by
	 * onResume
	 */
	final void restoreAppWidgetState() {
		// Reloads only when the state is not OFF, as after saveAppWidgetState() or the provider's
		// AUTO_STOP_ALL handling set it ON. Setting OFF first means a second resume without a
		// pause in between does not reload again.
		if (AppPrefs.getConfigureErrorState(getApplicationContext(), appWidgetId) != AppPrefs.STATE_OFF) {
			AppPrefs.setConfigureErrorCode(getApplicationContext(), appWidgetId, AppPrefs.STATE_OFF);
			showSelectedSample();
			if (hasBrowsed) {
				loadBrowsedImage();
			}
		}
	}

	/**
	 * Must run after setContentView because it looks up the pickers; each picker gets its own
	 * channel listener holding this activity.
	 */
	private void initPickers() {
		pickerR=(NumberPicker)findViewById(R.id.configureNumberPickerR);
		pickerG=(NumberPicker)findViewById(R.id.configureNumberPickerG);
		pickerB=(NumberPicker)findViewById(R.id.configureNumberPickerB);
		pickerR.setMinValue(0);
		pickerR.setMaxValue(255);
		pickerG.setMinValue(0);
		pickerG.setMaxValue(255);
		pickerB.setMinValue(0);
		pickerB.setMaxValue(255);
		pickerR.setOnValueChangedListener(new RedPickerListener(this));
		pickerG.setOnValueChangedListener(new GreenPickerListener(this));
		pickerB.setOnValueChangedListener(new BluePickerListener(this));
	}
	/**
	 * All three channels go to 0, so turning on the custom color starts from 0x000000.
	 */
	private void resetPickers() {
		this.pickerR.setValue(0);
		this.pickerG.setValue(0);
		this.pickerB.setValue(0);
	}

	/**
	 * ok() calls this when another widget already holds the id from getNotShowWidget; the dialog
	 * uses the dialogbrowse layout, and its show and dismiss listeners receive this activity.
	 */
	private void showBrowseDialog() {
		ColorUtils.logCaller();
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(this.getLayoutInflater().inflate(R.layout.dialogbrowse, null));
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new ConfigureShowListener(this));
		dialog.setOnDismissListener(new ConfigureDismissListener(this));
		dialog.show();
	}

	/**
	 * RESULT_OK with EXTRA_APPWIDGET_ID is what the widget host expects from a configure activity;
	 * picks() and ok() both end here after saving the widget URI.
	 */
	private void finishWithResult() {
		ColorUtils.logCaller();
		final Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		finish();
	}

	/**
	 * Stops the running sample preview, maps the displayed child to its drawable and then to that
	 * page's image view, and starts a new preview there; nothing loads when the child has no
	 * drawable.
	 */
	private void showSelectedSample() {
		ColorUtils.logCaller();
		if (sampleLoader != null) {
			sampleLoader.requestStop();
		}
		final int resourceId = this.getSampleResource(flipper.getDisplayedChild());
		if (resourceId != 0) {
			int iv = 0;
			if (resourceId == R.drawable.androidifya) {
				iv = R.id.configureimageView1;
			} else if (resourceId == R.drawable.androidifyb) {
				iv = R.id.configureimageView2;
			} else if (resourceId == R.drawable.androidifyc) {
				iv = R.id.configureimageView3;
			} else if (resourceId == R.drawable.androidifyd) {
				iv = R.id.configureimageView4;
			} else if (resourceId == R.drawable.androidifye) {
				iv = R.id.configureimageView5;
			}
			if (iv != 0) {
				loadSampleImage(iv, resourceId);
			}
		}
	}

	/**
	 * Requires pickedIntent to be set. Marking hasBrowsed here means later resumes reload this
	 * preview as well.
	 */
	private void loadBrowsedImage() {
		final Context c = getApplicationContext();
		final String s = pickedIntent.getDataString();
		final ImageView iv = (ImageView) findViewById(R.id.configureImageViewbrowse);
		hasBrowsed = true;
		browseLoader = new GifDecoder(c, appWidgetId, iv, true);
		(new Thread(new PreviewAnimateTask(this, s))).start();
	}

	/**
	 * Saves the background color option with no widget id. It writes a packed RGB value only when
	 * the checkbox is checked and enabled and the RGB pickers are visible, and -1 otherwise.
	 * Example: R=255, G=128, B=0 gives (255<<16)|(128<<8)|0 = 0xFF8000.
	 */
	public void apply(final View v) {
		ColorUtils.logCaller();
		if (customColorCheckBox.isChecked() && customColorCheckBox.isEnabled()) {
			if (rgbLayout.getVisibility() == View.VISIBLE) {
				// Shifts bind tighter than |, so each channel lands in its own byte before they
				// are combined.
				selectedColor = pickerR.getValue() << 16 | pickerG.getValue() << 8 | pickerB.getValue();
			} else {
				selectedColor = -1;
			}
		} else {
			selectedColor = -1;
		}
		AppPrefs.setBackgroundColorOption(getApplicationContext(), selectedColor);
	}

	/**
	 * Slides in from the left and moves to the next child, wrapping after the last one, then
	 * restarts the preview for the sample now shown.
	 */
	public void back(final View v) {
		flipper.setInAnimation(this, R.anim.slide_in_left);
		flipper.setOutAnimation(this, R.anim.slide_out_right);
		flipper.showNext();
		showSelectedSample();
	}

	/**
	 * Mirror of back(): slides in from the right and moves to the previous child, wrapping before
	 * the first one.
	 */
	public void forward(final View v) {
		flipper.setInAnimation(this, R.anim.slide_in_right);
		flipper.setOutAnimation(this, R.anim.slide_out_left);
		flipper.showPrevious();
		showSelectedSample();
	}

	/**
	 * With UpdatePolicy enabled and another widget holding the not-show id, a dialog is shown and
	 * nothing is saved. If this widget holds it, the save goes ahead unchanged. When UpdatePolicy
	 * is disabled or no id is stored (0), this widget claims the slot.
	 */
	public void ok(final View v) {
		final int id = AppPrefs.getNotShowWidget(getApplicationContext());
		if (UpdatePolicy.isEnabled() && id != 0) {
			if (id != appWidgetId) {
				showBrowseDialog();
				return;
			}
		} else {
			AppPrefs.setNotShowWidget(getApplicationContext(), appWidgetId);
		}
		final Uri uri = pickedIntent.getData();
		ColorUtils.logDebug("selected " + uri.toString());
		ColorUtils.logDebug("id:" + Integer.toString(appWidgetId));
		// Read access is granted to this package, then UpdatePolicy.takeUriPermission gets only
		// the read bit of the picker result's flags.
		this.grantUriPermission(this.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
		UpdatePolicy.takeUriPermission(this, uri, pickedIntent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Stores the document URI string, where picks() stores a sample name; the provider's
		// startAnimation reads this value back.
		AppPrefs.setWidgetUri(getApplicationContext(), appWidgetId, pickedIntent.getDataString());
		finishWithResult();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		try {
			ColorUtils.logCaller();
			ColorUtils.logDebug("result:" + Integer.toString(resultCode));
			// Results are ignored once finishing has begun or when the picker did not return
			// RESULT_OK, such as a cancel.
			if ((this.isFinishing() == false) && (resultCode == RESULT_OK)) {
				switch (requestCode) {
				case 100: // request code used by pick()
					// A successful pick shows the custom color checkbox unchecked and the apply
					// controls greyed out at 0.25 alpha; the RGB pickers stay hidden until t()
					// runs with the box checked.
					pickedIntent = resultData;
					// show the custom color option
					customColorCheckBox.setVisibility(View.VISIBLE);
					customColorCheckBox.setEnabled(true);
					customColorCheckBox.setChecked(false);
					customColorCheckBox.setText(R.string.mbt);
					// show apply, but disabled
					applyLayout.setVisibility(View.VISIBLE);
					applyLayout.setEnabled(false);
					applyButton.setEnabled(false);
					applyImage.setAlpha(0.25f);
					browseLayout.setVisibility(View.VISIBLE);
					okLayout.setVisibility(View.VISIBLE);
					rgbLayout.setVisibility(View.GONE);
					hasBrowsed = true;
					break;
				default:
				}
			}
		} catch (final Exception e) {
		}
	}

	@Override
	public void onBackPressed() {
		ColorUtils.logCaller();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		ColorUtils.logCaller();
		super.onCreate(savedInstanceState);

		// When the license state is not enabled, the license check screen is started with the
		// failure and success message ids; the setup below still runs.
		if (AppPrefs.getLicenseCheck(getApplicationContext()) != AppPrefs.STATE_ENABLED) {
			final Intent newIntent = new Intent(this, LicenseCheckActivity.class);
			newIntent.putExtra(LicenseCheckActivity.EXTRA_MSG_N, R.string.msg_license_failc);
			newIntent.putExtra(LicenseCheckActivity.EXTRA_MSG_P, R.string.msg_license_okc);
			startActivity(newIntent);
		}

		this.setContentView(R.layout.configure);

		flipper = (ViewFlipper) findViewById(R.id.configureviewflipper);
		forwardButton = (ImageView) findViewById(R.id.configureImageViewforward);
		backButton = (ImageView) findViewById(R.id.configureImageViewback);

		// A missing extras bundle or id extra leaves appWidgetId at 0, which is only logged.
		Bundle extras = null;
		appWidgetId = 0;
		if ((extras = getIntent().getExtras()) != null) {
			if ((appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)) == 0) {
				ColorUtils.logDebug("extra doesn't have id");
			}
		} else {
			ColorUtils.logDebug("no extras");
		}

		// stop the animations while configuring
		final Intent intent = new Intent(GifAppWidgetProvider.WIDGET_AUTO_STOP);
		// The provider handles WIDGET_AUTO_STOP by stopping all widgets. The configuring mark
		// makes its START_STOP handling do nothing while the value is non-negative.
		getApplicationContext().sendBroadcast(intent);
		AppPrefs.setConfiguring(getApplicationContext(), appWidgetId);
		// Start with no custom color, no previews and no pick; later handlers test these values.
		selectedColor = -1;
		sampleLoader = null;
		browseLoader = null;
		pickedIntent = null;
		hasBrowsed = false;
		// find the views
		rgbLayout = (LinearLayout) findViewById(R.id.configureLinearLayoutRGB);
		customColorCheckBox = (CheckBox) findViewById(R.id.configureCheckBox1);
		applyButton = (ImageButton) findViewById(R.id.configureImageButtonapply);
		browseLayout = (LinearLayout) findViewById(R.id.configureLinearLayoutbrowse);
		okLayout = (LinearLayout) findViewById(R.id.configureLinearLayoutok);
		applyLayout = (LinearLayout) findViewById(R.id.configureLinearLayoutapply);
		applyImage = (ImageView) findViewById(R.id.configureImageViewapply);
		initPickers();
	}

	@Override
	protected void onDestroy() {
		ColorUtils.logCaller();
		super.onDestroy();
		// -1 clears the configuring mark. Animations restart only when widgets are enabled and a
		// launcher is in front.
		AppPrefs.setConfiguring(getApplicationContext(), -1);
		if (AppPrefs.isEnabled(getApplicationContext()) && LauncherChecker.isLauncherOnTop(getApplicationContext())) {
			final Intent intent1 = new Intent(GifAppWidgetProvider.WIDGET_AUTO_UPDATE);
			getApplicationContext().sendBroadcast(intent1);
		}
	}

	@Override
	protected void onPause() {
		ColorUtils.logCaller();
		super.onPause();
		saveAppWidgetState();
	}

	@Override
	protected void onResume() {
		ColorUtils.logCaller();
		super.onResume();
		restoreAppWidgetState();
	}

	// launch picker here
	public void pick(final View v) {
		ColorUtils.logCaller();
		// Opens the document picker for openable GIF documents; onActivityResult matches request
		// code 100.
		if (this.isFinishing() == false) {
			final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.setType("image/gif");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			startActivityForResult(intent, 100);
		}
	}

	// select the displayed sample
	public void picks(final View v) {
		// Saves the sample name as the widget URI. If this widget held the not-show id, the slot
		// is released so another widget can claim it in ok().
		final int sampleSelector = this.getSampleResource(flipper.getDisplayedChild());
		// 0 means the displayed child has no sample drawable, so a toast is shown and the activity
		// stays open.
		if (sampleSelector == 0) {
			Toast.makeText(getApplicationContext(), R.string.bad_sample, Toast.LENGTH_SHORT).show();
		} else {
			AppPrefs.setWidgetUri(getApplicationContext(), appWidgetId, getSampleName(sampleSelector));
			ColorUtils.logDebug("selected:" + Integer.toString(sampleSelector));
			ColorUtils.logDebug("id:" + Integer.toString(appWidgetId));
			if (AppPrefs.getNotShowWidget(getApplicationContext()) == appWidgetId) {
				AppPrefs.clearNotShowWidget(getApplicationContext());
			}
			finishWithResult();
		}
	}

	/**
	 * Checkbox toggle handler. For a transparent browsed GIF with no applied color, the option is
	 * disabled. Otherwise checking shows the RGB pickers reset to 0 and enables apply, and
	 * unchecking hides them, greys out apply and saves -1 at once.
	 */
	public void t(final View v) {
		// available only if got a file and has a transparent section
		if (browseLoader.isTransparent() && selectedColor == -1) {
			customColorCheckBox.setEnabled(false);
			customColorCheckBox.setText(R.string.iat);
			rgbLayout.setVisibility(View.GONE);
		} else {
			customColorCheckBox.setEnabled(true);
			if (customColorCheckBox.isChecked()) {
				customColorCheckBox.setText(R.string.sbc);
				rgbLayout.setVisibility(View.VISIBLE);
				applyLayout.setEnabled(true);
				applyButton.setEnabled(true);
				applyImage.setAlpha(1.0f);
				resetPickers();
			} else {
				customColorCheckBox.setText(R.string.mbt);
				customColorCheckBox.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				customColorCheckBox.setTextColor(getResources().getColor(
						android.R.color.black));
				rgbLayout.setVisibility(View.GONE);
				applyLayout.setEnabled(false);
				applyButton.setEnabled(false);
				applyImage.setAlpha(0.25f);
				selectedColor = -1;
				AppPrefs.setBackgroundColorOption(getApplicationContext(), selectedColor);
			}
		}
	}
}
