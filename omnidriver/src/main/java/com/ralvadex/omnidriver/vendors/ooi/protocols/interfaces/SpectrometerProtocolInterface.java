/*
 * Defines core spectrum acquisition over a Bus: request a spectrum, read it as doubles together
 * with a Metadata object, or read the raw bytes, and set the spectrum mode hint and trigger mode.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.constants.SpectrumModeHint;

public interface SpectrometerProtocolInterface extends ProtocolHelper {
	/**
	 * Takes a Metadata argument besides the bus, unlike the raw read below.
	 */
	public double[] readSpectrum(Bus bus, Metadata metadata) throws ProtocolException;
	/**
	 * Returns bytes with no conversion to doubles, unlike readSpectrum.
	 */
	public byte[] readUnformattedSpectrum(Bus bus) throws ProtocolException;
	public void requestSpectrum(Bus bus) throws ProtocolException;
	public void setSpectrumMode(Bus bus, SpectrumModeHint hint) throws ProtocolException;
	public void setTriggerMode(Bus bus, TriggerMode mode) throws ProtocolException;
}
