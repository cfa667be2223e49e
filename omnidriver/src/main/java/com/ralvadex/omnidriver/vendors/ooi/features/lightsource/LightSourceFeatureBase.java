/*
 * Implements the light source feature by checking the lamp index, looking up a
 * LightSourceProtocolInterface implementation for the given protocol, and forwarding each request
 * to it together with the module index fixed at construction. Every public operation except
 * getFeatureInterface runs while holding a lock on the shared synchObject, so callers that share
 * that object are serialized against one another. Protocol failures reach the caller as
 * FeatureException carrying only the original message, and a failed lookup reaches it as a fresh
 * FeatureProtocolNotFoundException. Intensity is exposed as a fraction from 0.0 to 1.0 and is
 * converted to and from the protocol's own normalized or counts range by the two mapping helpers.
 * Subclasses supply getLightSourceCount, which bounds every lamp index check.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.lightsource;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOILightSourceFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LightSourceProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Abstract because getLightSourceCount is left to subclasses, and the lamp count it returns is
 * what every per-lamp method checks lampNumber against.
 */
public abstract class LightSourceFeatureBase
  extends FeatureImpl
  implements LightSourceFeature
{
  /**
   * Index of the hardware module, passed as the second argument of every protocol call so that the
   * protocol addresses the right module.
   */
  protected int moduleIndex = 0;

  public LightSourceFeatureBase (Module moduleDescriptor, Object synchObject, ProtocolHelper [] helpers, int moduleIndex)
  {
    super (moduleDescriptor, synchObject, helpers);
    this.moduleIndex = moduleIndex;
  }

  @Override
  public boolean hasLightSourceEnable (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
  {
    // The lock is the object handed to the constructor rather than this, so several features built
    // with the same object cannot interleave their protocol calls.
    synchronized (synchObject) {
      // Rejects the index before any protocol lookup. With a count of 1 only lampNumber 0 passes,
      // and with a count of 0 every index fails.
      if ((lampNumber<0) || (lampNumber>=getLightSourceCount()))
        throw new FeatureException ("Invalid lamp index: "+lampNumber);

      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        // The caught exception is replaced by a new one with a fixed message, so its own message
        // and cause are not carried along.
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      try {
        return (lampProtocolInterface.hasLightSourceEnable (bus, moduleIndex, lampNumber));
      } catch (ProtocolException ex) {
        // Only the message of the ProtocolException survives, and the exception is not attached as
        // a cause.
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  @Override
  public boolean isLightSourceEnabled (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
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

      try {
        // Passes the protocol's answer straight through with no caching, so each call queries the
        // protocol implementation again.
        return (lampProtocolInterface.isLightSourceEnabled (bus, moduleIndex, lampNumber));
      } catch (ProtocolException ex) {
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  @Override
  public boolean hasVariableIntensity (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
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

      try {
        return (lampProtocolInterface.hasVariableIntensity (bus,moduleIndex,lampNumber));
      } catch (ProtocolException ex) {
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  @Override
  public double getIntensity (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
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

      // NormalizedIntensity is tested before Counts, so a protocol implementing both is read
      // through its normalized range.
      if (lampProtocolInterface instanceof LightSourceProtocolInterface.NormalizedIntensity) {
        try {
          LightSourceProtocolInterface.NormalizedIntensity normalizedLight = (LightSourceProtocolInterface.NormalizedIntensity) lampProtocolInterface;
          double maximum = normalizedLight.getIntensityMaximum (bus,moduleIndex,lampNumber);
          double minimum = normalizedLight.getIntensityMinimum (bus,moduleIndex,lampNumber);
          double current = normalizedLight.getIntensity (bus,moduleIndex,lampNumber);
          // The protocol value is turned into a fraction of its own range. For example, minimum 0,
          // maximum 100 and current 25 return 0.25.
          return(mapIntensityFromProtocol (current,minimum,maximum));
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else if (lampProtocolInterface instanceof LightSourceProtocolInterface.Counts) {
        try {
          LightSourceProtocolInterface.Counts countsLight = (LightSourceProtocolInterface.Counts) lampProtocolInterface;
          double maximum = countsLight.getIntensityMaximumCounts (bus,moduleIndex,lampNumber);
          double minimum = countsLight.getIntensityMinimumCounts (bus,moduleIndex,lampNumber);
          // Counts are widened to double so the same mapping helper serves both kinds of protocol.
          // For example, a range of 0 to 4095 with 1024 counts returns about 0.250.
          double current = countsLight.getIntensityCounts (bus,moduleIndex,lampNumber);
          return (mapIntensityFromProtocol (current,minimum,maximum));
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else {
        // Reached when the protocol implementation offers neither interface, so there is no range
        // to normalize against.
        throw new FeatureException ("Cannot find interface allowing intensity to be determined.");
      }
    }
  }

  @Override
  public void setIntensity (Protocol protocol, Bus bus, int lampNumber, double intensity) throws FeatureException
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

      if (lampProtocolInterface instanceof LightSourceProtocolInterface.NormalizedIntensity) {
        try {
          LightSourceProtocolInterface.NormalizedIntensity normalizedLight = (LightSourceProtocolInterface.NormalizedIntensity) lampProtocolInterface;
          double minimum = normalizedLight.getIntensityMinimum (bus,moduleIndex,lampNumber);
          double maximum = normalizedLight.getIntensityMaximum (bus,moduleIndex,lampNumber);
          // The requested fraction becomes a clamped value in the protocol's range before it is
          // sent. For example, 0.5 on a range of 0 to 100 sends 50.
          double current = mapIntensityToProtocol (intensity,minimum,maximum);
          normalizedLight.setIntensity (bus,moduleIndex,lampNumber,current);
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else if (lampProtocolInterface instanceof LightSourceProtocolInterface.Counts) {
        try {
          LightSourceProtocolInterface.Counts countsLight = (LightSourceProtocolInterface.Counts) lampProtocolInterface;
          double maximum = countsLight.getIntensityMaximumCounts (bus,moduleIndex,lampNumber);
          double minimum = countsLight.getIntensityMinimumCounts (bus,moduleIndex,lampNumber);
          // The range is read again on every call rather than cached, then the fraction is mapped
          // and clamped into it.
          double current = mapIntensityToProtocol (intensity,minimum,maximum);
          // The cast drops the fractional part toward zero. For example, 0.5 on a range of 0 to
          // 4095 maps to 2047.5 and sends 2047.
          countsLight.setIntensityCounts (bus,moduleIndex,lampNumber,(int)current);
        } catch (ProtocolException ex) {
          throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
        }
      } else {
        throw new FeatureException ("Cannot find interface allowing intensity to be controlled.");
      }
    }
  }

  /**
   * Converts a protocol value to a fraction of its range. A reversed range, where maximum is below
   * minimum, is measured from the smaller end, so minimum 10, maximum 0 and value 10 give 1.0. The
   * result is not clamped, so a value outside the range yields a fraction below 0 or above 1. An
   * empty range throws instead of dividing by zero.
   */
  protected double mapIntensityFromProtocol (double protIntensity,double minimum,double maximum)
    throws FeatureException
  {
    if (maximum>minimum)
      return ((protIntensity-minimum) / (maximum-minimum));
    else if (maximum<minimum)
      return ((protIntensity-maximum) / (minimum-maximum));
    else
      throw new FeatureException ("Minimum and maximum intensity values are equal");
  }

  // Maps a 0.0 - 1.0 intensity onto the protocol's range and clamps it to that range.
  protected double mapIntensityToProtocol (double intensity,double minimum,double maximum)
    throws FeatureException{
    // Both branches count upward from the smaller end of the range, so swapping minimum and
    // maximum does not change the result.
    double current = 0;
    if (maximum>minimum)
      current = ((intensity*(maximum-minimum))+minimum);
    else if (maximum<minimum)
      current = ((intensity*(minimum-maximum))+maximum);
    else
      throw new FeatureException ("Minimum and maximum intensity values are equal");
    // Clamps first to the smaller bound and then to the larger one. For example, 1.2 on a range of
    // 0 to 100 gives 120, which the next step lowers to 100, while -0.1 gives -10, which this step
    // raises to 0.
    current = Math.max (Math.min (minimum,maximum),current);
    current = Math.min (Math.max (minimum,maximum),current);
    return (current);
  }

  @Override
  public String getLightSourceDescription (Protocol protocol, Bus bus, int lampNumber) throws FeatureException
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

      try {
        return (lampProtocolInterface.getLightSourceDescription (bus,moduleIndex,lampNumber));
      } catch (ProtocolException ex) {
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  /**
   * The on or off state is sent separately from intensity, so disabling a lamp here leaves its
   * intensity setting untouched in this code.
   */
  @Override
  public void setLightSourceEnable (Protocol protocol, Bus bus, int lampNumber, boolean enabled) throws FeatureException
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

      try {
        lampProtocolInterface.setLightSourceEnable (bus,moduleIndex,lampNumber,enabled);
      } catch (ProtocolException ex) {
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  @Override
  public boolean hasConfigurableDefaultSettings (Protocol protocol, Bus bus)
    throws FeatureException
  {
    // Module-wide query, so there is no lamp index to validate, and only the protocol lookup can
    // fail before the call.
    synchronized (synchObject) {
      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      try {
        return (lampProtocolInterface.hasConfigurableDefaultSettings (bus,moduleIndex));
      } catch (ProtocolException ex) {
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  @Override
  public void storeCurrentSettingsAsDefault (Protocol protocol, Bus bus)
    throws FeatureException
  {
    synchronized (synchObject) {
      LightSourceProtocolInterface lampProtocolInterface = null;
      try {
        lampProtocolInterface = lookupProtocolImpl (protocol, LightSourceProtocolInterface.class);
      } catch (FeatureProtocolNotFoundException ex) {
        throw new FeatureProtocolNotFoundException ("Could not find matching protocol implementation to control lamp");
      }

      try {
        // Stores the settings for the whole module in one call, again without a lamp index.
        lampProtocolInterface.storeCurrentSettingsAsDefault (bus,moduleIndex);
      } catch (ProtocolException ex) {
        throw new FeatureException ("Caught protocol exception: "+ex.getMessage());
      }
    }
  }

  @Override
  public FeatureFamily getFeatureFamily ()
  {
    synchronized (synchObject) {
      // Reports the lamp feature family for every subclass, including the counts variant.
      return( FeatureFamilies.OOI_LAMP_FEATURE );
    }
  }

  @Override
  public String getFeatureDescription ()
  {
    synchronized (synchObject) {
      return (BundleReader.getMessage (StrobeLampFeatureBase.class, "TXT_LampFeatureDescription"));
    }
  }

  @Override
  public FeatureInterface getFeatureInterface (Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
  {
    // Not synchronized, because it only builds an adapter around this feature with the given
    // protocol, bus and helper. LightSourceFeatureCountsBase overrides it to return the counts
    // adapter.
    return (new OOILightSourceFeatureAdapter (this,protocol,bus,deviceInterface));
  }

}
