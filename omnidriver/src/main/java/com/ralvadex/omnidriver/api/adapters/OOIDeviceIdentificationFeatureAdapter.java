package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.DeviceIdentificationFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature;

/**
 * Adapter for DeviceIdentificationFeature. Getters return 0 or null on failure and setters return
 * nothing, so error code 6 with the exception message is the only failure signal.
 */
public class OOIDeviceIdentificationFeatureAdapter extends FeatureAdapter<DeviceIdentificationFeature>
   implements DeviceIdentificationFeatureInterface
{
   public OOIDeviceIdentificationFeatureAdapter(final DeviceIdentificationFeature feature, final Protocol protocol, final Bus bus, final DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }


   /**
    * Get the original product vendor ID. This method is used by the application to retrieve the original vendor identifier for the device.
    * @return original product vendor identifier
    */
   public  short getOriginalVID()
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         // A short is signed, so a 16-bit identifier of 0x9000 or more comes back negative (0x9000
         // reads as -28672). Mask with 0xFFFF to get the unsigned value.
         return feature.getOriginalVID(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      return 0;
   }

   /**
    * Get the original product identifer (PID). This method is used by the application to retrieve the product identifer for the device.
    * @return product identifier
    */
   public  short getOriginalPID()
   {
      // Unlike getOriginalVID, this getter does not clear the error code first. It changes the
      // code only on failure, setting it to 6.
      try
      {
         return feature.getOriginalPID(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      return 0;
   }

   /**
    * This method returns the original manufacturer string. This method is used by the application to retrieve the original manufacturer for the device.
    * @return original manufacturer string
    */
   public  String getOriginalManufacturerString()
   {
      try
      {
         return feature.getOriginalManufacturerString(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      // Failure yields null, not an empty string.
      return null;
   }

   /**
    * This method returns the original device string. This method is used by the application to retrieve the original device for the device.
    * @return original device string
    */
   public  String getOriginalDeviceString()
   {
      try
      {
         return feature.getOriginalDeviceString(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      return null;
   }

   /**
    * Get the product vendor ID. This method is used by the application to retrieve the vendor identifier for the device.
    * @return vendor identifier.
    */
   public short getVID()
   {
      try
      {
         return feature.getVID(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }


      return 0;
   }

   /**
    * Get the product identifer (PID). This method is used by the application to retrieve the product identifer for the device.
    * @return product identifier
    */
   public short getPID()
   {
      try
      {
         return feature.getPID(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }

      return 0;
   }

   /**
    * Set the product vendor ID. This method is used by the application to dynamically set the vendor identifier for the device.
    * @param vid new vendor identifier.
    */
   public void setVID(final short vid)
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         // The short is passed to the feature unchanged. To write 0x9000, pass (short) 0x9000,
         // which is -28672.
         feature.setVID(protocol, bus, vid);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
   }

   /**
    * Set the product identifer (PID). This method is used by the application to dynamically set the product identifer for the device.
    * @param pid new product identifer.
    */
   public void setPID(final short pid)
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         feature.setPID(protocol, bus, pid);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
   }

   /**
    * This method returns the manufacturer string. This method is used by the application to retrieve the manufacturer for the device.
    * @return manufacturer string
    */
   public String getManufacturerString()
   {
      try
      {
         return feature.getManufacturerString(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }

      return null;
   }

   /**
    * This method returns the device string. This method is used by the application to retrieve the device for the device.
    * @return device string
    */
   public String getDeviceString()
   {
      try
      {
         return feature.getDeviceString(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      
      return null;
   }

   /**
    * This method dynamically sets the manufacturer string. This method is used by the application to set the manufacturer for the device.
    * @param manufacturerString new manufacturer string
    */
   public void setManufacturerString(final String manufacturerString)
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         // The string is handed to the feature as given. Any length limit or null handling belongs
         // to the feature.
         feature.setManufacturerString(protocol, bus, manufacturerString);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
   }

   /**
    * This method dynamically sets the device string. This method is used by the application to set the device for the device.
    * @param deviceString new device string
    */
   public void setDeviceString(final String deviceString)
   {
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      try
      {
         feature.setDeviceString(protocol, bus, deviceString);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
   }

   /**
    * This method returns the state of the detector.
    * @return state of the detector
    */
   public int getDetectorState()
   {
      try
      {
         return feature.getDetectorState(protocol, bus);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
      return 0;
   }

   /**
    * This method sets the state of the detector.
    * @param value new state of the detector
    */
   public void setDetectorState(final int value)
   {
      // The repeat check runs before the try block. A repeated value returns with the error code
      // just cleared to 0 and makes no device call.
      setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
      
      // Don't re-send the same command twice.
      if (detectorSent && value == detector)
      {
         return;
      }
      
      try
      {
         feature.setDetectorState(protocol, bus, value);
         // detector is updated only after the device accepts the value. A failed set keeps the old
         // cached state, so the same value is sent again next time.
         detector = value;
         detectorSent = true;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR,message);
      }
   }
   
   /**
    * This is the last detector state sent successfully, compared by setDetectorState to skip
    * repeats. getDetectorState neither reads nor updates it.
    */
   private int detector = 0;

   /**
    * True once a detector state has been sent successfully, so detector holds a real value.
    */
   private boolean detectorSent = false;
}
