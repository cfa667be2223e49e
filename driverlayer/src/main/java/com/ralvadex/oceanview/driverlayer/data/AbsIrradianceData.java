package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.AbsIrradiance;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

/**
 * Data class composed of an array of wavelength values and and array of irradiance values. The wavelengths value represent the same pixel
 * in the irradValues array. Displays two-dimensional line plot.
 * 
 */
public class AbsIrradianceData extends Data implements MultiArrayDataType {

    /**
     * Buffer size is taken from wavelengths; values is expected to pair with it index by index. A
     * null wavelengths array throws NullPointerException here.
     */
    public AbsIrradianceData(double[] wavelengths, double[] values, Timestamp stamp) {
        super(stamp);
        size = wavelengths.length;
        this.wavelengths = new Wavelengths(wavelengths);
        irradValues = new AbsIrradiance(values);
    }

    /**
     * Returns 2 for wavelength and irradiance.
     */
    public int getNumberOfNamedQuantities() {
        return 2;
    }

    /**
     * Returns the named quantity for the index, zero for wavelength, one for irradiance.
     */
    public NamedQuantity getNamedQuantity(int i) {
        if (0 == i) {
            return wavelengths;
        } else if (1 == i) {
            return irradValues;
        }
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    /**
     * Returns an array with the two named quantities.
     */
    public NamedQuantity[] getNamedQuantities() {
        // Built fresh on each call, in the same order getNamedQuantity uses.
        return new NamedQuantity[]{wavelengths, irradValues};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
    }

    public int getBufferSize() {
        return size;
    }
    /**
     * Field initializers run before the constructor body, so these null defaults never overwrite
     * what the constructor assigns.
     */
    private Wavelengths wavelengths = null;
    private AbsIrradiance irradValues = null;
    private int size;
}
