package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.constants.DetectorType;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Provides an interface for accessing the OOI device detector-type protocol.
 */
public interface DetectorTypeConfigurationFeature 
     extends Feature, FeatureInterfaceProvider, ModulePropertiesProvider
{
  /**
   * Gets the detector-type.
   * @param protocol The detector-type protocol interface layered on the desired
   * transport mechanism.
   * @param bus      The desired USB bus to be accessed.
   * @return the detector-type configured through the protocol.
   * @throws FeatureException
   */
  DetectorType getDetectorType(Protocol protocol, Bus bus) throws FeatureException;

  /**
   * Sets the detector-type.
   * @param protocol The detector-type protocol interface layered on the desired
   * transport mechanism.
   * @param bus      The desired USB bus to be accessed.
   * @param detectorType The detector-type to be set.
   * @throws FeatureException
   */
  void setDetectorType(Protocol protocol, Bus bus, DetectorType detectorType) throws FeatureException;
}
