/*
 * Swing ChangeEvent that also carries a LaserLevelContext, which LaserLevelListener
 * implementations receive through controlStateChanged and can read with getContext.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import javax.swing.event.ChangeEvent;

public class LaserLevelChangeEvent extends ChangeEvent {
    /** Creates a new instance of LaserLevelChangeEvent */
    public LaserLevelChangeEvent(Object source, LaserLevelContext context) {
        super(source);
        this.context = context;
    }
    public LaserLevelContext getContext() { return context; }
    
    private LaserLevelContext context = null;
}
