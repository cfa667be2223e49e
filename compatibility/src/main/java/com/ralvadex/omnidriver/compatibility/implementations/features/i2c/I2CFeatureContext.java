/*
 * Carries one I2C transfer setting (the bytes to write, the write and read addresses, and the read
 * length) from the control panel to the feature. Values are fixed at construction and only read
 * back. Every property-handler method throws UnsupportedOperationException, and alerts are always
 * an empty list.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.i2c;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class I2CFeatureContext extends FeatureContextImpl implements
		FeatureContextPropertiesHandler {
	public I2CFeatureContext(byte[] data, byte writeAddress, byte readAddress,
			int numBytes) {
		// The array is stored as given and getData returns that same reference, so later changes
		// by the caller show through this context.
		this.data = data;
		this.writeAddress = writeAddress;
		this.readAddress = readAddress;
		this.numBytes = numBytes;
	}

	public byte[] getData() {
		return this.data;
	}

	public int getNumBytes() {
		return this.numBytes;
	}

	public byte getReadAddress() {
		return this.readAddress;
	}

	public byte getWriteAddress() {
		return this.writeAddress;
	}

	private byte[] data = null;
	private int numBytes = 0;
	private byte writeAddress = 0x00;
	private byte readAddress = 0x00;

	public void setContextProperty(String key, String value)
			throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Properties getContextProperties() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public String getDescriptionForKey(String key)
			throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Class getValueTypeForKey(String key)
			throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public ContextPropertyModel getPropertyModel(String key)
			throws FeatureContextPropertyException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public List<DriverAlert> getAlerts() {
		// A new empty Vector on each call, so this context never reports alerts.
		return new Vector<DriverAlert>();
	}
}
