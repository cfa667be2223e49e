/*
 * Exposes the device's Wi-Fi settings through the public interface: network name, mode, security
 * type, passphrase, MAC address, link type and the DHCP server with its base address. Each getter
 * and setter forwards one call to the wrapped feature object with the protocol and bus and records
 * success before that call. On any exception it logs, stores the feature-error code with the
 * message and returns null, false or nothing. Nothing is cached, no method is synchronized and
 * none runs the thread assertion, so every call reaches the feature object on the caller's thread.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.DataLinkType;
import com.ralvadex.omnidriver.api.constants.WiFiMode;
import com.ralvadex.omnidriver.api.constants.WiFiSecurity;
import com.ralvadex.omnidriver.api.features.WiFiFeatureInterface;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.api.types.WiFiPassphrase;
import com.ralvadex.omnidriver.api.types.WiFiSSID;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.WiFiFeature;

public class OOIWiFiFeatureAdapter 
	extends
		FeatureAdapter<WiFiFeature>

	implements
		WiFiFeatureInterface
{

	// constructor
	
	public OOIWiFiFeatureAdapter
	(
		WiFiFeature feature, 
		Protocol protocol, 
		Bus bus,
		DeviceInterfaceHelper deviceInterface
	) 
	{
		super(feature, protocol, bus, deviceInterface);
	}
	

	// methods
	
	public WiFiSSID getSSID()
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// Every object getter in this class returns null on failure, so test the error code
    		// before using the SSID.
    		return feature.getSSID(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		// If the exception has no message, string concatenation makes the logged text end in
    		// the word null.
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return null;
    	}
	}
	
	public void setSSID( WiFiSSID id )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// The SSID is passed through unchecked; any rejection arrives as an exception from the
    		// feature and ends as the feature-error code.
    		feature.setSSID(protocol, bus, id);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}
	
	public WiFiMode getWiFiMode()
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.getWiFiMode(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return null;
    	}
	}
	
	public void setWiFiMode( WiFiMode mode )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// A null mode is forwarded as is; what happens then depends on the feature.
    		feature.setWiFiMode(protocol, bus, mode);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}


	public WiFiSecurity getWiFiSecurity( )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.getWiFiSecurity(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return null;
    	}
	}


	public void setWiFiSecurity( WiFiSecurity mode )
	{	
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		feature.setWiFiSecurity(protocol, bus, mode);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}


	/**
	 * No matching getter exists, so the passphrase can only be written through this class, never
	 * read back.
	 */
	public void setWiFiPassphrase( WiFiPassphrase passPhrase )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		feature.setWiFiPassphrase(protocol, bus, passPhrase);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}


	public EthernetMACAddress getMACAddress()
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.getMACAddress(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return null;
    	}
	}
	
	
	public void setMACAddress( EthernetMACAddress addr )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// As with the other setters, success is set before the write, so a normal return
    		// leaves it standing and an exception replaces it.
    		feature.setMACAddress(protocol, bus, addr);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}


	public DataLinkType getDataLinkType()
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.getDataLinkType(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return null;
    	}
	}

	
	/**
	 * false is both a real answer and the failure result, so only the error code tells them apart.
	 */
	public boolean isDhcpServer( )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.isDhcpServer(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return false;
    	}
	}
	

	public void setDhcpServer( boolean enable )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		feature.setDhcpServer(protocol, bus, enable);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}
	
	
	public IPv4SubnetAddress getDhcpBaseAddress()
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		return feature.getDhcpBaseAddress(protocol, bus);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    		return null;
    	}
	}
	
	
	public void setDhcpBaseAddress( IPv4SubnetAddress address )
	{
		try
    	{
    		setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
    		// Setters here never read the value back, so confirming a change takes a following
    		// getDhcpBaseAddress call and a check of its error code.
    		feature.setDhcpBaseAddress(protocol, bus, address);
    	}
    	catch (Exception ex)
    	{
    		String errMsg =  "WARNING: Internal Error: " + ex.getMessage();
    		logger.severe(errMsg);
    		setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, errMsg);
    	}
	}
}
