/*
 * Declares the controls a Raman spectrometer protocol exposes over a Bus: processing toggles,
 * laser and interlock control, averaging, integration time, shutter closing, and reading raw,
 * cleaned or JSON results. Reading a spectrum is split into separate request and read calls, for
 * ordinary and cleaned spectra alike. Every method takes the bus first and signals failure with
 * ProtocolException.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface RamanSpectrometerProtocolInterface extends ProtocolHelper
{
	public void setRefSpectrum(Bus bus, boolean on) throws ProtocolException;
	
	public void setDeviceIntegrate(Bus bus, boolean on) throws ProtocolException;

	public void setMethod(Bus bus, boolean on) throws ProtocolException;

	public void requestCleanSpectrum(Bus bus) throws ProtocolException;

	/**
	 * Returns the JSON reply as raw bytes, so turning it into text is left to the caller.
	 */
	public byte[] readJson(Bus bus) throws ProtocolException;

	public void setScansToAve(Bus bus, int scans) throws ProtocolException;

	/**
	 * Returns the level as an int; this interface sets no range for it.
	 */
	public int getMaxLaserLevel(Bus bus) throws ProtocolException;

	public boolean isInterlockSafe(Bus bus) throws ProtocolException;

	public void interlockLaser(Bus bus, boolean b) throws ProtocolException;

	public void setMatching(Bus bus, boolean b) throws ProtocolException;

	public void setSoftware(Bus bus, boolean b) throws ProtocolException;

	public void setVerbose(Bus bus, boolean b) throws ProtocolException;
	
	public void setCalibrating(Bus bus, boolean b) throws ProtocolException;
	
	public void setReferencing(Bus bus, boolean b) throws ProtocolException;

	public int readLibCount(Bus bus) throws ProtocolException;
	
	public void closeShutterWheel(Bus bus) throws ProtocolException;

	public void setBaselining(Bus bus, boolean b) throws ProtocolException;

	public void setRastering(Bus bus, boolean b) throws ProtocolException;

	/**
	 * Takes an int instead of the boolean that the other on/off setters here use.
	 */
	public void setLaserEnable(Bus bus, int usesLaser) throws ProtocolException;

	/**
	 * Cleaned and ordinary spectra both come back as double arrays, each with its own request
	 * call.
	 */
	public double[] readCleanSpectrum(Bus bus) throws ProtocolException;

	public double[] readSpectrum(Bus bus) throws ProtocolException;

	public void requestSpectrum(Bus bus) throws ProtocolException;

	/**
	 * Integration time is a long, so values beyond the int range fit.
	 */
	public void setIntegrationTimeMicroseconds(Bus bus, long param) throws ProtocolException;
}
