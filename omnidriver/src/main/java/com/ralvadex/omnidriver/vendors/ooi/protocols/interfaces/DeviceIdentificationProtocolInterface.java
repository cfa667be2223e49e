/*
 * Declares identity queries over a Bus: a recovery mode, the VID and PID as shorts, and the
 * manufacturer and device strings. The current VID, PID and strings each have a setter, but their
 * original counterparts are read-only. The detector type here is handled as an int index, not as a
 * DetectorType value.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface DeviceIdentificationProtocolInterface extends ProtocolHelper {

	int getRecoveryMode(Bus bus) throws ProtocolException;

	short getOriginalVID(Bus bus) throws ProtocolException;

	short getOriginalPID(Bus bus) throws ProtocolException;

	String getOriginalManufacturerString(Bus bus) throws ProtocolException;

	String getOriginalDeviceString(Bus bus) throws ProtocolException;

	short getVID(Bus bus) throws ProtocolException;

	short getPID(Bus bus) throws ProtocolException;

	void setVID(Bus bus, short vid) throws ProtocolException;

	void setPID(Bus bus, short pid) throws ProtocolException;

	String getManufacturerString(Bus bus) throws ProtocolException;

	String getDeviceString(Bus bus) throws ProtocolException;

	void setManufacturerString(Bus bus, String str) throws ProtocolException;
	
	void setDeviceString(Bus bus, String str) throws ProtocolException;

	void setDetectorType(Bus bus, int detectorTypeIndex) throws ProtocolException;

	int getDetectorType(Bus bus) throws ProtocolException;
}
