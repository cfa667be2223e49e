package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * This class implements the command needed to set the device specified portion of the device 
 * identification information. 
 */
public class DeviceIdentificationDeviceStringCommand  extends OBPCommandImpl {
    
    /** Creates a new instance of DeviceIdentificationDeviceStringCommand.
     * 
     */
    public DeviceIdentificationDeviceStringCommand() {
        super(0x00000e51);
        hints.add(new OBPControlHint());

    }
    
    
    /** Sets the device string onto the device.
     * @param deviceString - The Device String
     * @param transferHelper - The Transfer Helper
     * @throws ProtocolException - when something is fouled up.
     */
    public void setDeviceString(TransferHelper transferHelper, String deviceString) throws ProtocolException {
        
        // In UTF-8, non-ASCII characters take more than one byte, so the payload length is the
        // encoded length, not the character count. No terminator is added, and a null string
        // throws.
        byte[] data = deviceString.getBytes(Charset.forName("UTF-8"));
        ByteBuffer wrapper = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        byte[] payl = wrapper.array(); 
        payload = payl;
        sendCommandToDevice(transferHelper);
    }
}
