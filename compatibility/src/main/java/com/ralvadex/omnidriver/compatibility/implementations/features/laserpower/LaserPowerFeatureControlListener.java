/*
 * Listener contract for laser power control changes, adding a typed callback to Swing's
 * ChangeListener.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.laserpower;

import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import javax.swing.event.ChangeListener;

public interface LaserPowerFeatureControlListener extends ChangeListener
{

  /**
   * Implementors must provide this alongside the inherited stateChanged method.
   */
  public void controlStateChanged(FeatureChangeEvent<LaserPowerFeatureContext> evt);
}
