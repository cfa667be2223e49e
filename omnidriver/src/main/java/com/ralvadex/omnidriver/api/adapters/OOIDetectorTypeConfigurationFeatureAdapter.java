package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.DetectorType;
import com.ralvadex.omnidriver.api.features.DetectorTypeConfigurationFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DetectorTypeConfigurationFeature;

/**
 * Wraps DetectorTypeConfigurationFeature. Both methods clear the error code before the try block,
 * and any exception becomes error code 6 with its message.
 */
public class OOIDetectorTypeConfigurationFeatureAdapter extends FeatureAdapter<DetectorTypeConfigurationFeature>
   implements DetectorTypeConfigurationFeatureInterface
{
   public OOIDetectorTypeConfigurationFeatureAdapter(final DetectorTypeConfigurationFeature feature, final Protocol protocol, final Bus bus, final DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }

   /**
    * Get the detector type code. This method is used by the application to dynamically determine the detector type code for the spectrometer.
    * @return the detector type, or DetectorType.F10 on error
    */
   public DetectorType getDetectorType()
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         // On failure the caller still receives a DetectorType, so the error code is the only sign
         // that the read failed.
         return feature.getDetectorType(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      
      return DetectorType.F10;
   }

   /**
    * Set the spectrometer's detector type code.  This method is used by the application to dynamically set the detector type code for the spectrometer.
    * @param detectorType coded detector type.
    */
   public void setDetectorType(final DetectorType detectorType)
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         // detectorType goes to the feature as given. What happens with null depends on the
         // feature.
         feature.setDetectorType(protocol, bus, detectorType);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
   }
}
