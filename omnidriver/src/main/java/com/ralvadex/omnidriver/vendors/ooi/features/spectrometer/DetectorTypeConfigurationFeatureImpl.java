package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIDetectorTypeConfigurationFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.DetectorType;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DetectorTypeProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Properties;

/**
 * Provides an interface to the OOI Detector-Type protocols.
 */
public class DetectorTypeConfigurationFeatureImpl extends FeatureImpl  
                                    implements DetectorTypeConfigurationFeature
{
  /**
   * Until a read or write succeeds, the cached type is F10 and the valid flag is false.
   */
  private DetectorType detectorType = DetectorType.F10;
  private boolean      deterctorTypeValid = false;

  //////////////////////////////////////////////////////////////////////////
  public DetectorTypeConfigurationFeatureImpl(Module module, 
                 Object synchObject, ProtocolHelper[] helpers)
  {
    super(module, synchObject, helpers);
  }
  
  //////////////////////////////////////////////////////////////////////////
  /**
   * Initializes the feature by reading the current detector-type.
   * Always reports success; a failed read only marks the cached type invalid.
   */
  @Override
  public boolean initialize(Protocol protocol, Bus bus)
  {
    // The lock is held across the device read, so a concurrent setDetectorType cannot interleave
    // with this cache update.
    synchronized (synchObject)
    {
      try
      {
        detectorType = getDetectorType(protocol, bus);
        // The flag is set only after the read has returned a value.
        deterctorTypeValid = true;
      }
      catch (FeatureException fe)
      {
        deterctorTypeValid = false;
      }
    }
    return true;
  }
  
  //////////////////////////////////////////////////////////////////////////
  @Override
  public FeatureFamily getFeatureFamily()
  {
    return FeatureFamilies.OOI_DETECTOR_TYPE_CONFIGURATION_FEATURE;
  }

  /////////////////////////////////////////////////////////////////////////////
  
  /**
   * Gets the description of the feature from the resource bundle message
   * library.
   *
   * @return The description for the feature.
   */
  @Override
  public String getFeatureDescription()
  {
    synchronized (synchObject)
    {
      return BundleReader.getMessage(
          DetectorTypeConfigurationFeature.class, 
          "TXT_DetectorTypeConfigurationFeature");
    }
  }
  
  //////////////////////////////////////////////////////////////////////////
  @Override
  public FeatureInterface getFeatureInterface(Protocol protocol,
                           Bus bus, DeviceInterfaceHelper deviceInterface)
  {
    return new OOIDetectorTypeConfigurationFeatureAdapter(this, 
                                  protocol, bus, deviceInterface);
  }
  
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Gets the detector-type.
   * @param protocol The device information protocol interface layered on the desired transport mechanism.
   * @param bus      The desired USB bus to be accessed.
   * @return The detector-type configured through the protocol.
   * @throws FeatureException
   */
  @Override
  public DetectorType getDetectorType(Protocol protocol, Bus bus) throws FeatureException
  {
    synchronized(synchObject)
    {
      DetectorTypeProtocolInterface detectorTypeConfig = null;
      try
      {
        detectorTypeConfig = lookupProtocolImpl(protocol, DetectorTypeProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException ex)
      {
        // The lookup failure is replaced with a fixed message, and the original exception is
        // dropped.
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access detector-type setting");
      }
      
      try
      {
        // This reads the device each time and does not refresh the cache. Only initialize and
        // setDetectorType update it.
        return detectorTypeConfig.getDetectorType(bus);
      }
      catch (ProtocolException ex)
      {
        // Only the message text of the protocol error is carried over, not the exception itself.
        throw new FeatureException("Caught protocol exception: " + ex.getMessage());
      }
    }
  }

  /**
   * Sets the detector-type.
   * @param protocol The detector-type protocol interface layered on the desired transport mechanism.
   * @param bus      The desired USB bus to be accessed.
   * @param detectorType The detector-type to be set.
   * @throws FeatureException
   */
  @Override
  public void setDetectorType(Protocol protocol, Bus bus, DetectorType detectorType) throws FeatureException
  {
    synchronized(synchObject)
    {
      DetectorTypeProtocolInterface detectorTypeConfiguration = null;
      try
      {
        detectorTypeConfiguration = lookupProtocolImpl(protocol, DetectorTypeProtocolInterface.class);
      }
      catch (FeatureProtocolNotFoundException ex)
      {
        throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access detector-type setting");
      }
      
      try
      {
        detectorTypeConfiguration.setDetectorType(bus, detectorType);
        // The cache is updated only after the device write returns normally. A failed write leaves
        // the cached type and flag unchanged.
        this.detectorType = detectorType; 
        this.deterctorTypeValid = true;
      }
      catch (ProtocolException ex)
      {
        throw new FeatureException("Caught protocol exception: " + ex.getMessage());
      }
    }
  }

  @Override
  public Properties getModuleProperties(Protocol protocol, Bus bus)
  {
    Properties retval = new Properties();
    // This uses the cached type without a device read and without checking the valid flag, so
    // before any successful read it reports F10's name.
    retval.setProperty("Brand", detectorType.getDetectorName());
    return retval;
  }
}
