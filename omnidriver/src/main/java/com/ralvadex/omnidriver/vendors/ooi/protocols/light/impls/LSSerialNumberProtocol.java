/*
 * Reads the light source's serial number with the bare device serial-number opcode. The query goes
 * through a TransferHelper found on the bus for the query's hints, and the value after the reply's
 * last delimiter is returned.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges.SingleQuery;

import static com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants.LightOpcode.DEVICE_SN;

public class LSSerialNumberProtocol extends ProtocolHelperImpl implements SerialNumberProtocolInterface
{
    public LSSerialNumberProtocol()
    {
        super(new LightSourceProtocol());
    }
    
    @Override
    public String readSerialNumber(Bus bus) throws ProtocolException 
    {
        SingleQuery exchange = new SingleQuery(DEVICE_SN);
        TransferHelper helper = bus.getHelper(exchange.getHints());
        // A bus without a helper for these hints cannot carry the query, so this fails with
        // ProtocolBusMismatchException before anything is sent.
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                
        return exchange.queryDevice(helper);        
    }

    @Override
    public void writeSerialNumber(Bus bus, String serialNumber) throws ProtocolException 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int getMaximumSerialNumberLengthBytes(Bus bus) throws ProtocolException 
    {
        return 0;
    }
    
}
