/*
 * Holds one double value and its timestamp as a scalar data sample shown as a single value. The
 * value is wrapped in a Scalar named quantity at construction. A free-text comment can be attached
 * or read back at any time through its getter and setter.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Scalar;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

public class ScalarData extends Data implements ScalarDataType {
    
    public ScalarData( final double count, final Timestamp timestamp) {
        super(timestamp);
        
        countNamedQuantity = new Scalar( count );
    }
    
    //methods required by the Data abstract class
    public int getNumberOfNamedQuantities() {
        return 1;
    }
    public NamedQuantity getNamedQuantity( int index ) {
        // The error message is prefixed with displayDescription and followed by the bad index.
        if ( index == 0 ) return countNamedQuantity;
        else throw new IllegalArgumentException( displayDescription + " No index at " + index );
    }
    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[] { countNamedQuantity };
    }
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.SINGLE_VALUE_DISPLAY;
    }
    public int getBufferSize() {
        // A scalar sample always reports a buffer size of 1.
        return 1;
    }
            
    public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
    
    private Scalar countNamedQuantity = null;
    /**
     * The comment starts as null and changes only through setComment; it is kept apart from the
     * Scalar value.
     */
    private String comment;
}
