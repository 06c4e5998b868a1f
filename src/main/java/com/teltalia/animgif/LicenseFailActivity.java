/*
 * Shows a single message screen whose text is a string resource id taken from the launching
 * intent, falling back to msg_license_fail.
 */
package com.teltalia.animgif;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LicenseFailActivity extends Activity {

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Back sends the whole task to the background instead of finishing this activity.
		moveTaskToBack(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		int msg_id = getIntent().getIntExtra("com.teltalia.animgif.LicenseCheckActivity.EXTRA_MSG_N", -1);
		// -1 marks a missing extra, since it is also the read default.
		if (msg_id == -1) {
			msg_id = R.string.msg_license_fail;
		}

		setContentView(R.layout.layout_loading);
		((TextView) findViewById(R.id.layoutloadingTextView1))
				.setText(msg_id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
