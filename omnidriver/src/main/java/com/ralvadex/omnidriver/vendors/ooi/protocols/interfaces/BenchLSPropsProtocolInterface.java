/*
 * Declares four read-only string queries over a Bus: the device name, the description, the FW
 * string and the MfgDate string.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface BenchLSPropsProtocolInterface {

	String getDeviceName(Bus bus) throws ProtocolException;

	String getDeviceDesc(Bus bus) throws ProtocolException;

	String getDeviceFW(Bus bus) throws ProtocolException;

	String getDeviceMfgDate(Bus bus) throws ProtocolException;
}
