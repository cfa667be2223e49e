/*
 * Swing ChangeEvent that also carries an OrbitalRasterContext, set once in the constructor and
 * read back through getContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import javax.swing.event.ChangeEvent;

public class OrbitalRasterChangeEvent extends ChangeEvent {
    public OrbitalRasterChangeEvent(Object source, OrbitalRasterContext context) {
        super(source);
        this.context = context;
    }
    
    public OrbitalRasterContext getContext() {
        return this.context;
    }
    
    /**
     * Null only when null was passed to the constructor.
     */
    private OrbitalRasterContext context = null;
}
