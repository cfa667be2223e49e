/*
 * Pairs a wavelength axis with radiant flux values and a timestamp so they can be plotted as a
 * two-dimensional graph. The constructor wraps the two arrays in Wavelengths and RadiantFlux named
 * quantities, exposed at indexes 0 and 1, and records the wavelength count as the buffer size.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.RadiantFlux;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;

public class RadiantFluxData extends Data implements MultiArrayDataType {

    //constructors
    public RadiantFluxData( double[] wavelengths, double[] radiantFlux, Timestamp timestamp ) {
        super( timestamp );
        // The buffer size is taken from the wavelength array, so with 512 wavelengths
        // getBufferSize returns 512 whatever length the flux array has.
        size = wavelengths.length;
        this.wavelengths = new Wavelengths( wavelengths );
        this.counts = new RadiantFlux( radiantFlux );
    }
    
    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 2;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        // Index 0 is the wavelengths and index 1 the flux values, the same order
        // getNamedQuantities uses.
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
        return size;
    }
    
    private Wavelengths wavelengths = null;
    private RadiantFlux counts = null;
    private int size;
}
