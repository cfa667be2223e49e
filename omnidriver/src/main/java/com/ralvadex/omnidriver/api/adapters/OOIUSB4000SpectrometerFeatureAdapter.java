/*
 * Extends the spectrometer adapter with spectrum-mode support: listing the available modes,
 * reading the current one and selecting a new one. Each method runs the thread assertion and calls
 * the wrapped feature over the protocol and bus. It marks success only once that call has
 * returned. On any exception it logs, stores the feature-error code and falls back to an empty
 * list, null or no change.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.api.features.SpectrumTypeFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.USB4KSpectrometerFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.ArrayList;
import java.util.List;

public class OOIUSB4000SpectrometerFeatureAdapter
			extends OOISpectrometerFeatureAdapter<USB4KSpectrometerFeature>
			implements SpectrumTypeFeatureInterface
{
	// constructors
	
	public OOIUSB4000SpectrometerFeatureAdapter(
			USB4KSpectrometerFeature feature,
			Protocol protocol,
			Bus bus,
			DeviceInterfaceHelper deviceInterface
			) 
	{
		super(feature, protocol, bus, deviceInterface);
	}
	/**
	 * Also hands a primary feature descriptor to the base class; this class does nothing further
	 * with it.
	 */
	public OOIUSB4000SpectrometerFeatureAdapter
	(
		USB4KSpectrometerFeature feature, 
		Protocol protocol, 
		Bus bus,
		DeviceInterfaceHelper deviceInterface,
		PrimaryFeatureDescriptor primary
	) 
	{
		super(feature, protocol, bus, deviceInterface, primary);
	}
	

	// methods

	// implements SpectrumTypeFeatureInterface
	//////////////////////////////////////////
	
	public List<SpectrumMode> getSpectrumModes( )
	{
		CodeEnforcement.assertNotAWTThread();
		
        try
        {
        	List<SpectrumMode> retval = feature.getSpectrumModes(protocol, bus);
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	return retval;
        }
        catch (Exception ex)
        {
        	String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
            // A fresh empty list rather than null, so callers can iterate the result even on
            // failure.
            return new ArrayList<>();
        }
	}

	
	public SpectrumMode getSpectrumMode( )
	{
		CodeEnforcement.assertNotAWTThread();
        try
        {
        	SpectrumMode retval = feature.getSpectrumMode(protocol, bus);
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        	return retval;
        }
        catch (Exception ex)
        {
        	String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
            // On failure this returns null, which the caller must handle together with the error
            // code.
            return null;
        }
	}

	
	public void setSpectrumMode( SpectrumMode mode )
	{
		CodeEnforcement.assertNotAWTThread();
        try
        {
        	// The mode goes through unchecked, null included; success is recorded only if the
        	// feature returns without throwing.
        	feature.setSpectrumMode(protocol, bus, mode);
        	setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        }
        catch (Exception ex)
        {
        	String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
        }
	}

}
