package com.ralvadex.oceanview.driverlayer.feature;

import com.ralvadex.oceanview.driverlayer.interfaces.FeatureControl;

import javax.swing.JPanel;

/**
 * Swing panel that is also a FeatureControl; only applyAfterContext gets a default body here.
 */
public abstract class FeatureControlPanel
    extends JPanel
    implements FeatureControl
{

  /**
   * Starts as an empty string rather than null.
   */
  protected String family = "";

  /**
   * default no-op method that is optionally called after a FeatureContext has
   * been applied to the AcquisitionSession. Subclasses should implement
   * whatever they need to bring the controller state into parity with the
   * AcquisitionSession and FeatureContext.
   */
  @Override
  public void applyAfterContext()
  {
  }
}
