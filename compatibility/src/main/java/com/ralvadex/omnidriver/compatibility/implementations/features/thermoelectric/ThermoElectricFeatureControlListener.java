/*
 * Listener contract for thermoelectric control changes; implementers must provide both the
 * inherited Swing stateChanged and this typed controlStateChanged callback.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface ThermoElectricFeatureControlListener extends ChangeListener {
    public void controlStateChanged(FeatureChangeEvent<ThermoElectricFeatureContext> e);
}
