/*
 * Concrete strobe lamp feature with exactly one output. The only valid index is 0, and the
 * inherited enable cache holds a single flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public class StrobeLampFeatureImpl extends StrobeLampFeatureBase implements StrobeLampFeature {

  public StrobeLampFeatureImpl(Module moduleDescriptor, Object synchObject,
                               ProtocolHelper[] protocolHelpers) {

    super(moduleDescriptor, synchObject, protocolHelpers);
  }

  @Override
  public int getNumberOfLampOutputs() {
    return 1;
  }
}
