/*
 * Reports a device's firmware version string and build description by forwarding to a
 * FirmwareVersionFeature; neither call is given the protocol or bus. Both methods are synchronized
 * on the adapter and run the AWT-thread check first. On any exception they log it, set a feature
 * error code and return an empty string.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.FirmwareVersionFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.versions.FirmwareVersionFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIFirmwareVersionFeatureAdapter extends FeatureAdapter<FirmwareVersionFeature>
implements FirmwareVersionFeatureInterface
{
   public OOIFirmwareVersionFeatureAdapter(final FirmwareVersionFeature feature, final Protocol protocol, final Bus bus, final DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }

   /**
    * Being synchronized, this and getFirmwareVersionDescription never run at the same time on one
    * adapter instance.
    */
   public synchronized String getFirmwareVersionString()
   {
      CodeEnforcement.assertNotAWTThread();
      
      try
      {
         // Success is set before the call, so the error code afterwards reflects only this call.
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return feature.getFirmwareVersionString();
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      
      // An empty string marks failure; check the error code to tell it apart from a genuinely
      // empty version.
      return "";
   }

   /**
    * Retrieves a textual description of the build of this firmware.
    * @return firmware description, or an empty string on error
    */
   public synchronized String getFirmwareVersionDescription()
   {
      CodeEnforcement.assertNotAWTThread();
      try 
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return feature.getFirmwareVersionDescription();
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      // Same failure convention as getFirmwareVersionString: an empty string with a feature error
      // code set.
      return "";
   }
}
