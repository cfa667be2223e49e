/*
 * Reads and writes a device's serial number as a String over a Bus and reports the maximum length
 * in bytes, which a caller can check before writing.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface SerialNumberProtocolInterface {
    public String readSerialNumber(Bus bus) throws ProtocolException;
    public void writeSerialNumber(Bus bus, String serialNumber) throws ProtocolException;
    public int getMaximumSerialNumberLengthBytes(Bus bus) throws ProtocolException;
}
