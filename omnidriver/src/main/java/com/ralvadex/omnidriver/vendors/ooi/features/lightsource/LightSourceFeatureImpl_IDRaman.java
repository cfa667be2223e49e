/*
 * Single light source feature built on LightSourceFeatureCountsBase. It reports the
 * OOI_LASER_MINI_FEATURE family and is exposed to callers through a counts adapter. The
 * constructor passes 0 as the base class's fourth argument.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILightSourceFeatureCountsAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class LightSourceFeatureImpl_IDRaman extends LightSourceFeatureCountsBase  {

  public LightSourceFeatureImpl_IDRaman(Module moduleDescriptor,
                                  Object synchObject,
                                  ProtocolHelper[] protocolHelpers) {
    super(moduleDescriptor, synchObject, protocolHelpers, 0);
  }


  @Override
  public FeatureFamily getFeatureFamily() {
    synchronized (synchObject) {
      return FeatureFamilies.OOI_LASER_MINI_FEATURE;
    }
  }

  @Override
  public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
    // A new adapter is created on every call, wrapping this feature together with the given
    // protocol, bus and device helper.
    return new OOILightSourceFeatureCountsAdapter(this, protocol, bus, deviceInterface);
  }

  @Override
  public int getLightSourceCount() {
    // Fixed at one, whatever the device or the base class might report.
    return 1;
  }

}
