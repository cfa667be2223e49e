/*
 * Reads the light source's identity values: name, description, firmware and manufacture date, each
 * with a single bare opcode. Every getter delegates to getBenchParam. That method wraps the opcode
 * in a SingleQuery, asks the bus for a TransferHelper that fits the query's hints, and returns the
 * reply text after its last delimiter. Calls share no state, so each is an independent round trip.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BenchLSPropsProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.exchanges.SingleQuery;

import static com.ralvadex.omnidriver.vendors.ooi.protocols.light.constants.LightOpcode.*;

public class LSBenchPropProtocol extends ProtocolHelperImpl implements BenchLSPropsProtocolInterface
{
    public LSBenchPropProtocol() 
    {
        // The helper is bound to a new LightSourceProtocol, passed to ProtocolHelperImpl.
        super(new LightSourceProtocol());
    }
    
    @Override
    public String getDeviceName(Bus bus) throws ProtocolException
    {
        return getBenchParam(bus, DEVICE_NAME);
    }

    @Override
    public String getDeviceDesc(Bus bus) throws ProtocolException 
    {
        return getBenchParam(bus, DEVICE_DESC);
    }

    @Override
    public String getDeviceFW(Bus bus) throws ProtocolException 
    {
        return getBenchParam(bus, DEVICE_FW);
    }

    @Override
    public String getDeviceMfgDate(Bus bus) throws ProtocolException 
    {
        return getBenchParam(bus, DEVICE_MFG);
    }       
    
    public String getBenchParam(Bus bus, String command) throws ProtocolException
    {        
        TransferHelper helper = null;
        SingleQuery exchange = new SingleQuery(command);
        
        helper = bus.getHelper(exchange.getHints());
        // A bus without a helper for these hints cannot carry the query, so this fails with
        // ProtocolBusMismatchException before anything is sent.
        if (null == helper)
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
                
        return exchange.queryDevice(helper);   
    }
}
