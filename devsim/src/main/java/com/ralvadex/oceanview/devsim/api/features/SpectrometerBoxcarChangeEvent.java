/*
 * Swing change event that carries a boxcar context with its source, so listeners read the width
 * snapshot taken when the event was built.
 */
package com.ralvadex.oceanview.devsim.api.features;

import javax.swing.event.ChangeEvent;

public class SpectrometerBoxcarChangeEvent extends ChangeEvent
{
    public SpectrometerBoxcarChangeEvent (Object source, SpectrometerBoxcarContext ctx)
    {
        super (source);
        context = ctx;
    }

    public SpectrometerBoxcarContext getContext ()
    {
        return  context;
    }

    private SpectrometerBoxcarContext context;
}
