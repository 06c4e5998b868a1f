/*
 * Static wrappers around SharedPreferences. Every call names its file and reopens it through
 * getPrefs. The put and remove methods each commit one change on their own editor, so a batch of
 * changes means one disk write per call.
 */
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

    /**
     * Returns defaultValue when the key is missing. A key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getStringPref(Context ctx,String prefname,String key, String defaultValue){
        return getPrefs(ctx,prefname).getString(key,defaultValue);
    }
    public static int getIntPref(Context ctx,String prefname,String key, int defaultValue){
        return getPrefs(ctx,prefname).getInt(key,defaultValue);
    }
    public static void putIntPref(Context ctx,String prefname,String key, int value){
        SharedPreferences.Editor e = getPrefs(ctx,prefname).edit();
        e.putInt(key,value);
        // commit() writes synchronously and blocks the caller until the write finishes; its result
        // is ignored.
        e.commit();
    }
    public static void putStringPref(Context ctx,String prefname,String key, String value){
        SharedPreferences.Editor e = getPrefs(ctx,prefname).edit();
        e.putString(key,value);
        e.commit();
    }

    /**
     * Removing a key that is not there still commits and leaves the file's contents unchanged.
     */
    public static void removePref(Context ctx,String prefname,String key){
        SharedPreferences.Editor e = getPrefs(ctx,prefname).edit();
        e.remove(key);
        e.commit();
    }
    /**
     * Returns every key in the file with its stored type.
     */
    public static Map getAll(Context ctx, String pref){
        // The Map is raw, so callers must cast each value to the type it was stored with.
        return getPrefs(ctx,pref).getAll();
    }
}
