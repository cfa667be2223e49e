/*
 * Extends the integrating spectrometer contract with raw byte spectra, per-channel wavelength
 * reads, trigger mode control and a stability-scan flag.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

import java.util.Set;

public interface SpectrometerFeature extends IntegratingSpectrometerFeature {
	
  public byte[]         getUnformattedSpectrum(Protocol proto, Bus bus)	throws FeatureException;
  public byte[]         readUnformattedSpectrum(Protocol proto, Bus bus) throws FeatureException;
  public double []      readWavelengthsNanometers(Protocol proto, Bus bus, int channel) throws FeatureException;
  public void           setTriggerMode(Protocol control, Bus bus, TriggerMode mode)	throws FeatureException, IllegalArgumentException;
  public TriggerMode    getTriggerMode(Protocol control, Bus bus) throws FeatureException;
  public Set<TriggerMode> getSupportedTriggerModes();
  public boolean        needsStabilityScan();  
  /**
   * By default this does nothing, so an implementation without a detector state accepts any value
   * silently.
   */
  public default void setDetectorState(int state) throws FeatureException{
  	
  }
  
  /**
   * By default this returns 0, matching the setter that does nothing.
   */
  public default int getDetectorState() throws FeatureException{
  	return 0;
  }
}
