/*
 * Wraps one double array as a single named quantity with a timestamp and recommends table display.
 * The buffer size is taken from the array length.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Array;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;

/**
 * Generic array data class. Displays data in tabular form.
 *
 *
 */
public class ArrayData extends Data implements ArrayDataType {

    public ArrayData(double[] array, Timestamp stamp) {
        super(stamp);
        // Reading the length first means a null array fails here with NullPointerException.
        size = array.length;
        this.array = new Array(array);
    }

    public int getNumberOfNamedQuantities() {
        return 1;
    }

    /**
     * Ignores the index and returns the sole quantity for any value, unlike the sibling classes
     * that reject any index other than 0.
     */
    public NamedQuantity getNamedQuantity(int i) {
        return array;
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[]{array};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TABLE_VALUE_DISPLAY;
    }

    public int getBufferSize() {
        return size;
    }
    private Array array = null;
    private int size;
}
