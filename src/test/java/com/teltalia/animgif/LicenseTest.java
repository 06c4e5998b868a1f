/*
 * Robolectric tests of the licence flow. LicenseCheckActivity shows its check message, opens a
 * screen at once from a result cached in AppPrefs, and hands the check's answer to
 * LicenseResultListener, which stores a result and opens LicenseFailActivity or MainActivity.
 * Message ids travel as intent extras: the caller's EXTRA_MSG_N for a refusal and EXTRA_MSG_P for
 * a grant, with -1 read where none is sent. The cached state lives in the application's
 * preferences, so within a test each step sees what the earlier steps stored and must run in the
 * order written.
 */
package com.teltalia.animgif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * All three screens show their message in the view with this id, so one reader serves the
	 * check, fail and main screens.
	 */
	private static String text(final Activity a) {
		return ((TextView) a.findViewById(R.id.layoutloadingTextView1)).getText().toString();
	}

	// the first screen that the activity opened since the last look; the others are dropped
	private static void assertOpens(final Activity from, final Class<?> screen, final int msg) {
		// The update clause keeps each intent handed back, so next ends as the last one returned
		// and the queue is left empty for the next look; if nothing was started, next stays null
		// and the test stops with a NullPointerException.
		Intent next = null;
		for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; next = i) {
		}
		assertEquals(screen.getName(), next.getComponent().getClassName());
		// -1 is the default when the intent carries no EXTRA_MSG_N, which is how a screen opened
		// without a message is checked.
		assertEquals(msg, next.getIntExtra(LicenseCheckActivity.EXTRA_MSG_N, -1));
	}

	@Test
	public void entryScreenChecksAndTheStandInRefuses() {
		// setup() runs the activity through create, start and resume, and
		// LicenseChecker.checkAccess as built here answers dontAllow at once, so the refused check
		// has already run when setup returns.
		final LicenseCheckActivity a = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
		assertEquals(app.getString(R.string.msg_license_check), text(a));
		// nothing pending yet (-1): the refusal is taken as "retry", which clears the cache
		assertOpens(a, LicenseFailActivity.class, R.string.msg_license_retry);
		assertEquals(AppPrefs.STATE_NONE, AppPrefs.getLicenseCheck(app));
	}

	@Test
	public void cachedResultOpensItsScreenFirst() {
		// A cached refusal with no message in the launch intent opens the fail screen with the
		// default fail message.
		AppPrefs.setLicenseCheck(app, AppPrefs.STATE_OTHER);
		assertOpens(Robolectric.buildActivity(LicenseCheckActivity.class).setup().get(),
				LicenseFailActivity.class, R.string.msg_license_fail);

		// The intent carries a message the way a calling screen would, and the cached refusal
		// shows that message instead of the default.
		final Intent fromConfigure = new Intent(app, LicenseCheckActivity.class)
				.putExtra(LicenseCheckActivity.EXTRA_MSG_N, R.string.msg_license_failc);
		// The cache is set again before each launch because each launch also runs its own check,
		// and a refusal can change what is stored.
		AppPrefs.setLicenseCheck(app, AppPrefs.STATE_OTHER);
		assertOpens(Robolectric.buildActivity(LicenseCheckActivity.class, fromConfigure).setup().get(),
				LicenseFailActivity.class, R.string.msg_license_failc);

		// A cached grant opens MainActivity, which carries no message extra.
		AppPrefs.setLicenseCheck(app, AppPrefs.STATE_ENABLED);
		assertOpens(Robolectric.buildActivity(LicenseCheckActivity.class).setup().get(),
				MainActivity.class, -1);
	}

	@Test
	public void mainScreenOpensOnAllow() {
		final LicenseCheckActivity a = Robolectric.buildActivity(LicenseCheckActivity.class).setup().get();
		// Drops the fail screen that the refusal during setup already queued, so the intent read
		// below can only come from allow.
		shadowOf(a).clearNextStartedActivities();
		new LicenseResultListener(a).allow(0);
		assertEquals(AppPrefs.STATE_ENABLED, AppPrefs.getLicenseCheck(app));
		final Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// MainActivity is built from the very intent that allow sent, to check that it opens and
		// shows its own message.
		assertEquals(app.getString(R.string.msg_main),
				text(Robolectric.buildActivity(MainActivity.class, next).setup().get()));
	}

	@Test
	public void failScreenShowsItsMessageAndBackHidesTheApp() {
		final Intent withMsg = new Intent(app, LicenseFailActivity.class)
				.putExtra(LicenseCheckActivity.EXTRA_MSG_N, R.string.msg_license_failc);
		assertEquals(app.getString(R.string.msg_license_failc),
				text(Robolectric.buildActivity(LicenseFailActivity.class, withMsg).setup().get()));
		// Without a message extra the fail screen falls back to msg_license_fail.
		final LicenseFailActivity a = Robolectric.buildActivity(LicenseFailActivity.class).setup().get();
		assertEquals(app.getString(R.string.msg_license_fail), text(a));
		a.onBackPressed();
		// Back leaves the activity unfinished, so it does not close the screen through finish.
		assertFalse(a.isFinishing());
	}

	@Test
	public void listenerBranches() {
		final Intent fromConfigure = new Intent(app, LicenseCheckActivity.class)
				.putExtra(LicenseCheckActivity.EXTRA_MSG_N, R.string.msg_license_failc)
				.putExtra(LicenseCheckActivity.EXTRA_MSG_P, R.string.msg_license_okc);
		// Both extras are set, so the listener can show the caller's ok message on a grant and its
		// fail message on a refusal.
		final LicenseCheckActivity a = Robolectric.buildActivity(LicenseCheckActivity.class, fromConfigure).setup().get();
		shadowOf(a).clearNextStartedActivities();
		final LicenseResultListener listener = new LicenseResultListener(a);

		// allow, opened by the configure screen: the fail screen carries the caller's ok message
		listener.allow(0);
		assertEquals(AppPrefs.STATE_ENABLED, AppPrefs.getLicenseCheck(app));
		assertOpens(a, LicenseFailActivity.class, R.string.msg_license_okc);

		// an application error without the retry bit stores nothing and opens the fail screen
		listener.applicationError(3);
		assertEquals(AppPrefs.STATE_ENABLED, AppPrefs.getLicenseCheck(app));
		// An application error opens the fail screen with no message extra, whatever the caller
		// passed.
		assertOpens(a, LicenseFailActivity.class, -1);

		// then don't-allow caches the refusal and shows the caller's message
		listener.dontAllow(0);
		assertEquals(AppPrefs.STATE_OTHER, AppPrefs.getLicenseCheck(app));
		assertOpens(a, LicenseFailActivity.class, R.string.msg_license_failc);

		// an application error with the retry bit clears the cache; don't-allow then asks to retry
		listener.applicationError(0x100);
		assertEquals(AppPrefs.STATE_NONE, AppPrefs.getLicenseCheck(app));
		assertOpens(a, LicenseFailActivity.class, -1);
		listener.dontAllow(0);
		assertEquals(AppPrefs.STATE_NONE, AppPrefs.getLicenseCheck(app));
		// With nothing cached the refusal is read as a retry, as in the first test, instead of
		// showing the caller's fail message.
		assertOpens(a, LicenseFailActivity.class, R.string.msg_license_retry);
	}
}
