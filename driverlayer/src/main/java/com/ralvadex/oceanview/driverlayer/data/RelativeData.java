/*
 * Pairs wavelengths with relative values and a timestamp so they can be drawn as a two-dimensional
 * graph. The arrays are wrapped in Wavelengths and Relative named quantities, and the accessors
 * return them in a fixed order, wavelengths first and then values.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Relative;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

public class RelativeData extends Data implements MultiArrayDataType {

    //constructors
    public RelativeData(double[] wavelengths, double[] counts, Timestamp timestamp) {
        super(timestamp);
        // For example, 1024 wavelengths give a buffer size of 1024; the length of the values array
        // is not consulted.
        size = wavelengths.length;
        this.wavelengths = new Wavelengths(wavelengths);
        this.counts = new Relative(counts);
    }
    
    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 2;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        if ( index == 0 ) return wavelengths;
        else if ( index == 1 ) return counts;
        else throw new IllegalArgumentException( "No named quantity at index " + index );
    }
    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { wavelengths, counts };
    }
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
    }
    public int getBufferSize() {
        // Returns the size fixed in the constructor, which no later call changes.
        return size;
    }
    
    private Wavelengths wavelengths = null;
    /**
     * The field named counts holds the Relative quantity built from the second constructor
     * argument.
     */
    private Relative counts = null;
    private int size;
}
