/*
 * Swing change event carrying an x-axis context with its source, so listeners get the unit chosen
 * when the event was built.
 */
package com.ralvadex.oceanview.devsim.api.features;

import javax.swing.event.ChangeEvent;

public class XAxisChangeEvent extends ChangeEvent
{
    public XAxisChangeEvent(Object source, XAxisContext context)
    {
        super(source);
        this.context = context;
    }

    public XAxisContext getContext() {
        return context;
    }

    private XAxisContext context = null;
}
