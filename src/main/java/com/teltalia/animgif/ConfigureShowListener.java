/*
 * Saves the configure screen's widget state when its dialog appears, so ConfigureDismissListener
 * can restore it once the dialog is dismissed.
 */
package com.teltalia.animgif;

import android.content.DialogInterface;

class ConfigureShowListener implements DialogInterface.OnShowListener {

    final GifAppWidgetConfigure configure;

    ConfigureShowListener(final GifAppWidgetConfigure configure) {

        this.configure = configure;
    }

    @Override
    public void onShow(final DialogInterface dialog) {

        ColorUtils.logCaller();

        configure.saveAppWidgetState();
    }
}
