/*
 * Runs on the main thread and pushes the decoder's current output bitmap to its target: an app
 * widget through GifAppWidgetProvider, or the ImageView. Any other target type is ignored.
 */
package com.teltalia.animgif;

public class FrameUpdater implements Runnable {
	final GifDecoder decoder;

	public FrameUpdater(GifDecoder theDecoder) {
		decoder = theDecoder;
	}

	@Override
	public void run() {
		if (decoder.targetType == TargetType.WIDGET) {
			GifAppWidgetProvider.updateWidgetView(decoder.context,
					decoder.appWidgetId, decoder.outputBitmap);
		} else if (decoder.targetType == TargetType.IMAGEVIEW) {
			decoder.imageView.setImageBitmap(decoder.outputBitmap);
		}
	}
}
