package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

/**
 * This class implements the device identification manufacturer string command.
 */
public class DeviceIdentificationManufacturerStringCommand extends OBPCommandImpl {
    
    /**
     * Creates a new instance of DeviceIdentificationManufacturerStringCommand.
     */
    public DeviceIdentificationManufacturerStringCommand() {
        super(0x00000e50);  
        hints.add(new OBPControlHint());

    }
    
    
    /** Writes the manufacturer string.
     * @param manufacturerString
     * @param transferHelper
     * @throws ProtocolException
     */
    public void setManufacturerString(TransferHelper transferHelper, String manufacturerString) throws ProtocolException {
        
        // In UTF-8, non-ASCII characters take more than one byte, so the payload length is the
        // encoded length, not the character count. No terminator is added, and a null string
        // throws.
        byte[] data = manufacturerString.getBytes(Charset.forName("UTF-8"));
        ByteBuffer wrapper = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        byte[] payl = wrapper.array(); 
        payload = payl;
        // Sent immediately rather than only preparing a payload.
        sendCommandToDevice(transferHelper);
    }
}
