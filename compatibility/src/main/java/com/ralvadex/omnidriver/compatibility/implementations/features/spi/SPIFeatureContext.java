/*
 * Carries the bytes for one SPI transfer from a control panel to SPIFeature. Only the byte array
 * and the alert list are usable. Every property-handler method throws
 * UnsupportedOperationException, so this context cannot be edited or described through keys.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spi;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class SPIFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{

	public SPIFeatureContext(byte[] data){
		// Keeps the caller's array reference, so later changes to that array show through getData.
		this.data = data;
	}

	public byte[] getData(){
		return data;
	}

	private byte[] data = null;

	public void setContextProperty(String uniqueKey, String value) throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Properties getContextProperties() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String getDescriptionForKey(String uniqueKey) throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Class getValueTypeForKey(String uniqueKey) throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
		{
		throw new UnsupportedOperationException("Not supported yet.");
		}

	public List<DriverAlert> getAlerts()
		{
		// Returns a new empty list on each call; this context raises no alerts.
		return new Vector<DriverAlert>();
		}

}
