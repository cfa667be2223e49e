/*
 * Defines the Bridge spectrometer feature, which takes its behaviour from
 * OOISpectrometerFeatureImpl and reports the fixed description "Bridge". It also holds
 * BridgeIntegrationTime, an integration-time feature that reports fixed limits.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;

public class BridgeSpectrometerFeatureImpl
    extends OOISpectrometerFeatureImpl
    implements BridgeSpectrometerFeature
{
  /////////////////////////////////////////////////////////////////////////////
  
  public BridgeSpectrometerFeatureImpl(
      Module moduleDescriptor,
      Object synchObject,
      boolean primary,
      WavelengthCoefficientFeature wlCoeff,
      IntegrationTimeFeature intTime)
  {
    super(moduleDescriptor, synchObject, primary, wlCoeff, intTime);
  }

  @Override
  public String getFeatureDescription()
  {
    // Returns a literal rather than a resource-bundle message, so this text is not localized.
    return "Bridge";
  }
  
  public static class BridgeIntegrationTime
      extends IntegrationTimeFeatureImpl
  {
    /**
     * Limits in microseconds: 1000 µs is 1 ms minimum, 60,000,000 µs is 60 s maximum, in 1 µs
     * steps; the int constants widen to long on return.
     */
    private final static int INTEGRATION_TIME_MINIMUM_USEC = 1000;
    private final static int INTEGRATION_TIME_MAXIMUM_USEC = 60000000;
    private final static int INTEGRATION_TIME_INCREMENT_USEC = 1;

    
    public BridgeIntegrationTime(
        Module module,
        Object synchObject,
        ProtocolHelper[] helpers)
    {
      super(module, synchObject, helpers);
    }
    
    /**
     * Overrides the public getters directly, so these constants are what callers receive for the
     * range and step.
     */
    @Override
    public long getIntegrationTimeMinimumMicroseconds() {
        return INTEGRATION_TIME_MINIMUM_USEC;
    }

    @Override
    public long getIntegrationTimeMaximumMicroseconds() {
        return INTEGRATION_TIME_MAXIMUM_USEC;
    }

    @Override
    public long getIntegrationTimeIncrementMicroseconds() {
        return INTEGRATION_TIME_INCREMENT_USEC;
    }
    
  }
}
