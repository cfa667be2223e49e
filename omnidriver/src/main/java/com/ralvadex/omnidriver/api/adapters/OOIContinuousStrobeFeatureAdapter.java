package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.ContinuousStrobeFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/** Adapter for ContinuousStrobeFeature, which inherits from FeatureAdapter */
public class OOIContinuousStrobeFeatureAdapter extends FeatureAdapter<ContinuousStrobeFeature>
   implements ContinuousStrobeFeatureInterface
{
   /**
    * Constructor
    * @param feature reference to feature
    */
   public OOIContinuousStrobeFeatureAdapter(ContinuousStrobeFeature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
   {
      super(feature, protocol, bus, deviceInterface);
   }
   
   /**
    * Get the number of ContinuousStrobe outputs available on this device
    * @return number of ContinuousStrobe outputs, otherwise 0
    */
   public int getNumberOfContinuousStrobeOutputs()
   {
      // Every method here follows one pattern: clear the error code to 0, delegate to the feature,
      // and on any exception log it, set error code 6 with its message, and return a neutral 0 or
      // false.
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         // The output count comes from the feature without passing protocol or bus.
         return feature.getNumberOfContinuousStrobeOutputs();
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
    * Get the current period increment for the specified ContinuousStrobe output. This method retrieves
    * the period increment (in microseconds), as configured in the device. 
    * @param output Zero-indexed output number
    * @return the period increment, in microseconds
    */
   public synchronized int getContinuousStrobePeriodIncrementMicroseconds(int output)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         // The period getters pass only the output index. getContinuousStrobeEnable also passes
         // protocol and bus.
         return feature.getContinuousStrobePeriodIncrementMicroseconds(output);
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
    * Get the current Maximum period for the specified ContinuousStrobe output. This method retrieves
    * the Maximum period (in microseconds), as configured in the device. 
    * @param output Zero-indexed output number
    * @return the Maximum period, in microseconds
    */
   public synchronized int getContinuousStrobePeriodMaximumMicroseconds(int output)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         return feature.getContinuousStrobePeriodMaximumMicroseconds(output);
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
    * Get the current Minimum period for the specified ContinuousStrobe output. This method retrieves
    * the Minimum period (in microseconds), as configured in the device. 
    * @param output Zero-indexed output number
    * @return the Minimum period, in microseconds
    */
   public synchronized int getContinuousStrobePeriodMinimumMicroseconds(int output)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         return feature.getContinuousStrobePeriodMinimumMicroseconds(output);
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
    * Get the current period for the specified ContinuousStrobe output. This method retrieves
    * the period (in microseconds), as configured in the device. 
    * @param output Zero-indexed output number
    * @return the period, in microseconds
    */
   public synchronized int getContinuousStrobePeriodMicroseconds(int output)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         return feature.getContinuousStrobePeriodMicroseconds(output);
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
    * This method retrieves the current enabled state for the specified ContinuousStrobe output: 
    * enabled or disabled. 
    * @param output Zero-indexed output number
    * @return true if the specified output is enabled
    */
   public synchronized boolean getContinuousStrobeEnable(int output)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         // Returns false both when the output is disabled and when the call fails, so check the
         // error code to tell the two apart.
         return feature.getContinuousStrobeEnable(protocol, bus, output);
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
      return false;
   }

   /**
    * This method sets the current enabled state for the specified external ContinuousStrobe output: 
    * enabled or disabled.
    * @param output Zero-indexed output number
    * @param enable true to enable the specified output
    */
   public void setContinuousStrobeEnable(int output, boolean enable)
   {
      // The AWT event thread check runs before anything else, including the error code reset.
      CodeEnforcement.assertNotAWTThread();
      
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         // Don't re-send the same command twice.
         if (output == lastEnableOutput && enable == lastEnable)
         {
            return;
         }         

         // The cached value changes only after the feature call returns. A failed send leaves it
         // as it was, so the same value is sent again on the next call.
         feature.setContinuousStrobeEnable(protocol, bus, output, enable);
         lastEnable = enable;
         lastEnableOutput = output;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }      
   }

   /**
    * This method sets the period for the specified ContinuousStrobe output.
    * @param output Zero-indexed output number
    * @param delayMicros the period, in microseconds
    */
   public synchronized void setContinuousStrobePeriodMicroseconds(int output, int delayMicros)
   {
      // This setter is synchronized, unlike the enable and width setters. It takes the adapter's
      // lock, so it runs serially with the synchronized period getters.
      CodeEnforcement.assertNotAWTThread();
      
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         // Don't re-send the same command twice.
         if (output == lastDelayOutput && delayMicros == lastDelayMicros)
         {
            return;
         }         

         // lastDelayMicros is updated only on success, so a failed period change is retried when
         // the same value is requested again.
         feature.setContinuousStrobePeriodMicroseconds(protocol, bus, output, delayMicros);
         lastDelayMicros = delayMicros;
         lastDelayOutput = output;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }
   }

   /**
    * Returns the ContinuousStrobe width (in microseconds), if supported by the specified output. 
    * You can verify support with boolean hasPulseWidth()
    * @param output Zero-indexed output number
    * @return the ContinuousStrobe width (in microseconds) for the specified output, or 0 on error
    */
   public int getContinuousStrobeWidth(int output)
   {
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

         return feature.getContinuousStrobeWidth(output);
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
    * Sets the ContinuousStrobe width (in microseconds), if supported by the specified output. 
    * (You can verify support with boolean hasPulseWidth().)
    * @param output Zero-indexed output number
    * @param widthMicros the ContinuousStrobe output width, in microseconds
    */
   public void setContinuousStrobeWidth(int output, int widthMicros)
   {
      // The width is sent even if hasPulseWidth is false for this output. The outcome is left to
      // the feature and surfaces as error code 6 if it throws.
      CodeEnforcement.assertNotAWTThread();
      
      try
      {
         setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
         
         // Don't re-send the same command twice.
         if (output == lastWidthOutput && widthMicros == lastWidthMicros)
         {
            return;
         }         

         // lastWidthMicros is updated only after the feature accepts the width.
         feature.setContinuousStrobeWidth(protocol, bus, output, widthMicros);
         lastWidthMicros = widthMicros;
         lastWidthOutput = output;
      }
      catch (Exception ex)
      {
         final String message = "WARNING: Internal Error: " + ex.getMessage();
         logger.severe(message);
         setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
      }      
   }

   /**
    * Tests whether the specified ContinuousStrobe output supports configurable pulse width. 
    * @param output Zero-indexed output number
    * @return true if the ContinuousStrobe output supports pulse width
    */
   public boolean hasPulseWidth(int output)
   {
      // There is no try/catch and no error code reset here. An exception from the feature reaches
      // the caller, and the error code keeps whatever the previous call left.
      return feature.hasPulseWidth(output);
   }

   /// Maintained for performance (should not re-send the same commands)

   private int lastDelayMicros = 0;

   private int lastDelayOutput = -1;

   /**
    * These hold the last values sent successfully. Each setter compares against its field before
    * any device call and updates it only after the call succeeds.
    */
   private int lastWidthMicros = 0;

   private int lastWidthOutput = -1;

   private boolean lastEnable;

   private int lastEnableOutput = -1;
}
