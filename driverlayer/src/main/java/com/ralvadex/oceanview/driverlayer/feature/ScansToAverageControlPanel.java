/*
 * Abstract control panel whose scans-to-average count is 1 unless a subclass overrides it.
 */
package com.ralvadex.oceanview.driverlayer.feature;

public abstract class ScansToAverageControlPanel
    extends FeatureControlPanel
{
  public int getScanToAverage()
  {
    return 1;
  }
}
