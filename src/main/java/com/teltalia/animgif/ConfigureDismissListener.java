/*
 * Restores the configure screen's saved widget state whenever its dialog is dismissed, pairing
 * with ConfigureShowListener's save when the dialog is shown.
 */
package com.teltalia.animgif;

import android.content.DialogInterface;

class ConfigureDismissListener implements DialogInterface.OnDismissListener {
    final GifAppWidgetConfigure configure;

    ConfigureDismissListener(final GifAppWidgetConfigure configure) {

        this.configure = configure;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {

        ColorUtils.logCaller();

        configure.restoreAppWidgetState();
    }
}
