/*
 * Exposes firmware writing and a firmware description through FirmwareUpdateFeatureInterface by
 * forwarding to a FirmwareUpdateFeature. Any exception becomes a logged message and a feature
 * error code rather than being thrown.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.FirmwareUpdateFeatureInterface;
import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.firmware.FirmwareUpdateFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIFirmwareUpdateFeatureAdapter extends FeatureAdapter<FirmwareUpdateFeature>
   implements FirmwareUpdateFeatureInterface
{
   public OOIFirmwareUpdateFeatureAdapter(final FirmwareUpdateFeature feature, final Protocol protocol, final Bus bus, final DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }

   /**
    * Passes the firmware bytes and listener straight to the feature with the protocol and bus.
    * False comes back either from the feature or when it throws, and only the error code tells the
    * two apart.
    */
   public boolean writeFirmware(byte[] firmware, FirmwareUpdateListener listener)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return feature.writeFirmware(protocol, bus, firmware, listener);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
      
      return false;
   }

   @Override
   public String getFirmwareDescription()
   {
      // Unlike writeFirmware, this runs the AWT-thread check first; the feature's description is
      // fetched without protocol or bus, and an empty string comes back on failure.
      CodeEnforcement.assertNotAWTThread();
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return feature.getFeatureDescription();
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      return "";
   }
}
