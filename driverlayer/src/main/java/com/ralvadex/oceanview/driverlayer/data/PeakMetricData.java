/*
 * Carries one set of spectrum peak metrics and its timestamp as a data sample drawn as peak marks.
 * The constructor wraps the SpectrumPeakMetrics in a PeakMetric named quantity, and every accessor
 * returns that one object.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.PeakMetric;
import com.ralvadex.spam.advancedprocessing.SpectrumPeakMetrics;

public class PeakMetricData extends Data {
    
    public PeakMetricData( SpectrumPeakMetrics metric, Timestamp timestamp ) {
        super( timestamp );
        // The field and the parameter share the name metric, so this.metric is needed to store the
        // wrapper rather than reassign the raw input.
        this.metric = new PeakMetric( metric );
    }
    
    public int getNumberOfNamedQuantities() {
        return 1;
    }

    public NamedQuantity getNamedQuantity(int index) {
        if ( index == 0)
           return metric;
        else
           throw new IllegalArgumentException( "No named quantity at index " + index );
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { metric };
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.PEAK_MARKS;
    }

    public int getBufferSize() {
        return 1;
    }
    

    private PeakMetric metric; 
    
    
}
