package com.ralvadex.oceanview.driverlayer.utility;

import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.DriverAlertProvider;

import java.util.List;
import java.util.Vector;

/**
 * A class which provides information about an acquisition before the
 * acquisition is actually performed.
 *
 */
public class AcquisitionReadiness implements DriverAlertProvider
{
   /**
    * The given alert list is kept by reference, not copied. A null list becomes an empty Vector,
    * so getDriverAlerts never returns null. A null seconds value marks the time as not estimable.
    */
   public AcquisitionReadiness(boolean ready, Double seconds, List<DriverAlert> driverAlerts)
   {
      this.ready = ready;
      acquisitionTimeSeconds = seconds;
      if (null == driverAlerts)
      {
         this.driverAlerts = new Vector<>();
      }
      else
      {
         this.driverAlerts = driverAlerts;
      }
   }
   
   /**
    * True if the device can estimate the acquisition time in seconds
    * 
    */
   public boolean canEstimateAcquisitionTime()
   {
      return (null != acquisitionTimeSeconds);
   }
   
   /**
    * Returns the acquisition time in seconds; only valid if
    * canEstimateAcquisitionTime() returns true
    * 
    */
   public double getAcquisitionTimeEstimateSeconds()
   {
      // Unboxing a null value throws NullPointerException here, so check
      // canEstimateAcquisitionTime first.
      return acquisitionTimeSeconds;
   }
   
   /**
    * Returns true if it is possible to begin an acquisition using the
    * current configuration of the AcquisitionEngine.
    *
    */
   public boolean isReadyToAcquire()
   {
      return ready;
   }
   
   @Override
   public List<DriverAlert> getDriverAlerts()
   {
      return driverAlerts;
   }
   
   /**
    * In seconds. Null if a time cannot be estimated
    */
   protected Double acquisitionTimeSeconds = 0.0d;
   protected boolean ready;
   protected List<DriverAlert> driverAlerts = new Vector<>();
}
