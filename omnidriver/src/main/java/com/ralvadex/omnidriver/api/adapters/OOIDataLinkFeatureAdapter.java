package com.ralvadex.omnidriver.api.adapters;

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
         setErrorCode(0);
         
         return feature.getDataLinkType(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(6, message);
      }
      
      return null;
   }
}
