package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import javax.swing.event.ChangeListener;

/**
 * Receives LaserLevelChangeEvent from LaserLevelControl, with a new context object for each event.
 */
public interface LaserLevelListener extends ChangeListener {
    /**
     * LaserLevelListener - defines listener for changes in the laser level combo control 
     */
    public void controlStateChanged( LaserLevelChangeEvent evt );
}
