/*
 * Writes one wavelength coefficient to the device: writeWavelengthCoefficient packs the order and
 * a float value into the payload and sends it at once through the given helper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

public class WavelengthCoefficientCommand extends OBPCommandImpl {

    public WavelengthCoefficientCommand() {
        super(0x180111);
        hints.add(new OBPControlHint());
    }
    
    public void writeWavelengthCoefficient(TransferHelper helper, int order, float coefficient) throws ProtocolException {
        
        int coeffBytes = Float.floatToIntBits(coefficient);
        byte[] args = new byte[5];
        // The order goes in byte 0, cut to eight bits; bytes 1 to 4 hold the float bits, least
        // significant first.
        args[0] = (byte) order;
        args[1] = (byte) (coeffBytes & 0xFF);
        args[2] = (byte)((coeffBytes >> 8) & 0xFF);
        args[3] = (byte)((coeffBytes >> 16) & 0xFF);
        args[4] = (byte)((coeffBytes >> 24) & 0xFF);
        
        payload = args;
        sendCommandToDevice(helper);

    }
}
