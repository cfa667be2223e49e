package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Absorbance;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

/**
 * Data class composed of an array of wavelength values and and array of absorbance values.
 * Displays two-dimensional line plot.
 *
 *
 */
public class AbsorbanceData extends Data implements MultiArrayDataType {

    /**
     * Buffer size is taken from wavelengths; counts should have the same length so each wavelength
     * pairs with one absorbance. Null wavelengths throws NullPointerException.
     */
    public AbsorbanceData(double[] wavelengths, double[] counts, Timestamp stamp) {
        super(stamp);
        size = wavelengths.length;
        this.wavelengths = new Wavelengths(wavelengths);
        this.counts = new Absorbance(counts);
    }

    /**
     * Returns 2 for wavelength and Absorbance.
     */
    public int getNumberOfNamedQuantities() {
        return 2;
    }

    /**
     * Returns the named quantity for the index, zero for wavelength, one for Absorbance.
     */
    public NamedQuantity getNamedQuantity(int i) {
        if (0 == i) {
            return wavelengths;
        } else if (1 == i) {
            return counts;
        }
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    /**
     * Returns an array with the two named quantities.
     */
    public NamedQuantity[] getNamedQuantities() {
        // Built fresh on each call, wavelength first, matching the indices of getNamedQuantity.
        return new NamedQuantity[]{wavelengths, counts};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
    }

    public int getBufferSize() {
        return size;
    }
    /**
     * Initializers run before the constructor body, so these nulls are replaced, not reapplied.
     */
    private Wavelengths wavelengths = null;
    private Absorbance counts = null;
    private int size;
}
