// Stand-in for the Google Play licensing library (not served by any registry here). It stands for
// a licence server that cannot be reached from here, so every check is refused.
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    /** The reason handed to dontAllow: this stand-in never grants a licence. */
    public static final int REFUSED = 1;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
    }

    /**
     * Refuses every check at once on the caller's thread; the library's checker first asks its
     * policy for a cached result, then queries the Play licensing service and answers later.
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(REFUSED);
    }

    /**
     * Empty; the library's onDestroy unbinds from the licensing service.
     */
    public void onDestroy() {
    }
}
