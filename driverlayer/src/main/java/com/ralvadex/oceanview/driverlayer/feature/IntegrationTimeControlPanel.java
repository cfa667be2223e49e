package com.ralvadex.oceanview.driverlayer.feature;

public abstract class IntegrationTimeControlPanel
  extends FeatureControlPanel
{
  /**
   * gets the integration time.
   * <br />
   * @return double the integration time
   */
  public double getIntegrationTimeInMillisecond()
  {
    // Subclasses override this; the base returns 0.0.
    return 0.0;
  }
}
