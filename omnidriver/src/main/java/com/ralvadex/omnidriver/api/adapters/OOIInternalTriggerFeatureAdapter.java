/*
 * Exposes the vendor internal-trigger feature through the public trigger interface. Each output is
 * chosen by an int index that is passed straight through. The getters and setters that use the
 * device forward the call with the inherited protocol and bus. They turn any exception into a
 * logged message, the feature-error code and a fallback value: an empty set, UNDEFINED or 0. Two
 * kinds of call behave differently. The selector count is forwarded with no error handling at all.
 * The period limit queries catch only FeatureException and pass no protocol or bus.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.TriggerSource;
import com.ralvadex.omnidriver.api.features.InternalTriggerFeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.internaltrigger.InternalTriggerFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.HashSet;
import java.util.Set;

public class OOIInternalTriggerFeatureAdapter
    extends FeatureAdapter<InternalTriggerFeature>
    implements InternalTriggerFeatureInterface
{
    public OOIInternalTriggerFeatureAdapter
        (InternalTriggerFeature feature,
         Protocol protocol,
         Bus bus,
         DeviceInterfaceHelper deviceInterface)
    {
        super(feature, protocol, bus, deviceInterface);
    }

    public int getNumberOfTriggerSourceSelectors()
    {
	// No try block and no error-code update: an exception thrown here reaches the caller, and the
	// error code keeps whatever value the last call left.
	return this.feature.getNumberOfTriggerSourceSelectors();
    }

    public Set<TriggerSource> getAllTriggerSources(int output)
    {
	// Here the success code is set before the try, not inside it. Either placement has the same
	// effect, because only the forwarded call can throw.
	this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	try
	{
	    return this.feature.getAllTriggerSources(this.protocol,
						     this.bus,
						     output);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    // Returns a new empty set on failure, not null.
	    return new HashSet<TriggerSource>();
	}
    }

    public TriggerSource getTriggerSource(int output)
    {
        this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try
        {
            return this.feature.getTriggerSource(this.protocol, this.bus, output);
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Returns UNDEFINED on failure, so callers get a usable enum value and not null.
            return TriggerSource.UNDEFINED;
        }
    }

    public void setTriggerSource(int output, TriggerSource source)
    {
        this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);

	// This check runs after the success code is set and outside the try, so anything it throws
	// goes to the caller and is not turned into an error code.
	CodeEnforcement.assertNotAWTThread();
        try
        {
            this.feature.setTriggerSource(this.protocol, this.bus, output, source);
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }

    }

    public void setInternalTriggerPeriodMicroseconds(int output, int microseconds)
    {
	// In this setter the thread check comes before the success code is set, so if the check
	// throws, the earlier error code is left unchanged.
	CodeEnforcement.assertNotAWTThread();
	this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try
        {
            this.feature.setInternalTriggerPeriodMicroseconds(this.protocol, this.bus,
							      output, microseconds);
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    public int getInternalTriggerPeriodMicroseconds(int output)
    {
        this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try
        {
            return this.feature.getInternalTriggerPeriodMicroseconds(this.protocol, this.bus, output);
        }
        catch (Exception ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // A failure returns 0, which is not a usable period value, so callers should check the
            // error code.
            return 0;
        }
    }

    public int getInternalTriggerPeriodMinimumMicroseconds(int output)
    {
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try
        {
            // Only the output index is passed, with no protocol or bus. The catch below handles
            // only FeatureException, so any other exception, including a runtime one, goes
            // straight to the caller.
            return feature.getInternalTriggerPeriodMinimumMicroseconds(output);
        }
        catch (FeatureException ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // Returns 0 on failure. The maximum and increment queries below do the same.
            return 0;
        }
    }

    public int getInternalTriggerPeriodMaximumMicroseconds(int output)
    {
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try
        {
            return feature.getInternalTriggerPeriodMaximumMicroseconds(output);
        }
        catch (FeatureException ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    public int getInternalTriggerPeriodIncrementMicroseconds(int output)
    {
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        try
        {
            return feature.getInternalTriggerPeriodIncrementMicroseconds(output);
        }
        catch (FeatureException ex)
        {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

}
