/*
 * Holds an item count as a single named quantity and recommends single-value display with a buffer
 * size of one.
 */
package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Items;
import com.ralvadex.oceanview.driverlayer.interfaces.ScalarDataType;

/**
 * Generic data used to display a single value.
 *
 *
 */
public class ItemData extends ScalarData implements ScalarDataType {

    public ItemData(int itemCount, Timestamp stamp) {
        // The count is passed to the ScalarData constructor and also wrapped in the Items quantity
        // that this class returns.
        super(itemCount, stamp);
        items = new Items(itemCount);
    }

    public int getNumberOfNamedQuantities() {
        return 1;
    }

    /**
     * Only index 0 returns the Items quantity; any other index throws IllegalArgumentException.
     */
    public NamedQuantity getNamedQuantity(int i) {
        if (0 == i) {
            return items;
        }
        throw new IllegalArgumentException("No named quantity at index " + i);
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[]{items};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        return DisplayMethod.SINGLE_VALUE_DISPLAY;
    }

    public int getBufferSize() {
        // Fixed at 1 because the data is one value, whatever count it holds.
        return 1;
    }
    private Items items = null;
}
