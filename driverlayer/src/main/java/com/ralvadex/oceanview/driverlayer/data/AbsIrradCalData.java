/*
 * Holds two caller-supplied named quantities, an x axis and a y axis, with a buffer size and
 * timestamp, as one data item. It recommends a two-dimensional line plot.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

/**
 * Data of wavelength and Absolute irradiance for the calibration situation.
 * Displays a two-dimensional line plot.
 *
 *
 */
public class AbsIrradCalData extends Data implements MultiArrayDataType {

    /**
     * Returned for index 0 by getNamedQuantity and placed first by getNamedQuantities; yAxis is
     * index 1.
     */
    private NamedQuantity xAxis;
    private NamedQuantity yAxis;
    /**
     * Taken as given from the constructor; nothing checks it against the quantities' lengths.
     */
    private int size;

    public AbsIrradCalData(NamedQuantity xAxisQuant, NamedQuantity yAxisQuant, int objectSize, Timestamp stamp) {
        super(stamp);
        xAxis=xAxisQuant;
        yAxis=yAxisQuant;
        size=objectSize;
    }

    public int getNumberOfNamedQuantities() {
        return 2;
    }

    public NamedQuantity getNamedQuantity(int i) {
        if (0 == i) {
            return xAxis;
        } else if (1 == i) {
            return yAxis;
        }
        // Any index other than 0 or 1, including a negative one, is rejected.
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    public NamedQuantity[] getNamedQuantities() {
        // A new array is built on each call, so changing it does not affect this object's fields.
        return new NamedQuantity[]{xAxis,yAxis};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
    }
    
    public int getBufferSize() {
        return size;
    }
}
