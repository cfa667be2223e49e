/*
 * Carries one spectrum peak result and its timestamp as a data sample whose preferred rendering is
 * peak marks. The constructor wraps the SpectrumPeak in a Peak named quantity, which is the only
 * entry the index and array accessors expose.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Peak;
import com.ralvadex.spam.advancedprocessing.SpectrumPeak;

public class PeakData extends Data {
    
    public PeakData( SpectrumPeak peakResult, Timestamp timestamp ) {
        super( timestamp );
        this.peak = new Peak( peakResult );
    }
    
    public int getNumberOfNamedQuantities() {
        return 1;
    }

    public NamedQuantity getNamedQuantity(int index) {
        // Only index 0 is valid; any other value, such as 1, throws IllegalArgumentException
        // rather than returning null.
        if ( index == 0)
           return peak;
        else
           throw new IllegalArgumentException( "No named quantity at index " + index );
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { peak };
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.PEAK_MARKS;
    }

    public int getBufferSize() {
        return 1;
    }
    

    private Peak peak; 
    
    
}
