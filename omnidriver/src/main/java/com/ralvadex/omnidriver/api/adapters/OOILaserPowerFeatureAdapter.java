/*
 * Presents the vendor variable-filter feature through the laser-power interface. Filter positions,
 * their limits and markers, and a power-stage flag are read through it, and positions can also be
 * set. Most getters set the success code only after the forwarded call returns. If the call
 * throws, the catch logs the message, sets the feature-error code and returns a fallback value: 0,
 * false, an empty string or true. The setter is the exception: like the other adapters, it sets
 * the success code before the call, and it refuses to run until the thread check has passed.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.LaserPowerFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.filter.VariableFilterFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

public class OOILaserPowerFeatureAdapter
    extends FeatureAdapter<VariableFilterFeature>
    implements LaserPowerFeatureInterface
{
    public OOILaserPowerFeatureAdapter(VariableFilterFeature feature,
                               Protocol protocol,
                               Bus bus,
                               DeviceInterfaceHelper deviceInterface)
    {
        super(feature, protocol, bus, deviceInterface);
    }

    public int getNumberOfFilters() 
    {
        try
        {
            // The filter count is read without protocol or bus, and success is set only once the
            // read has returned.
            int retval = this.feature.getNumberOfFilters();
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
        } 
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Returns 0 on failure, so a caller looping over the filters runs no iterations.
            return 0;
        }
    }

    public void setFilterPosition(int filter, int position)
    {
	// The thread check is outside the try, so anything it throws reaches the caller and no error
	// code is set.
	CodeEnforcement.assertNotAWTThread();

        try
	{
	    this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    this.feature.setFilterPosition(this.protocol, this.bus, 
                          filter, position);	   
            return;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}

    }

    public int getFilterPosition(int filter)
    {
        try
        {
	    // The call comes first, so success is recorded only after a position has actually been
	    // read.
	    int retval = this.feature.getFilterPosition(this.protocol, this.bus, 
                          filter);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    return 0;
	}
    }

    public int getMinimumFilterPosition(int filter)
    {
        try
        {
	    int retval = this.feature.getMinimumFilterPosition(this.protocol, this.bus,
                     filter);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    // Returns 0 on failure, the same value as a real minimum of zero; use the error code to
	    // tell them apart.
	    return 0;
	}
    }

    public int getMaximumFilterPosition(int filter)
    {
        try
        {
	    int retval = this.feature.getMaximumFilterPosition(this.protocol, this.bus, 
                         filter);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);     
	    this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    return 0;
	}
    }

    public boolean hasPositionMarkers(int filter)
    {
        try
        {
	    boolean retval =  this.feature.hasPositionMarkers(this.protocol, this.bus, 
                              filter);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    return false;
	}
    }

    public String getPositionMarker(int filter, int position)
    {
        try
        {
	    String retval =  this.feature.getPositionMarker(this.protocol, this.bus, 
                             filter, position);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}
	// Only the failure path reaches this line, because the try block returns on success. The
	// result is then an empty string.
	return "";
    }

    public boolean getPowerStage()
    {
        try
        {
	    boolean retval = this.feature.getPowerStage(this.protocol, this.bus);
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return retval;
	} 
	catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}

	// Only the failure path reaches this line, so a failed read reports the power stage as true.
	return true;
    }
  
}
