package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.constants.DetectorType;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * This class represents (and creates) a Detector Type Configuration Command. Instances of this
 * class are used to tell the remote protocol handler what the detector actually is.
 */
public class DetectorTypeConfigurationCommand extends OBPCommandImpl {

    /**
     * Creates a new instance of DetectorTypeConfigurationCommand
     */
    public DetectorTypeConfigurationCommand() {
        super(0x001c0010);    // Command Code
        hints.add(new OBPControlHint());
    }


    /**
     * Sends the detector type to the device as a little-endian 32-bit ordinal.
     *
     * @param type
     * @param transferHelper
     * @throws ProtocolException
     */
    public void setDetectorType(TransferHelper transferHelper,
            DetectorType type) throws ProtocolException {
        ByteBuffer wrapper = ByteBuffer.allocate(4);
        // The wire value is the enum ordinal, so reordering or inserting DetectorType constants
        // changes what is sent. Ordinal 2 goes out as {0x02, 0x00, 0x00, 0x00}.
        wrapper.order(ByteOrder.LITTLE_ENDIAN).putInt(type.ordinal());
        byte[] payl = wrapper.array(); 
        
        payload = payl;
        // Sent immediately. A null type throws before anything is written.
        sendCommandToDevice(transferHelper);
    }

}
