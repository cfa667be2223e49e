/*
 * Holds a spectrum, wavelengths paired with counts, plus a saturation flag and a timestamp, for
 * display as a two-dimensional graph. The three parts are exposed as named quantities at indexes
 * 0, 1 and 2, in that order, and the buffer size is the wavelength count. The short constructor
 * marks the spectrum as not saturated and builds Counts from the array alone. The long constructor
 * also passes minimum and maximum counts and takes the flag from the caller.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.BooleanValue;
import com.ralvadex.oceanview.driverlayer.data.named.Counts;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

public class SpectrumData extends Data implements MultiArrayDataType {

    //constructors
    public SpectrumData( double[] wavelengths, double[] counts, Timestamp timestamp) {
        super(timestamp);
        size = wavelengths.length;
        this.wavelengths = new Wavelengths( wavelengths );
        this.counts = new Counts( counts );
        // Without a flag from the caller, the sample is recorded as unsaturated, so index 2 is
        // never null.
        this.isSaturated = new BooleanValue(false);
    }

    public SpectrumData( double[] wavelengths, double[] counts, double minCount, double maxCount, boolean isSaturated, Timestamp timestamp) {
        super(timestamp);
        size = wavelengths.length;
        this.wavelengths = new Wavelengths( wavelengths );
        this.counts = new Counts( counts, minCount, maxCount );
        this.isSaturated = new BooleanValue(isSaturated);
    }

    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 3;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        // Index 2 returns the saturation flag wrapped as a BooleanValue; any index outside 0 to 2
        // throws IllegalArgumentException.
        if ( index == 0 ) return wavelengths;
        else if ( index == 1 ) return counts;
        else if ( index == 2 ) return isSaturated;
        else throw new IllegalArgumentException( "No named quantity at index " + index );
    }
    
    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { wavelengths, counts, isSaturated };
    }
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
    }
    public int getBufferSize() {
        return size;
    }
    
    private Wavelengths wavelengths = null;
    private Counts counts = null;
    private BooleanValue isSaturated = null;
    private int size;
}
