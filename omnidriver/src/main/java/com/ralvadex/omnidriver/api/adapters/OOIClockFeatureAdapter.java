/*
 * Exposes a device clock through ClockFeatureInterface by forwarding reads and writes to a
 * ClockFeature, together with the adapter's protocol and bus. Each outcome is reported through the
 * inherited error code instead of being thrown.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.ClockFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.rtc.ClockFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIClockFeatureAdapter extends FeatureAdapter<ClockFeature>
   implements ClockFeatureInterface
{
   public OOIClockFeatureAdapter(final ClockFeature feature, final Protocol protocol, final Bus bus, final DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }
   
   public long getTime()
   {
      CodeEnforcement.assertNotAWTThread();
      
      try
      {
         // The error code is reset to success before the call, so a caller reading it afterwards
         // sees a feature error only if this call failed.
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return feature.geTime(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
         // On failure 0 is returned, so callers must check the error code to tell a failure from a
         // real time of 0.
         return 0;
      }
   }

   /**
    * Any exception from the feature is caught, logged and turned into a feature error code, and
    * nothing is thrown to the caller.
    */
   public void setTime(final long milliseconds)
   {
      CodeEnforcement.assertNotAWTThread();
      
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         feature.setTime(protocol, bus, milliseconds);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
      
   }
}
