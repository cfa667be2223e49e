package com.ralvadex.oceanview.driverlayer.data;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;
import com.ralvadex.oceanview.driverlayer.data.named.Group;

/**
 * Used to group one or more similar values together into a single object. Displays all data items as rows in a table.
 *
 *
 */
public class GroupData extends Data  {

    /**
     * Buffer size is the number of member Data objects; a null values array throws
     * NullPointerException.
     */
    public GroupData(Data[] values, Timestamp stamp) {
        super(stamp);
        group = new Group(values);
        size = values.length;
    }

    public int getNumberOfNamedQuantities() {
        return 1;
    }

    public NamedQuantity getNamedQuantity(int i) {
        // zeroth index is the only index here, because this class represents a group. E.g. if the group contains two elements, then
        // getGroupData(0) is the first, and getGroupData(1) is the second.
        return group;
    }

    public NamedQuantity[] getNamedQuantities() {
        return new NamedQuantity[]{group};
    }

    public DisplayMethod getPreferredDisplayMethod() {
        // Each member Data becomes one table row.
        return DisplayMethod.TABLE_VALUE_DISPLAY;
    }

    public int getBufferSize() {
        return size;
    }
    /**
     * This initializer runs before the constructor body, so the 0 never overwrites the real size.
     */
    private int size = 0;
    /**
     * Protected so subclasses can reach the grouped members.
     */
    protected Group group;
}
