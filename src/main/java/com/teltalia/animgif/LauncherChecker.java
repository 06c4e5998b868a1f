/*
 * Decides whether a home-screen app, or this app itself, is in the foreground. The candidate list
 * holds the packages of activities that answer the HOME intent plus this class's own package. It
 * is cached in a static field on first use and checked against the top activity of the most recent
 * running task.
 */
package com.teltalia.animgif;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class LauncherChecker {

	/**
	 * Filled on the first isLauncherOnTop call and reused by every later call.
	 */
	private static List launcherPackages;
	
	public static List getLauncherPackages(final Context context) {

		final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        final List<ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
        final List apps = new ArrayList(resolves.size());
        
        for(int i = 0; i < resolves.size(); i++) {
        	
        	apps.add(resolves.get(i).activityInfo.packageName);
        }
        // Adding the app's own package makes its screens count as a launcher too.
        apps.add(LauncherChecker.class.getPackage().getName());
        
        return apps;
	}

	public static boolean isTopAppInList(final Context context, final List appList) {
		
		boolean top = false;
		
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single most recent task is requested, and the package of its top activity is
		// the one tested.
		final String topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		
		ColorUtils.logCaller();
		ColorUtils.logDebug(topPackage);
		ColorUtils.logDebug(am.getRunningTasks(1).get(0).topActivity.flattenToString());
		
		top = appList.contains(topPackage);
		
		return top;
	}
	
	public static boolean isLauncherOnTop(final Context context) {
		
		if(launcherPackages == null) {
			
			launcherPackages = getLauncherPackages(context);
		}
		
		return isTopAppInList(context, launcherPackages);
	}
}
