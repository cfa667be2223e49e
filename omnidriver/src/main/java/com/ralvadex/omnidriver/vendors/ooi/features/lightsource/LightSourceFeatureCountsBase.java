/*
 * Adds raw counts access on top of the fraction-based light source feature. Each method repeats
 * the base pattern of taking the lock, checking the lamp index and looking up the protocol. It
 * then succeeds only when the protocol implementation also implements
 * LightSourceProtocolInterface.Counts, and otherwise throws FeatureException. Counts pass through
 * unchanged in both directions, with no scaling and no clamping against the minimum and maximum.
 * getFeatureInterface is overridden so callers receive the counts adapter instead of the plain
 * one.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILightSourceFeatureCountsAdapter;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;

/**
 * Still abstract, since getLightSourceCount stays unimplemented and concrete subclasses supply the
 * lamp count.
 */
public abstract class LightSourceFeatureCountsBase
  extends LightSourceFeatureBase
  implements LightSourceFeature.Counts
{
  public LightSourceFeatureCountsBase (Module moduleDescriptor, Object synchObject, ProtocolHelper [] helpers, int moduleIndex)
  {
    super (moduleDescriptor, synchObject, helpers, moduleIndex);
  }

  @Override
  public int getIntensityCounts (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
  {
    // Uses the same shared lock as the base-class methods, so a counts read cannot interleave with
    // a fraction-based setIntensity on the same synchObject.
    synchronized (synchObject) {
      if ((lampNumber<0) || (lampNumber>=getLightSourceCount()))
        throw new FeatureException ("Invalid lamp index: "+lampNumber);

      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      // Only the Counts capability is accepted here. A protocol offering just NormalizedIntensity
      // fails in this method even though getIntensity in the base class would succeed on it.
      if (lampProtocolInterface instanceof LightSourceProtocolInterface.Counts) {
        try {
          return (((LightSourceProtocolInterface.Counts)lampProtocolInterface).getIntensityCounts (bus,moduleIndex,lampNumber));
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else {
        throw new FeatureException ("Cannot find interface allowing intensity to be controlled using counts");
      }
    }
  }

  @Override
  public int getIntensityMinimumCounts (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
  {
    synchronized (synchObject) {
      if ((lampNumber<0) || (lampNumber>=getLightSourceCount()))
        throw new FeatureException ("Invalid lamp index: "+lampNumber);

      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      if (lampProtocolInterface instanceof LightSourceProtocolInterface.Counts) {
        try {
          // Returned as reported. Nothing here checks that it is at most the maximum, and the base
          // mapping helpers accept either order.
          return (((LightSourceProtocolInterface.Counts)lampProtocolInterface).getIntensityMinimumCounts (bus,moduleIndex,lampNumber));
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else {
        throw new FeatureException ("Cannot find interface allowing intensity to be controlled using counts");
      }
    }
  }

  @Override
  public int getIntensityMaximumCounts (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
  {
    synchronized (synchObject) {
      if ((lampNumber<0) || (lampNumber>=getLightSourceCount()))
        throw new FeatureException ("Invalid lamp index: "+lampNumber);

      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      if (lampProtocolInterface instanceof LightSourceProtocolInterface.Counts) {
        try {
          return (((LightSourceProtocolInterface.Counts)lampProtocolInterface).getIntensityMaximumCounts (bus,moduleIndex,lampNumber));
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else {
        throw new FeatureException ("Cannot find interface allowing intensity to be controlled using counts");
      }
    }
  }

  @Override
  public void setIntensityCounts (Protocol protocol, Bus bus, int lampNumber, int counts) throws FeatureException
  {
    synchronized (synchObject) {
      if ((lampNumber<0) || (lampNumber>=getLightSourceCount()))
        throw new FeatureException ("Invalid lamp index: "+lampNumber);

      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      if (lampProtocolInterface instanceof LightSourceProtocolInterface.Counts) {
        // The counts value is sent as given, with no check against the minimum and maximum, unlike
        // setIntensity, which clamps before sending.
        try {
          ((LightSourceProtocolInterface.Counts)lampProtocolInterface).setIntensityCounts (bus,moduleIndex,lampNumber,counts);
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else {
        throw new FeatureException ("Cannot find interface allowing intensity to be controlled using counts");
      }
    }
  }

  @Override
  public FeatureInterface getFeatureInterface (Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
  {
    // Returns the counts adapter instead of the plain one the base class builds.
    return (new OOILightSourceFeatureCountsAdapter (this,protocol,bus,deviceInterface));
  }

}
