/*
 * Builds the license checker on a background thread while a progress dialog shows. It then starts
 * the access check with the activity's callback on the UI thread and dismisses the dialog. Errors
 * while building are ignored.
 */
package com.teltalia.animgif;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class LicenseCheckTask extends AsyncTask<Void, Void, Void> {
	private ProgressDialog progressDialog;
	final LicenseCheckActivity activity;

	LicenseCheckTask(LicenseCheckActivity anActivity) {
		super();
		activity = anActivity;
	}

	@Override
	protected Void doInBackground(Void... nas) {
		try {
			activity.buildLicenseChecker();
		} catch (Exception e) {
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void unused) {
		activity.licenseChecker.checkAccess(activity.licenseCallback);
		progressDialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		this.progressDialog = ProgressDialog.show(activity, "Searching...",
				"One moment ...", true);

	}
}
