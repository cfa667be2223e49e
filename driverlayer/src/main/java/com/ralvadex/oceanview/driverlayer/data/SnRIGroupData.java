/*
 * Groups several Data samples under one timestamp, relying on GroupData for storage and access,
 * and changes only the preferred display, which becomes a two-dimensional graph.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

public class SnRIGroupData extends GroupData {

    //constructors
    public SnRIGroupData( Data[] group, Timestamp timestamp) {
        super( group, timestamp );
    }
    
    //methods overriding GroupData
    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY;
    }

}
