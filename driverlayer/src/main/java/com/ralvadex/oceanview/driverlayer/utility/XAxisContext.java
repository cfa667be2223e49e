/*
 * Pairs an integer id with an XAxisUnit; both are set only by the constructor and read through
 * getters.
 */
package com.ralvadex.oceanview.driverlayer.utility;

import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;

public class XAxisContext 
{
    private int id;
    private XAxisUnit unit;

    public XAxisContext(int id, XAxisUnit unit)
    {
        this.id = id;
        this.unit = unit;
    }

    public int getId()
    {
        return id;
    }

    public XAxisUnit getUnit()
    {
        return unit;
    }
}
