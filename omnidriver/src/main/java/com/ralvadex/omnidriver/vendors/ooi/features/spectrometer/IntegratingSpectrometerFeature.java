/*
 * Declares a spectrometer channel that acquires by integration: set the time, request a spectrum,
 * then read its counts once the wait described on writeRequestSpectrum has passed. It also gives
 * the detector's count ceiling and the time step, so callers can scale readings and round
 * integration times.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface IntegratingSpectrometerFeature extends 
			    Feature,
			    FeatureInterfaceProvider, 
			    SpectrometerChannel, 
			    ModulePropertiesProvider
{
    /**
     * The time is in microseconds; an implementation may reject a value with
     * IllegalArgumentException.
     */
    public void setIntegrationTime(Protocol protocol, Bus bus, long micros) throws FeatureException,IllegalArgumentException;

    // Following a call to writeRequestSpectrum, the caller must wait until the integration delay plus integration time has elapsed before calling readSpectrumCounts.
    public void writeRequestSpectrum(Protocol protocol, Bus bus) throws FeatureException;

    public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata md) throws FeatureException;

    public int getMaxIntensityCounts();

    public long getIntegrationTimeIncrementMicroseconds();
}
