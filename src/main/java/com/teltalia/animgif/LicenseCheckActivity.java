package com.teltalia.animgif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class LicenseCheckActivity extends Activity {
	private String deviceId;
	LicenseChecker licenseChecker;
	LicenseCheckerCallback licenseCallback;

	// obfuscator salt; replace with the app's own random bytes
	private static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	boolean checkDone;
	boolean checkStarted;
	int pendingResult;
	int failMessageId;
	private int successMessageId;

	/**
	 * pendingResult is reset to -1 before checking, and any exception's message is shown in the
	 * status text.
	 */
	private void startLicenseCheck() {
		try {
			if (!checkStarted && !checkDone) {
				checkStarted = true;
				pendingResult = -1;
				this.statusText = (TextView) findViewById(R.id.layoutloadingTextView1);
				this.statusText.setText(R.string.msg_license_check);
				final LinearLayout ly = (LinearLayout) findViewById(R.id.layoutloadingLinearLayout1);
				new LicenseCheckTask(this);
				// In the licensing library checkAccess returns before the answer arrives, so the
				// dialog closes right away and the result comes through licenseCallback.
				ProgressDialog dialog = ProgressDialog.show(LicenseCheckActivity.this,
						"Searching...", "One moment ...", true);
				buildLicenseChecker();
				licenseChecker.checkAccess(licenseCallback);
				dialog.dismiss();
			}
		} catch (final Exception e) {
			this.statusText.setText(e.getMessage());
		}
	}
	
	/**
	 * A success message id of -1 leads to MainActivity; any other id is passed to
	 * LicenseFailActivity as EXTRA_MSG_N. Example: GifAppWidgetConfigure passes msg_license_okc as
	 * EXTRA_MSG_P, so this leads to LicenseFailActivity with that id.
	 */
	final void launchNextScreen() {
		Intent intent;
		if (successMessageId == -1) {
			intent = new Intent(this, MainActivity.class);
		} else {
			intent = new Intent(this, LicenseFailActivity.class);
			if (successMessageId == -1) {
				intent.putExtra(LicenseCheckActivity.EXTRA_MSG_N, R.string.msg_license_okc);
			} else {
				intent.putExtra(LicenseCheckActivity.EXTRA_MSG_N, successMessageId);
			}
		}
		startActivity(intent);
	}

	final void buildLicenseChecker() {
		this.deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		this.licenseCallback = new LicenseResultListener(this);
		this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(
				this,
				new AESObfuscator(salt, this
						.getPackageName(), this.deviceId)),
				UpdatePolicy.isEnabled() ? LICENSE_KEY_GP : LICENSE_KEY_AD);
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this screen.
		moveTaskToBack(true);
	}

	/**
	 * Both extras carry string resource ids: EXTRA_MSG_P for the success path, EXTRA_MSG_N for the
	 * failure path.
	 */
	static public final String EXTRA_MSG_P = "com.teltalia.animgif.LicenseCheckActivity.EXTRA_MSG_P";
	static public final String EXTRA_MSG_N = "com.teltalia.animgif.LicenseCheckActivity.EXTRA_MSG_N";

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		successMessageId = intent.getIntExtra(EXTRA_MSG_P, -1);
		failMessageId = intent.getIntExtra(EXTRA_MSG_N, -1);
		// The failure screen gets the caller's fail message or msg_license_fail. In both branches
		// the code below still runs and starts a new check.
		if (AppPrefs.getLicenseCheck(getApplicationContext()) == AppPrefs.STATE_OTHER) {
			final Intent intent2 = new Intent(this, LicenseFailActivity.class);
			if (failMessageId == -1) {
				intent2.putExtra(LicenseCheckActivity.EXTRA_MSG_N, R.string.msg_license_fail);
			} else {
				intent2.putExtra(LicenseCheckActivity.EXTRA_MSG_N, failMessageId);
			}
			startActivity(intent2);
		} else if (AppPrefs.getLicenseCheck(getApplicationContext()) == AppPrefs.STATE_ENABLED) {
			final Intent intent2 = new Intent(this, MainActivity.class);
			startActivity(intent2);
		}
		
		this.licenseChecker = null;
		this.licenseCallback = null;
		this.deviceId = null;
		this.statusText = null;
		this.checkDone = false;
		this.checkStarted = false;
		this.pendingResult = -1;
		setContentView(R.layout.layout_loading);
		startLicenseCheck();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// The checker is released on destroy, and any exception from it is ignored.
			if (licenseChecker != null) {
				this.licenseChecker.onDestroy();
				this.licenseChecker = null;
			}
		} catch (final Exception e) {
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	// licensing public keys; replace with the app's own keys
	private static final String LICENSE_KEY_GP = "REPLACE_WITH_LICENSE_PUBLIC_KEY_GP";
	private static final String LICENSE_KEY_AD = "REPLACE_WITH_LICENSE_PUBLIC_KEY_AD";
	private TextView statusText;

}
