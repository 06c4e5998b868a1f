/*
 * Receives license check results for LicenseCheckActivity. Every result marks the check done and
 * not started, and updates the stored license state. Allow moves on to the activity's next screen;
 * deny or an application error opens LicenseFailActivity. The shown state is chosen by whether bit
 * 0x100 of the activity's pendingResult is set. All screen changes are skipped while the activity
 * is finishing.
 */
package com.teltalia.animgif;

import android.content.Intent;

class LicenseResultListener implements com.google.android.vending.licensing.LicenseCheckerCallback {
	final LicenseCheckActivity activity;

	LicenseResultListener(LicenseCheckActivity anActivity) {
		activity = anActivity;
	}

	@Override
	public void allow(int response) {
		if (AppPrefs.getLicenseCheck(activity.getApplicationContext()) != AppPrefs.STATE_ENABLED) {
			AppPrefs.setLicenseCheck(
					activity.getApplicationContext(), AppPrefs.STATE_ENABLED);
		}

		activity.checkDone = true;
		activity.checkStarted = false;
		if (!activity.isFinishing()) {
			try {
				activity.launchNextScreen();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void dontAllow(int reason) {
		// With bit 0x100 set, the state is cleared to STATE_NONE and the retry message is shown.
		// Otherwise STATE_OTHER is stored and the failure message is shown.
		if ((activity.pendingResult & 0x100) != 0) {
			AppPrefs.setLicenseCheck(
					activity.getApplicationContext(), AppPrefs.STATE_NONE);
		} else {
			AppPrefs.setLicenseCheck(
					activity.getApplicationContext(), AppPrefs.STATE_OTHER);
		}
		activity.checkDone = true;
		activity.checkStarted = false;
		if (!activity.isFinishing()) {
			Intent intent = new Intent(activity, LicenseFailActivity.class);
			if ((activity.pendingResult & 0x100) != 0) {
				intent.putExtra("com.teltalia.animgif.LicenseCheckActivity.EXTRA_MSG_N",
						R.string.msg_license_retry);
			} else if (activity.failMessageId == -1) {
				intent.putExtra("com.teltalia.animgif.LicenseCheckActivity.EXTRA_MSG_N",
						R.string.msg_license_fail);
			} else {
				intent.putExtra("com.teltalia.animgif.LicenseCheckActivity.EXTRA_MSG_N",
						activity.failMessageId);
			}
			activity.startActivity(intent);
		}
	}

	@Override
	public void applicationError(int pendingResultCode) {
		activity.checkDone = true;
		activity.checkStarted = false;
		// The code is stored first so that the 0x100 test below and later denials see it.
		activity.pendingResult = pendingResultCode;
		if (!activity.isFinishing()) {
			if ((activity.pendingResult & 0x100) != 0) {
				AppPrefs.setLicenseCheck(
						activity.getApplicationContext(), AppPrefs.STATE_NONE);
			}
			Intent intent = new Intent(activity, LicenseFailActivity.class);
			activity.startActivity(intent);
		}
	}
}
