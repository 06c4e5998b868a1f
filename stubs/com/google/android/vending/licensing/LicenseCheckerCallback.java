// Stand-in for the Google Play licensing library (not served by any registry here): the callback
// that a licence check answers through.
package com.google.android.vending.licensing;

/**
 * Declares none of the ERROR_ constants that the library's interface defines for applicationError
 * codes.
 */
public interface LicenseCheckerCallback {

    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
