/*
 * Says where decoded frames go: an app widget or an ImageView.
 */
package com.teltalia.animgif;

public enum TargetType {
	WIDGET, IMAGEVIEW
}
