/*
 * Reports the device's data link type using the shared adapter convention: each call clears the
 * error code, queries DataLinkFeature with the base adapter's protocol and bus, and on any
 * exception logs the message and records the feature error.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.features.DataLinkFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.DataLinkFeature;

public class OOIDataLinkFeatureAdapter extends FeatureAdapter<DataLinkFeature>
   implements DataLinkFeatureInterface
{
   public OOIDataLinkFeatureAdapter(final DataLinkFeature feature, final Protocol protocol, final Bus bus, DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }

   /**
    * Returns null on failure, with error code 6 set. Callers must check for null before using the
    * link type.
    */
   public DataLinkType getDataLinkType() 
   {
      try
      {
         // Cleared before the query, so a failure code left by an earlier call does not survive a
         // successful read.
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return feature.getDataLinkType(protocol, bus);
      }
      catch (Exception ex)
      {
         // If the exception has no message, string concatenation puts the text "null" at the end.
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
      
      return null;
   }
}
