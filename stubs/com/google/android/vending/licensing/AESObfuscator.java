// Stand-in for the Google Play licensing library (not served by any registry here): the
// obfuscator that a ServerManagedPolicy is built with. The stand-in policy stores nothing, so
// there is nothing to obfuscate.
package com.google.android.vending.licensing;

public class AESObfuscator {

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
