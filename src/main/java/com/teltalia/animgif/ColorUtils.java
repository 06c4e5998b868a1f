/*
 * Static colour and log helpers. rgbToColor builds a "#rrggbb" string from three 0..255 channels
 * and parses it into an opaque colour, and getContrastColor picks black or white text for the same
 * channels. The log helpers write under the "debug" tag. Every method catches its own exceptions
 * and falls back to white or does nothing, so callers never see a failure.
 */
package com.teltalia.animgif;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

public class ColorUtils {

    public static int rgbToColor(int r, int g, int b) {
        // White is both the result for out-of-range input and the fallback if parsing throws.
        int c = Color.WHITE;
        // Any channel outside 0..255 returns white.
        if (r < 0 || r > 255) return c;
        if (g < 0 || g > 255) return c;
        if (b < 0 || b > 255) return c;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("#");
            // Pads each channel to two hex digits so the string is always "#rrggbb"; 10,255,0
            // gives "#0aff00".
            if (r < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(r));

            if (g < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(g));

            if (b < 16) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(b));
            // Six hex digits parse with full alpha, so a valid result is always opaque.
            c = Color.parseColor(sb.toString());
        } catch (Exception e) {
            // silent

        }
        return c;
    }


    public static int getContrastColor(Context ctx, int r, int g, int b) {
        int c = Color.WHITE;
        // A null context returns white before any channel is checked.
        if (ctx == null) return c;
        if (r < 0 || r > 255) return c;
        if (g < 0 || g > 255) return c;
        if (b < 0 || b > 255) return c;
        try {
            // Integer average, so 200,100,90 gives 130, which is above 128 and picks black.
            int avg = (r + g + b) / 3;
            if (avg > 128) {
                // Reads the framework's colour resource through the context. If the lookup throws,
                // c stays white.
                c = ctx.getResources().getColor(android.R.color.black);
            } else {
                c = ctx.getResources().getColor(android.R.color.white);
            }

        } catch (Exception e) {
            // silent
        }
        return c;
    }



    public static void logCaller(){
        try {
            // Index 0 is logCaller itself; index 1 is the method that called it.
            String s = new Throwable().fillInStackTrace().getStackTrace()[1].toString();
            logDebug(s);

        } catch (Exception e) {
            //silent
        }
    }

    public static void logDebug(String msg) {
        try {
            Log.d("debug", msg);
        } catch (Exception e) {
            // silent
        }
    }

    /**
     * Hex is unpadded lowercase, so 255 logs "ff" and -1 logs "ffffffff".
     */
    public static void logWithHex(String s, int hex) {
        logDebug(s + ":" + Integer.toHexString(hex));
    }

    /**
     * Null and "" are false; a whitespace-only string is true.
     */
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

}
