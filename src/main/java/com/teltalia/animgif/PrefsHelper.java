package com.teltalia.animgif;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Each call reopens the named preferences file in private mode, so values are visible only to this
 * app.
 */
public class PrefsHelper {

    public static SharedPreferences getPrefs(Context ctx,String prefname){
        return ctx.getSharedPreferences(prefname, Context.MODE_PRIVATE);
    }

    public static String getStringPref(Context ctx,String prefname,String k, String  d){
        return getPrefs(ctx,prefname).getString(k,d);
    }
    public static int getIntPref(Context ctx,String prefname,String k, int  d){
        return getPrefs(ctx,prefname).getInt(k,d);
    }
    public static void putIntPref(Context ctx,String prefname,String k, int  d){
        SharedPreferences.Editor e = getPrefs(ctx,prefname).edit();
        e.putInt(k,d);
        // commit() writes synchronously and blocks the caller until the write finishes; its result
        // is ignored.
        e.commit();
    }
    public static void putStringPref(Context ctx,String prefname,String k, String  d){
        SharedPreferences.Editor e = getPrefs(ctx,prefname).edit();
        e.putString(k,d);
        e.commit();
    }

    public static void removePref(Context ctx,String prefname,String k){
        SharedPreferences.Editor e = getPrefs(ctx,prefname).edit();
        e.remove(k);
        e.commit();
    }
    /**
     * Returns every key in the file with its stored type.
     */
    public static Map getAll2(Context ctx, String pref){
        return getPrefs(ctx,pref).getAll();
    }
}
