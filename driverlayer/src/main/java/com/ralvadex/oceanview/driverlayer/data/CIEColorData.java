/*
 * Wraps a single CIE color value as one named quantity with a timestamp and recommends table
 * display.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Color;
import com.ralvadex.spam.advancedprocessing.CIEColor;

/**
 * Unlike the scalar and array data classes, it declares no data-type interface, though it supplies
 * the same accessor methods.
 */
public class CIEColorData extends Data {

    private Color cieColor;

    public CIEColorData(CIEColor color, Timestamp stamp) {
        super(stamp);
        this.cieColor = new Color(color);
    }

    public int getNumberOfNamedQuantities() {
        return 1;
    }

    /**
     * Only index 0 is valid; any other index throws IllegalArgumentException.
     */
    public NamedQuantity getNamedQuantity(int i) {
        if (0 == i) {
            return cieColor;
        }
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[]{cieColor};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TABLE_VALUE_DISPLAY;
    }

    //TODO determine what buffer size makes sense
    public int getBufferSize() {
        // Fixed at 1, matching the single color value this item holds.
        return 1;
    }
}
