/*
 * Wraps a raw byte array and its timestamp as one array data sample. The bytes go into a Bytes
 * named quantity, the only entry at index 0. The buffer size is the array length, while the
 * preferred display is a single value.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Bytes;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;

public class RawByteData extends Data implements ArrayDataType {

    //constructors
    public RawByteData(byte[] array, Timestamp timestamp) {
        super(timestamp);
        // The length is read before wrapping, so a null array throws NullPointerException here,
        // and an empty array gives a buffer size of 0.
        size = array.length;
        this.bytes = new Bytes(array);
    }
    
    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 1;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        if ( index == 0 ) return bytes;
        else throw new IllegalArgumentException( "No named quantity at index " + index );
    }
    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { bytes };
    }
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.SINGLE_VALUE_DISPLAY;
    }
    public int getBufferSize() {
        return size;
    }
    
    private Bytes bytes = null;
    private int size;
}
