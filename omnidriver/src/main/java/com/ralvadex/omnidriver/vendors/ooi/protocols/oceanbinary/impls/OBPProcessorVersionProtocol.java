/*
 * Reads a processor version from the device as two reply bytes combined into an int. The value is
 * offered either as a Number or as a hexadecimal string. Both public methods call
 * readVersionFromDevice, so each call makes its own device round trip and nothing is cached.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HostInterfaceVersionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ProcessorVersionQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPProcessorVersionProtocol extends ProtocolHelperImpl
	implements HostInterfaceVersionProtocolInterface
{

    public OBPProcessorVersionProtocol() {
        super(new OceanBinaryProtocol());
    }
    
    public Number readVersionNumber(Bus bus)
    	throws ProtocolException
    {
        int value = readVersionFromDevice(bus);
        // Gives the same int value that readVersionString formats, boxed as a Number.
        return new Integer(value);
    }

    public String readVersionString(Bus bus)
    	throws ProtocolException
    {
        int value = readVersionFromDevice(bus);
        // Integer.toHexString gives lowercase hex with no prefix and no leading zeros. For
        // example, 258 becomes "102".
        return Integer.toHexString(value);
    }


    private int readVersionFromDevice(Bus bus)
		throws ProtocolException
	{
        ProcessorVersionQuery exchange = new ProcessorVersionQuery();
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        // Only the first two reply bytes are used. A missing reply, or one shorter than two bytes,
        // is reported as a protocol error before any byte is read.
        if (null == bytes || bytes.length < 2) {
            throw new ProtocolException(
                "Got null or short result for firmware version read");
        }
        // bytes[1] is passed first and bytes[0] second when the two reply bytes are combined into
        // the returned int.
        return ByteRoutines.makeWord(bytes[1], bytes[0]);
    }
    
}
