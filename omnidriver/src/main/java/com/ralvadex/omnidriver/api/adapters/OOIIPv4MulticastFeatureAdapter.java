/*
 * Wraps the vendor IPv4 network feature so that callers get plain return values and an error code
 * instead of exceptions. Every public method does the same three things: it sets the success code,
 * forwards the call with the inherited protocol and bus, and returns the feature's answer. If the
 * feature throws, the method logs the message at severe level, sets the feature-error code with
 * that message, and returns a fallback value in place of a result. Callers therefore need to check
 * the error code to tell a real false, null, -1 or empty list from a failure.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.features.IPv4FeatureInterface;
import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.IPv4Feature;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapts IPv4Feature.Multicast to the public multicast interface. The feature, protocol, bus and
 * logger used below are inherited from FeatureAdapter.
 */
public class OOIIPv4MulticastFeatureAdapter
    extends FeatureAdapter<IPv4Feature.Multicast>
    implements IPv4FeatureInterface.Multicast
{
    public OOIIPv4MulticastFeatureAdapter(IPv4Feature.Multicast feature,
                                 Protocol protocol,
                                 Bus bus,
				 DeviceInterfaceHelper deviceInterface)
    {
	// The feature, protocol and bus given here are the ones every method below forwards to.
	super(feature, protocol, bus, deviceInterface);
    }

    public boolean supportsMulticast()
    {	
	try
	{
	    // The success code is set before the call, so a failure left over from an earlier call
	    // does not carry over. If the call throws, the catch block replaces it with the
	    // feature-error code.
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    // Any exception, checked or unchecked, is caught below, so this method never throws to its
	    // caller.
	    return feature.supportsMulticast(protocol, bus);
	} catch (Exception ex)
	{
	    // The exception text is put into both the log entry and the error message. A null message
	    // shows up as the word "null".
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	    // A false return here cannot be told apart from a device that does not support multicast,
	    // except by the error code.
	    return false;
	}
    }

    public boolean isDHCPEnabled()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.isDHCPEnabled(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	    return false;
	}
    }

    public void setDHCPEnable(boolean enable)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.setDHCPEnable(protocol, bus, enable);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	}
    }

    public List<IPv4SubnetAddress> getIPv4Addresses()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.getIPv4Addresses(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	    // Returns a new empty list on failure, never null, so callers can iterate over the result
	    // without a null check.
	    return new ArrayList<IPv4SubnetAddress>();
	}
    }

    public void addIPv4Address(IPv4SubnetAddress address)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.addIPv4Address(protocol, bus, address);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}
    }

    /**
     * The index is passed through without checking; whether it is in range is left to the feature,
     * and an out-of-range index reaches the caller only as an error code.
     */
    public void removeIPv4Address(int addrIndex)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.removeIPv4Address(protocol, bus, addrIndex);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}
    }

    public IPv4Address getIPv4Gateway()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.getIPv4Gateway(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    // Returns null on failure, so callers must check for null or for the error code before
	    // using the address.
	    return null;
	}
    }

    public void setIPv4Gateway(IPv4Address address)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.setIPv4Gateway(protocol, bus, address);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	}
    }

    public NetworkType getNetworkType()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.getNetworkType(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	    // Returns null on failure, just as the address getters do.
	    return null;
	}
    }

    public boolean isMulticastGroupEnabled()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.isMulticastGroupEnabled(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	    // Returns false on failure, which looks the same as a disabled group.
	    return false;
	}
    }

    public void setMulticastGroupEnabled(boolean enable)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.setMulticastGroupEnabled(protocol, bus, enable);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}
    }

    public IPv4Address getMulticastGroupAddress()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.getMulticastGroupAddress(protocol, bus);	    
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    return null;
	}
    }    

    public void setMulticastGroupAddress(IPv4Address addr)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.setMulticastGroupAddress(protocol, bus, addr);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	}
    }

    public int getMulticastGroupPort()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.getMulticastGroupPort(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    // Returns -1 on failure. The value falls outside the ports a caller would normally set, so
	    // it can serve as a failure marker alongside the error code.
	    return -1;
	}
    }

    public void setMulticastGroupPort(int port)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    feature.setMulticastGroupPort(protocol, bus, port);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	}
    }

    public int getMulticastGroupTimeToLive()
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    return feature.getMulticastGroupTimeToLive(protocol, bus);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
	    // Returns -1 as a failure marker, just as the port getter does.
	    return -1;
	}
    }

    public void setMulticastGroupTimeToLive(int ttl)
    {
	try
	{
	    setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
	    // The TTL is forwarded unchecked, so any range check is left to the feature.
	    feature.setMulticastGroupTimeToLive(protocol, bus, ttl);
	} catch (Exception ex)
	{
	    String message = "WARNING: Internal Error: " + ex.getMessage();
	    logger.severe(message);
	    setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);	    
	}
    }
}
