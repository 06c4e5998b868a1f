/*
 * Listens for red changes on a NumberPicker and reaches the green and blue pickers and the colour
 * box through the GifAppWidgetConfigure it holds. Those fields must be set before the first change
 * arrives.
 */
package com.teltalia.animgif;

import android.widget.NumberPicker;

/**
 * Red picker: recolors the custom-color box from the new red and the current green and blue, with
 * contrasting text.
 */
class RedPickerListener implements NumberPicker.OnValueChangeListener {

    /**
     * The shared screen whose pickerG, pickerB and customColorCheckBox this listener reads on
     * every change. It is never replaced after construction.
     */
    final GifAppWidgetConfigure configure;

    RedPickerListener(final GifAppWidgetConfigure configure) {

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
                        .rgbToColor(newVal, configure.pickerG.getValue(), configure.pickerB
                                .getValue()));

        // The text colour comes from the same three values: black when their integer average is
        // above 128, white otherwise.
        configure.customColorCheckBox
                .setTextColor(ColorUtils
                        .getContrastColor(
                                configure.getApplicationContext(),
                                newVal,
                                configure.pickerG.getValue(),
                                configure.pickerB.getValue()));
    }
}
