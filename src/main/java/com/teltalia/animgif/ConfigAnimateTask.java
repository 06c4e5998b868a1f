/*
 * Runnable that decodes one URI with the configure screen's sampleLoader and logs completion; an
 * empty URI does nothing, and any exception ends the run without logging.
 */
package com.teltalia.animgif;

class ConfigAnimateTask implements Runnable {
    final GifAppWidgetConfigure configure;
    final String uri;

    ConfigAnimateTask(
            final GifAppWidgetConfigure configure,
            final String uri) {

        this.configure = configure;
        this.uri = uri;
    }

    @Override
    public void run() {

        try {

            if (ColorUtils.isNotEmpty(uri)) {
                configure.sampleLoader.decode(uri);

                ColorUtils.logCaller();
                ColorUtils.logDebug("done anim");
            }
        } catch (final Exception e) {
        }
    }
}
