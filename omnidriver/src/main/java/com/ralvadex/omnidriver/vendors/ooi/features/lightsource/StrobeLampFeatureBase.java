/*
 * Shared strobe lamp logic that keeps one cached enable flag per output. setStrobeEnable checks
 * the index, finds the strobe lamp protocol, sends the command on the bus and only then records
 * the new state. getStrobeEnable answers from that cache without contacting the device. All state
 * access is guarded by the shared synchObject lock.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIStrobeLampEnableFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.StrobeLampProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public abstract class StrobeLampFeatureBase extends FeatureImpl implements StrobeLampFeature {

  public StrobeLampFeatureBase(Module moduleDescriptor, Object synchObject,
                               ProtocolHelper[] protocolHelpers) {
    super(moduleDescriptor, synchObject, protocolHelpers);
    // getNumberOfLampOutputs is called while a subclass is still being constructed, so overrides
    // must not depend on subclass fields. The array size is fixed from this point on.
    lampEnables = new boolean[getNumberOfLampOutputs()];
  }

  @Override
  public void setStrobeEnable(Protocol protocol, Bus bus,
                              int strobeIndex, boolean strobeState)
      throws FeatureException {
    synchronized (synchObject) {

      if ((strobeIndex < 0) || (strobeIndex >= getNumberOfLampOutputs()))
        throw new FeatureException("Invalid lamp index: " + strobeIndex);

      StrobeLampProtocolInterface strobeLampProtocolInterface = null;
      try {
        strobeLampProtocolInterface = lookupProtocolImpl(protocol, StrobeLampProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        // The original lookup exception is replaced by one with a lamp-specific message.
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control lamp");
      }
      try {
        strobeLampProtocolInterface.setStrobeLampEnable(bus, strobeIndex, strobeState);
      } catch (ProtocolException ex) {
        throw new FeatureException("Caught protocol exception: " + ex.getMessage());
      }
      
      // The flag is recorded only after the device command succeeds, so a failed call leaves the
      // cached flag unchanged.
      lampEnables[strobeIndex] = strobeState;
    }
  }

  @Override
  public boolean getStrobeEnable(int output) throws FeatureException {
    synchronized (synchObject) {

      if ((output < 0) || (output >= getNumberOfLampOutputs()))
        throw new FeatureException("Invalid lamp index: " + output);

      // Returns false for any output never set since construction, because false is the array's
      // default value.
      return lampEnables[output];

    }
  }

  @Override
  public FeatureFamily getFeatureFamily() {
    synchronized (synchObject) {
      return FeatureFamilies.OOI_STROBE_LAMP_FEATURE;
    }
  }

  @Override
  public String getFeatureDescription() {
    synchronized (synchObject) {
      return BundleReader.getMessage(StrobeLampFeatureBase.class, "TXT_StrobeLampFeatureDescription");
    }
  }

  @Override
  public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
    return new OOIStrobeLampEnableFeatureAdapter(this, protocol, bus, deviceInterface);
  }


  /**
   * This null initializer runs right after the super call and before the rest of the constructor
   * body, so it does not overwrite the array assigned there.
   */
  protected boolean[] lampEnables = null;
}
