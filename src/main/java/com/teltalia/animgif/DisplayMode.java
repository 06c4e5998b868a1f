/*
 * Names the screens a decoder can animate for, from none to an ordinary activity.
 */
package com.teltalia.animgif;

public enum DisplayMode {
	NONE, WIDGET_CONFIG_ACTIVITY, WIDGET_CONFIG_PREVIEW_ACTIVITY, NORMAL_ACTIVITY
}
