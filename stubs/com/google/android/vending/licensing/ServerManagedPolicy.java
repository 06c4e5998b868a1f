// Stand-in for the Google Play licensing library (not served by any registry here): the policy
// that a LicenseChecker is built with. The stand-in checker refuses every check, so it keeps
// nothing.
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
