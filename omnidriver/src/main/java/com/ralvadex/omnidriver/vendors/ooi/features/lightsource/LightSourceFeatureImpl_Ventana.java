/*
 * Light source feature for a device with a single laser at module index 0. Reading and setting the
 * source come from LightSourceFeatureImpl, and this class only adds a start-up check.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class LightSourceFeatureImpl_Ventana extends LightSourceFeatureImpl {
  protected final static int VENTANA_LASER_MODULE_INDEX = 0;
  protected final static int VENTANA_LASER_COUNT = 1;

  public LightSourceFeatureImpl_Ventana(Module moduleDescriptor,
                                 Object synchObject,
                                 ProtocolHelper[] protocolHelpers) {
    super(moduleDescriptor, synchObject, protocolHelpers, VENTANA_LASER_MODULE_INDEX, VENTANA_LASER_COUNT);
  }

  @Override
  public boolean initialize(Protocol protocol, Bus bus) {
    // Querying the enable state verifies that the light source can be reached
    try {
      isLightSourceEnabled(protocol, bus, 0);
    } catch (FeatureException fe) {
      // A FeatureException from the probe is reported as a failed start-up by returning false, and
      // the exception itself is discarded.
      return false;
    }
    return true;
  }
}
