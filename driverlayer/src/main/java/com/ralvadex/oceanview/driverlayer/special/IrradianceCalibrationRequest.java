/*
 * Request holding an action, READ by default, and one irradiance calibration. The calibration
 * pairs x and y axes, which start as empty wavelength and microjoules-per-count arrays, with
 * validity flags and a collection area. Callers edit it through getCalibration, and
 * getCalibrationAsData packs it into a data object.
 */
package com.ralvadex.oceanview.driverlayer.special;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.AbsIrradCalData;
import com.ralvadex.oceanview.driverlayer.data.named.MicroJoulesPerCount;
import com.ralvadex.oceanview.driverlayer.data.named.Wavelengths;
import com.ralvadex.oceanview.driverlayer.data.named.interfaces.DoubleArrayProvider;

public class IrradianceCalibrationRequest implements SpecialDeviceRequest {
  public enum Action {
    READ,
    WRITE,
  }
  
  private Action action = Action.READ;
  
  /**
   * Created with the request and never reassigned, so every getCalibration call returns this same
   * instance and sees earlier changes.
   */
  private IrradianceCalibration irradCal = new IrradianceCalibration();

  public IrradianceCalibrationRequest() {
    
  }
  
  public Action getAction() {
    return action;
  }

  public void setAction(Action act) {
    action = act;
  }
  
  public IrradianceCalibration getCalibration() {
    return irradCal;
  }

  /**
   * This is an inner class, not a static one, so each instance must be created through an
   * enclosing request.
   */
  public class IrradianceCalibration {
    private NamedQuantity xAxis;
    private NamedQuantity yAxis;
    private boolean calibrationValid;
    private double collectionArea = 0.0;
    private boolean collectionAreaValid = false;
    
    public IrradianceCalibration() {
      xAxis = new Wavelengths(new double[0]);
      yAxis = new MicroJoulesPerCount(new double[0]);
    }
    
    public Data getCalibrationAsData() {
      int length;
      // The point count comes only from the y axis. A y axis that cannot supply a double array
      // gives 0, and the x axis length is never checked.
      if (yAxis instanceof DoubleArrayProvider) {
        double[] y = ((DoubleArrayProvider)yAxis).getAsDoubleArray();
        length = y.length;
      } else {
        length = 0;
      }
      return new AbsIrradCalData(xAxis,yAxis,length,new Timestamp());
    }

    public NamedQuantity getXAxis() {
      return xAxis;
    }

    public NamedQuantity getYAxis() {
      return yAxis;
    }

    public boolean isCalibrationValid() {
      return calibrationValid;
    }

    public void setCalibrationValid(boolean valid) {
      calibrationValid = valid;
    }
    
    public boolean isCollectionAreaValid() {
      return collectionAreaValid;
    }
    
    public double getCollectionArea() {
      return collectionArea;
    }
    
    public void setYAxis(NamedQuantity y) {
      yAxis = y;
    }

    public void setXAxis(NamedQuantity x) {
      xAxis = x;
    }

    public void setCollectionAreaValid(boolean valid) {
      collectionAreaValid = valid;
    }
    
    public void setCollectionArea(double area) {
      collectionArea = area;
      // Setting an area also marks it valid; only setCollectionAreaValid(false) clears the flag
      // again.
      collectionAreaValid = true;
    }
  }
}
