/*
 * Runnable that decodes one URI with the configure screen's browseLoader, separate from the
 * sampleLoader used by ConfigAnimateTask, and logs when the preview decode finishes.
 */
package com.teltalia.animgif;

class PreviewAnimateTask implements Runnable {
    final GifAppWidgetConfigure configure;
    final String uri;

    PreviewAnimateTask(
            final GifAppWidgetConfigure configure,
            final String uri) {

        this.configure = configure;
        this.uri = uri;
    }

    @Override
    public void run() {

        try {

            ColorUtils.logCaller();

            // An empty URI skips decoding; exceptions end the run without logging.
            if (ColorUtils.isNotEmpty(uri)) {

                ColorUtils.logCaller();

                configure.browseLoader.decode(uri);

                ColorUtils.logCaller();
                ColorUtils.logDebug("done preview anim");
            }
        } catch (final Exception e) {
        }
    }
}
