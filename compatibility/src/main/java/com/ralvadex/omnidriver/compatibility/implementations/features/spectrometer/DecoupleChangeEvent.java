/*
 * A Swing ChangeEvent that carries a DecoupleContext alongside its source, so a
 * DecoupleControlListener can read the decouple state from it.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import javax.swing.event.ChangeEvent;

public class DecoupleChangeEvent
    extends ChangeEvent
{
    public DecoupleChangeEvent(Object source,
                               DecoupleContext context)
    {
        super(source);
        this.context = context;
    }


    public DecoupleContext getContext() {
        return context;
    }


    private DecoupleContext context = null;

}
