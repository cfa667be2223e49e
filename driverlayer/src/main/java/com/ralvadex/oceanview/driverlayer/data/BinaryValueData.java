package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Bits;
import com.ralvadex.oceanview.driverlayer.interfaces.ArrayDataType;

/**
 * Generic data class to display a single binary valued quantity. This class should only be used when 
 * no specific named quantity has been defined. Displays data as binary values.
 *
 *
 */
public class BinaryValueData extends Data implements ArrayDataType {

    /**
     * The bit count is not kept, so the buffer size stays 1 however many bits are passed.
     */
    public BinaryValueData(boolean[] bits, Timestamp stamp) {
        super(stamp);
        this.bits = new Bits(bits);
    }

    public int getNumberOfNamedQuantities() {
        return 1;
    }

    public NamedQuantity getNamedQuantity(int i) {
        // Only index 0 exists; any other index throws IllegalArgumentException.
        if (0 == i ) {
            return bits;
        }
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[]{bits};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        // Recommends single-bit display; clients may not implement it.
        return DisplayMethod.BINARY_VALUE_DISPLAY;
    }
    //TODO determine what buffer size makes sense
    public int getBufferSize() {
        return 1;
    }

    private Bits bits = null;
}
