/*
 * Wraps a DataBufferFeature behind DataBufferFeatureInterface, forwarding each call with the
 * adapter's protocol and bus. Any exception becomes a logged message plus a feature error code,
 * and getters that fail return 0. getBufferCapacity and setBufferCapacity share a one-entry cache,
 * lastCapacity and lastCapacityIndex. setBufferCapacity uses it to skip a write that matches the
 * last capacity read or written for the same buffer. getNumberOfBuffers calls the feature without
 * protocol or bus.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.DataBufferFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.buffer.DataBufferFeature;

public class OOIDataBufferFeatureAdapter extends FeatureAdapter<DataBufferFeature>
   implements DataBufferFeatureInterface
{
   public OOIDataBufferFeatureAdapter(DataBufferFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }

   public int getNumberOfBuffers()
   {
      try
      {
         // Success is recorded only after the feature returns; if it throws, the catch sets the
         // feature error instead.
         final int retval = feature.getNumberOfBuffers();
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return retval;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }

      return 0;
   }

   public void clearBuffer(int bufferIndex)
   {
      try
      {
         // Clearing a buffer leaves the capacity cache untouched.
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         feature.clearBuffer(protocol, bus, bufferIndex);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
   }

   public int getBufferCapacity(int bufferIndex)
   {
      try
      {
         // Reading the capacity also primes the cache that setBufferCapacity checks. Setting the
         // size just read for the same buffer therefore sends nothing to the device.
         final int retval = feature.getBufferCapacity(protocol, bus, bufferIndex);
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         // The cache is updated only after a successful read, so a failed read keeps the previous
         // entry.
         lastCapacity = new Integer(retval);
         lastCapacityIndex = bufferIndex;
         return retval;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }

      // Reached only on failure, so 0 here means the read failed, not that the capacity is 0.
      return 0;
   }

   public int getBufferCapacityMaximum(int bufferIndex)
   {
      try
      {
         final int retval = feature.getBufferCapacityMaximum(protocol, bus, bufferIndex);
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
 
         return retval;
         
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }

      return 0;
   }

   public int getBufferCapacityMinimum(int bufferIndex)
   {
      try
      {
         final int retval = feature.getBufferCapacityMinimum(protocol, bus, bufferIndex);
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         return retval;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }

      return 0;
   }

   public int getNumberOfElements(int bufferIndex)
   {
      try
      {
         final int retval = feature.getNumberOfElements(protocol, bus, bufferIndex);
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
 
         return retval;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }

      return 0;
   }

   /**
    * Example: after getBufferCapacity(1) returns 2000, setBufferCapacity(1, 2000) returns at the
    * check without a device write. setBufferCapacity(0, 2000) or setBufferCapacity(1, 3000) sends
    * the command and becomes the new cache entry.
    */
   public void setBufferCapacity(int bufferIndex, int bufferSize)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         // Don't re-send the same command twice.
         if (null != lastCapacity && lastCapacity.intValue() == bufferSize && lastCapacityIndex == bufferIndex)
         {
            return;
         }
         
         // The cache is written only after the feature call returns, so a failed write keeps the
         // old entry and the same request will be sent again next time.
         feature.setBufferCapacity(protocol, bus, bufferIndex, bufferSize);
         lastCapacity = new Integer(bufferSize);
         lastCapacityIndex = bufferIndex;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
   }
   
   
   /**
    * Stays null until the first successful read or write of a capacity, which stops the skip check
    * from matching the initial lastCapacityIndex of 0.
    */
   private Integer lastCapacity = null;

   /** The buffer index that lastCapacity belongs to. */
   private int lastCapacityIndex = 0;


}
