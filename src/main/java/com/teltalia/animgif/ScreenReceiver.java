/*
 * Turns screen on and off broadcasts into widget animation commands. Screen off broadcasts the
 * provider's stop-all action, and screen on either starts the DoAnimate service or broadcasts
 * update-all.
 */
package com.teltalia.animgif;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(
			final Context context,
			final Intent intent) {
		
		ColorUtils.logCaller();
		ColorUtils.logDebug(intent.getAction());
		
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			
			context.sendBroadcast(new Intent(GifAppWidgetProvider.WIDGET_AUTO_STOP_ALL));
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			
			// When the foreground package is neither a launcher nor this app, DoAnimate gets the
			// enable action; otherwise the update-all broadcast goes out.
			if(!LauncherChecker.isLauncherOnTop(context)) {
				
				Intent animate = new Intent(context, DoAnimate.class);
				animate.setAction("com.teltalia.animgif.DoAnimate.ACTION_ENABLE_S");
				context.startService(animate);
			}
			else {
				
				context.sendBroadcast(new Intent(GifAppWidgetProvider.WIDGET_AUTO_UPDATE_ALL));
			}
		}
	}
}
