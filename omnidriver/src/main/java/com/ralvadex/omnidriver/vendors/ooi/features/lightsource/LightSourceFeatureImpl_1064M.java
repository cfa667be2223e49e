package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class LightSourceFeatureImpl_1064M
  extends LightSourceFeatureImpl
{
  protected final static int STROKER_LASER_MODULE_INDEX = 0;
  protected final static int STROKER_LASER_COUNT = 1;
  
  public LightSourceFeatureImpl_1064M (Module module, Object synch, ProtocolHelper [] helpers)
  {
    // Always module index 0 with exactly one lamp, so 0 is the only valid lamp index.
    super (module, synch, helpers, STROKER_LASER_MODULE_INDEX, STROKER_LASER_COUNT);
  }
  
  /**
   * Determine if the module is installed.  This is done by trying to determine
   * lamp state.
   * 
   * @return true if the features module is installed.
   */
  @Override
  public boolean initialize (Protocol protocol, Bus bus)
  {
    try {
      // The returned state is ignored. Any FeatureException, from a missing protocol or a device
      // error, counts as not installed. Runtime exceptions are not caught.
      isLightSourceEnabled(protocol,bus,0);
    } catch (FeatureException fe) {
      return (false);
    }
    return (true);
  }

}
