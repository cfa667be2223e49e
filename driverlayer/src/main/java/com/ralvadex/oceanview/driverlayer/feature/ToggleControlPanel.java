/*
 * Concrete feature control panel that keeps the base's no-op applyAfterContext and its family
 * field.
 */
package com.ralvadex.oceanview.driverlayer.feature;

import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

public class ToggleControlPanel
    extends FeatureControlPanel
{
  @Override
  public FeatureContext getCurrentContext()
  {
    throw new UnsupportedOperationException("Not supported yet.");
  }
}
