/*
 * Wraps one percent value as a single named quantity with a timestamp and recommends single-value
 * display.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Percent;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

public class OxygenPercentData extends Data implements ScalarDataType {

    public OxygenPercentData(double percent, Timestamp stamp) {
        super(stamp);
        // The value is wrapped in a Percent quantity here, once; later calls return this same
        // object rather than building new ones.
        percentNamedQuantity = new Percent(percent);
    }

    public int getNumberOfNamedQuantities() {
        return 1;
    }

    public NamedQuantity getNamedQuantity(int i) {
        // Accepts only index 0; every other index, negative or above zero, throws
        // IllegalArgumentException.
        if (0 == i) {
            return percentNamedQuantity;
        }
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[]{percentNamedQuantity};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.SINGLE_VALUE_DISPLAY;
    }

    public int getBufferSize() {
        // Always 1, as the item holds exactly one percent value.
        return 1;
    }
    private Percent percentNamedQuantity = null;
}
