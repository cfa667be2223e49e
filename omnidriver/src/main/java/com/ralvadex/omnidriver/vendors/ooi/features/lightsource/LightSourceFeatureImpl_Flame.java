/*
 * Light source feature for a device with two lamps. Locking and per-lamp handling come from
 * LockingLightSourceFeatureImpl, and this class fixes the lamp count and adds device start-up.
 * Start-up holds the shared lock, looks up the light source protocol and runs its initial step on
 * the bus.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsourceext.LockingLightSourceFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LightSourceFeatureImpl_Flame extends LockingLightSourceFeatureImpl {
  /**
   * The Flame has two lamps.
   */
  protected final static int FLAME_LIGHT_COUNT = 2;

  public LightSourceFeatureImpl_Flame(Module moduleDescriptor,
                                      Object synchObject,
                                      ProtocolHelper[] protocolHelpers,
                                      int yellowIndex) {
    // The caller's yellowIndex is passed through unchanged, and the lamp count is fixed at
    // FLAME_LIGHT_COUNT.
    super(moduleDescriptor, synchObject, protocolHelpers, yellowIndex, FLAME_LIGHT_COUNT);
  }

  @Override
  public boolean initialize(Protocol protocol, Bus bus) {
    synchronized (synchObject) {
      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        // initial() is reached only by casting the looked-up protocol to
        // LightSourceProtocolInterface.Counts. Both exception kinds below are logged at SEVERE and
        // are not passed on to the caller.
        lampProtocolInterface = lookupProtocolImpl(protocol, LightSourceProtocolInterface.class);
        ((LightSourceProtocolInterface.Counts) lampProtocolInterface).initial(bus);
      } catch (ProtocolException ex) {
        Logger.getLogger(LightSourceFeatureImpl_Flame.class.getName()).log(Level.SEVERE, null, ex);
      } catch (FeatureProtocolNotFoundException ex) {
        Logger.getLogger(LightSourceFeatureImpl_Flame.class.getName()).log(Level.SEVERE, null, ex);
      }
    }
    return true;
  }
}
