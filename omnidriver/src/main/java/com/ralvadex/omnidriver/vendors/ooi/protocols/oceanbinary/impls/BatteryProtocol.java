package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BatteryProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Battery protocol implementation.
 * 
 */
public class BatteryProtocol extends ProtocolHelperImpl implements BatteryProtocolInterface {

    /**
     * Initialize this Battery protocol.
     */
    public BatteryProtocol() {
        // Set its super object to an OceanBinaryProtocol.
        super(new OceanBinaryProtocol());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasBattery(Bus bus) throws ProtocolException {
        // Presence is probed by reading the charge level. Any ProtocolException from that read is
        // reported as no battery. Runtime exceptions, such as a reply shorter than four bytes,
        // still propagate.
        try {
            getChargeLevel(bus);
            return true;
        } catch (ProtocolException pe) {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getChargeLevel(Bus bus) throws ProtocolException {
        // Create the generic query exchange
        GenericQuery exchange = new GenericQuery(1900544);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        // Without a helper that bridges this exchange's hints to the bus, no transfer is possible,
        // so this fails before anything is sent.
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for battery charge read");
        }
        
        // The bytes go to makeDWord in reverse order, data[3] down to data[0], so the reply is
        // read as a little-endian word. At least four bytes are required, or indexing throws.
        int temp = ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);
        // The word holds IEEE 754 single-precision bits, not an integer count. For example, bits
        // 0x3F400000 decode to 0.75.
        double chargeLevel = Float.intBitsToFloat(temp);
        
        // This scales to a percentage and truncates toward zero, so 0.756 becomes 75. A NaN reply
        // converts to 0.
        return (int) (chargeLevel * 100.0);
    }

    /**
     * {@inheritDoc}
     * The device is not queried; this always reports true.
     */
    @Override
    public boolean isCharging(Bus bus) throws ProtocolException {
        return true;
    }

    /**
     * Reads the battery temperature reported by the device.
     */
    @Override
    public double getTemperature(Bus bus) throws ProtocolException {
        // Create the generic query exchange
        GenericQuery exchange = new GenericQuery(1900546);
      
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for battery temperature read");
        }
        
        // This uses the same little-endian float decoding as getChargeLevel.
        int temp = ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);

        // Unlike the charge level, the temperature is returned unscaled.
        return Float.intBitsToFloat(temp);
    }
    
}
