/*
 * Runnable that decodes the GIF at one path for one widget by handing it to a new GifDecoder, then
 * logs that the animation finished.
 */
package com.teltalia.animgif;

import android.content.Context;

class AnimateTask implements Runnable {
	final DoAnimate animate;
	final String gifPath;
	final Context context;
	final int widgetId;

	AnimateTask(
			final DoAnimate animate,
			final String gifPath,
			final Context context,
			final int widgetId) {

		this.animate = animate;
		this.gifPath = gifPath;
		this.context = context;
		this.widgetId = widgetId;
	}

	@Override
	public void run() {

		try {

			// When isNotEmpty rejects the path nothing happens; any exception ends the run without
			// logging.
			if (ColorUtils.isNotEmpty(gifPath)) {
				new GifDecoder(
						context,
						widgetId,
						0x00ffffff
				).decode(gifPath);

				ColorUtils.logCaller();
				ColorUtils.logDebug("done anim");
			}
		} catch (final Exception e) {
		}
	}
}
