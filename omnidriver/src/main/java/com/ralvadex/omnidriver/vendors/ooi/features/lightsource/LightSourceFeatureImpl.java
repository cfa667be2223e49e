/*
 * A concrete light source feature whose lamp count is the bulbs value fixed at construction.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class LightSourceFeatureImpl
  extends LightSourceFeatureBase
{
  protected int bulbCount;

  public LightSourceFeatureImpl (Module module, Object synch, ProtocolHelper [] helpers, int moduleIndex, int bulbs)
  {
    super (module, synch, helpers, moduleIndex);
    // This count bounds every lamp index check in the base class.
    bulbCount = bulbs;
  }

  @Override
  public int getLightSourceCount ()
  {
    return (bulbCount);
  }

}
