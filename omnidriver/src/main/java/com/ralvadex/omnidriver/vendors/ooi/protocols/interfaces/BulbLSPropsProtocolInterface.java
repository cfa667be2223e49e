/*
 * Declares bulb queries over a Bus for the name, description and serial number as strings.
 * setTemperatureSensors takes only the bus and returns a String, and initAllBulbs takes no other
 * arguments.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface BulbLSPropsProtocolInterface {

	String getBulbName(Bus bus) throws ProtocolException;

	String getBulbDesc(Bus bus) throws ProtocolException;
	
	String getBulbSerialNo(Bus bus) throws ProtocolException;


	String setTemperatureSensors(Bus bus) throws ProtocolException;

	void initAllBulbs(Bus bus) throws ProtocolException;
}
