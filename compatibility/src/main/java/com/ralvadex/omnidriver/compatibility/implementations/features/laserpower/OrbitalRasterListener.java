/*
 * Swing ChangeListener with an extra typed callback; implementers still have to provide
 * stateChanged as well.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import javax.swing.event.ChangeListener;

public interface OrbitalRasterListener extends ChangeListener 
{
    public void controlStateChanged(OrbitalRasterChangeEvent event);
}
