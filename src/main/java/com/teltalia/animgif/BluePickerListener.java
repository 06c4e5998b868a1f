/*
 * Listens for blue changes on a NumberPicker and reaches the red and green pickers and the colour
 * box through the GifAppWidgetConfigure it holds. Those fields must be set before the first change
 * arrives.
 */
package com.teltalia.animgif;

import android.widget.NumberPicker;

/**
 * Blue picker: recolors the custom-color box from the current red and green and the new blue, with
 * contrasting text.
 */
class BluePickerListener implements NumberPicker.OnValueChangeListener {

    /**
     * The shared screen whose pickerR, pickerG and customColorCheckBox this listener reads on
     * every change. It is never replaced after construction.
     */
    final GifAppWidgetConfigure configure;

    BluePickerListener(final GifAppWidgetConfigure configure) {
        this.configure = configure;
    }

    @Override
    public void onValueChange(
            final NumberPicker picker,
            final int oldVal,
            final int newVal) {

        // newVal is passed instead of this picker's getValue(), since it is the value just chosen.
        configure.customColorCheckBox
                .setBackgroundColor(ColorUtils
                        .rgbToColor(configure.pickerR.getValue(), configure.pickerG.getValue(), newVal));

        // The text colour comes from the same three values: black when their integer average is
        // above 128, white otherwise.
        configure.customColorCheckBox
                .setTextColor(ColorUtils
                        .getContrastColor(
                                configure.getApplicationContext(),
                                configure.pickerR.getValue(),
                                configure.pickerG.getValue(),
                                newVal));
    }
}
