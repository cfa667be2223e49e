/*
 * Wraps one oxygen reading, given as a double, together with the time it was taken, so that it
 * travels as a single scalar sample. The value is held in a MicroMolL named quantity built once in
 * the constructor. The index, array and display methods all hand back that same object.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.MicroMolL;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

public class Oxygen_umolLData extends Data implements ScalarDataType {

    //constructors
    public Oxygen_umolLData( double oxygen_saturation, Timestamp timestamp) {
        super(timestamp);
        
        // The named quantity is built after the base constructor has stored the timestamp, and it
        // is never replaced afterwards.
        uMolLNamedQuantity = new MicroMolL( oxygen_saturation );
    }
    
    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 1;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        if ( index == 0 ) return uMolLNamedQuantity;
        else throw new IllegalArgumentException( "No named quantity at index " + index );
    }
    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { uMolLNamedQuantity };
    }
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.SINGLE_VALUE_DISPLAY;
    }
    public int getBufferSize() {
        return 1;
    }
    
    private MicroMolL uMolLNamedQuantity = null;
}
