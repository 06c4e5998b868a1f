/*
 * Shows the loading layout and replaces its text with the main message string. It does nothing
 * else.
 */
package com.teltalia.animgif;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Screen shown once the license check has passed; it tells how to use the widget.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// This must run before findViewById, or the lookup returns null and setText throws.
		setContentView(R.layout.layout_loading);
		((TextView) findViewById(R.id.layoutloadingTextView1))
				.setText(R.string.msg_main);
	}
}
