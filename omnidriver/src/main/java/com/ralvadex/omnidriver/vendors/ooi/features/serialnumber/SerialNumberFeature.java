package com.ralvadex.omnidriver.vendors.ooi.features.serialnumber;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.ModulePropertiesProvider;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Serial number read and write over a protocol and bus. It also provides module properties, so the
 * serial number can be listed with other module data.
 */
public interface SerialNumberFeature extends Feature, FeatureInterfaceProvider, ModulePropertiesProvider
{
	/**
	 * @return Maximum serial number length bytes
	 */
	public int getMaximumSerialNumberLengthBytes(Protocol protocolHelper, Bus bus)
			throws FeatureException;

	/**
	 * @return A string representing the serial number
	 */
	public String readSerialNumber(Protocol protocolHelper, Bus bus)
			throws FeatureException;

	/**
	 * @param serialNumber A string representing the serial number
	 */
	public void writeSerialNumber(Protocol protocolHelper, Bus bus, String serialNumber)
			throws FeatureException;

}
