/*
 * Declares the Raman-specific operations layered on IntegratingSpectrometerFeature. Each method
 * that takes a Protocol and Bus declares FeatureException. The three is...Supported queries and
 * the model-version accessors take neither and throw no checked exception, so callers can use them
 * without a device connection in hand.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface RamanSpectrometerFeature extends IntegratingSpectrometerFeature 
{
	public double[] readRamanShiftsWavenumbers(Protocol protocol, Bus bus) throws FeatureException;
	
	public boolean isInterlockSafe(Protocol protocol, Bus bus) throws FeatureException;
	
	/**
	 * The boolean argument is the only input, so one method both engages and releases the
	 * interlock.
	 */
	public void interlockLaser(Protocol protocol, Bus bus, boolean b) throws FeatureException;
	
	public boolean isAutoIntegrateSupported();
	
	public void setDeviceAutoIntegrate(Protocol protocol, Bus bus, boolean b) throws FeatureException;
	
	public void setScanAveraging(Protocol protocol, Bus bus, int n) throws FeatureException;
	
	public void setMatch(Protocol protocol, Bus bus, boolean b) throws FeatureException;
	
	public boolean isReferenceSpectrumSupported();
	
	public void setVerbose(Protocol protocol, Bus bus, boolean b) throws FeatureException;
	
	public void setReferenceSpectrum(Protocol protocol, Bus bus, boolean b) throws FeatureException;

	public void setReference(Protocol protocol, Bus bus, boolean b) throws FeatureException;
	
	public void setCalibrate(Protocol protocol, Bus bus, boolean b) throws FeatureException;

	/**
	 * Takes an int rather than the boolean the neighbouring setters use.
	 */
	public void setLaserEnable(Protocol protocol, Bus bus, int n) throws FeatureException;

	public void setBaseline(Protocol protocol, Bus bus, boolean b) throws FeatureException;

	public void setRaster(Protocol protocol, Bus bus, boolean b) throws FeatureException;

	public void setMethod(Protocol protocol, Bus bus, boolean b) throws FeatureException;

	public void writeReqCleanSpectrum(Protocol protocol, Bus bus) throws FeatureException;
	
	/**
	 * Returns a double array, like readRamanShiftsWavenumbers, whereas readJsonFormat hands back
	 * raw bytes.
	 */
	public double[] readCleanSpectrum(Protocol protocol, Bus bus) throws FeatureException;

	public boolean isRasterSupported();
	
	public int getModelVersion();  // client has to know what these integers mean
	
	/**
	 * Takes no Protocol or Bus and declares no FeatureException, unlike the device-level setters.
	 */
	public void setModelVersion(int modelVersion);

	public int getMaxLaserLevel(Protocol protocol, Bus bus) throws FeatureException;
	
	public byte[] readJsonFormat(Protocol protocol, Bus bus) throws FeatureException;

	public int getLibCount(Protocol protocol, Bus bus) throws FeatureException;
}
