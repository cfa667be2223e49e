/*
 * Adapts a throughput feature (spectra count, on-device buffering and back-to-back capacity) to
 * the public interface, forwarding each call and converting exceptions into a logged feature-error
 * code with a false, 0 or no-op result. Each of the three setters keeps the last value written in
 * a private field and returns early when asked to write the same value again. These fields are
 * updated only after the underlying call returns, and no method here is synchronized.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.ThroughputFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.throughput.ThroughputFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOIThroughputFeatureAdapter 
	extends
		FeatureAdapter<ThroughputFeature> 
	implements
		ThroughputFeatureInterface
{
	// constructors
	
	public OOIThroughputFeatureAdapter(
			ThroughputFeature feature, 
			Protocol protocol, 
			Bus bus,
			DeviceInterfaceHelper deviceInterface
			) 
	{
		super( feature, protocol, bus, deviceInterface);
	}
	

	// methods

	// implements ThroughputFeatureInterface
	///////////////////////////////////
	
	public void setSpectraCount( int count )
	{
		// skip redundant writes
		if (lastSpecCount == count)
		{
			// After setSpectraCount(5) succeeds, each later call with 5 returns here without
			// reaching the feature.
			return;
		}
		
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			// This call gets no protocol or bus, unlike the buffer methods below.
			feature.setSpectraCount(count);
			lastSpecCount = count;
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}	
	private int lastSpecCount = 0;
	
	
	public boolean getBufferEnable( )
	{
    	try
    	{
			// Success is set only after the read returns; the result is the same as setting it
			// first, since the catch replaces it on any exception.
			boolean retval = feature.getBufferEnable(protocol, bus);
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return retval;
    	}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return false;
		}
	}

	
	public void setBufferEnable( boolean value )
	{
		// skip redundant writes
		if (lastEnableValid && lastEnable == value)
		{
			// lastEnableValid stops the default false in lastEnable from counting as a real
			// earlier write, so the very first call with false still reaches the device.
			return;
		}

		// The thread assertion sits after the cache check, so a redundant call returns without
		// running it.
		CodeEnforcement.assertNotAWTThread();
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setBufferEnable(protocol, bus, value);
			lastEnable = value;
			lastEnableValid = true;
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	private boolean lastEnable = false;
	private boolean lastEnableValid = false;
	
	
	public void clearBuffer( )
	{
		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.clearBuffer(protocol, bus);
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}

	
	public int getNumberOfElements( )
	{
    	try
    	{
			int retval = feature.getNumberOfElements(protocol, bus);
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			return retval;
    	}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
			return 0;
		}
	}

	
	public void setBacktoBackCapacity( int bufferSize )
	{
		// skip redundant writes
		if (lastCapacity == bufferSize)
		{
			// Same pattern as the spectra count: after a successful write of 256, later calls with
			// 256 stop here.
			return;
		}

		try
		{
			setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
			feature.setB2BCapacity(protocol, bus, bufferSize);
			lastCapacity = bufferSize;
		}
		catch (Exception ex)
		{
			String errMsg = "WARNING: Internal Error: " + ex.getMessage();
			logger.severe(errMsg);
			setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
		}
	}
	private int lastCapacity = 0;
	
}
