/*
 * Variant of OBPBenchPropertiesProtocol whose serial number read uses its own query argument. When
 * the device returns nothing, this read writes the default "FX0000" to the device and returns it.
 * Bench ID reuses the serial number and detector coating reuses the inherited filter read. Fiber
 * diameter is a constant, and all other reads come unchanged from the parent.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchSerialNumberQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericStringCommand;

public class OBPBenchFXPropertiesProtocol 
extends OBPBenchPropertiesProtocol {

    @Override
    public String readBenchSerialNumber(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        // This argument differs from the 1769728 the parent passes, so this override queries with
        // a different value than OBPBenchPropertiesProtocol.readBenchSerialNumber.
        BenchSerialNumberQuery exchange = new BenchSerialNumberQuery(1771264);
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        if (null==bytes || bytes.length<1) {
            // No serial number read back: write a default one to the device and return it.
            GenericStringCommand command = new GenericStringCommand(1771280, "FX0000");
            // The string is prepared on the command before it is sent. The written literal and the
            // returned literal are the same, so the caller sees exactly what was stored.
            command.setString();
            command.sendCommandToDevice(helper);
            return "FX0000";
        } else {
            String serialNumber = new String(bytes);
            return serialNumber.trim();
        }
    }

    @Override
    public String readBenchID(Bus bus) throws ProtocolException {
        // Bench ID equals the serial number here. A device with no serial therefore also gets the
        // default written through this call.
        return readBenchSerialNumber(bus);
    }
    
    @Override
    public String readDetectorCoating(Bus bus) throws ProtocolException {
        // Coating comes from the inherited filter query. A null or empty filter reply raises
        // ProtocolException from readFilter, without the default-writing fallback.
        return readFilter(bus);
    }


    /**
     * Returns a fixed default value instead of querying the device.
     */
    @Override
    public int readFiberDiameterMicrons(Bus bus) throws ProtocolException {
        return 1;
    }    
}
