/*
 * Packages a whole-number percentage and its timestamp as a scalar data sample shown as a single
 * value. The int is wrapped in a Percent named quantity at construction, and the count, index and
 * array accessors report that lone quantity.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Percent;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

public class PercentData extends Data implements ScalarDataType {

    //constructors
    public PercentData( int percent, Timestamp timestamp) {
        super(timestamp);
        percentNamedQuantity = new Percent( percent );
    }
    
    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 1;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        // Index 0 yields the Percent; every other index, negative ones included, throws
        // IllegalArgumentException.
        if ( index == 0 ) return percentNamedQuantity;
        else throw new IllegalArgumentException( "No named quantity at index " + index );
    }
    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { percentNamedQuantity };
    }
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.SINGLE_VALUE_DISPLAY;
    }
    public int getBufferSize() {
        // A scalar sample always reports a buffer size of 1, whatever percentage it stores.
        return 1;
    }
    
    private Percent percentNamedQuantity = null;
}
