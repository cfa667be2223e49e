/*
 * Reads fixed bench properties from a device over the Ocean Binary protocol: ID, serial number,
 * coating, grating, filter, slit width and fiber diameter. Every method follows the same path. It
 * creates a query, looks up a TransferHelper on the bus from the query's hints, and throws
 * ProtocolBusMismatchException if none is found. It then calls queryDevice and decodes the bytes.
 * Text properties are built from the bytes and trimmed. Numeric properties combine the first two
 * bytes into one word. The methods share no state, so they can be called in any order.
 * OBPBenchFXPropertiesProtocol overrides several of them.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.BenchPropertiesProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchCoatingQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchFiberDiameterMicronsQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchFilterQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchGratingQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchIDQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchSerialNumberQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.BenchSlitWidthMicronsQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

public class OBPBenchPropertiesProtocol 
extends ProtocolHelperImpl implements BenchPropertiesProtocolInterface {
    /**
     * Class constructor.
     */
    public OBPBenchPropertiesProtocol() {
        super(new OceanBinaryProtocol());
    }

    @Override
    public String readBenchID(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        // Each call uses a new query object, so no reply data carries over between reads.
        BenchIDQuery exchange = new BenchIDQuery();
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        // A null or zero-length reply is an error for every text property in this class, not an
        // empty string.
        if (null==bytes || bytes.length<1) {
            throw new ProtocolException("Got null or short result for bench ID read");            
        } else {
            // new String(bytes) decodes with the platform default charset. trim then strips
            // leading and trailing characters up to U+0020, which removes NUL padding as well as
            // spaces.
            String id = new String(bytes);
            return id.trim();
        }
    }
    
    @Override
    public String readBenchSerialNumber(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        // The argument is passed straight into the query. OBPBenchFXPropertiesProtocol passes a
        // different value in its override.
        BenchSerialNumberQuery exchange = new BenchSerialNumberQuery(1769728);
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        if (null==bytes || bytes.length<1) {
            throw new ProtocolException("Got null or short result for bench serial number read");            
        } else {
            // The decoding matches readBenchID: default charset, then trim. A reply of only spaces
            // or NULs therefore yields an empty string rather than an exception.
            String serialNumber = new String(bytes);
            return serialNumber.trim();
        }
    }

    @Override
    public String readDetectorCoating(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        BenchCoatingQuery exchange = new BenchCoatingQuery();
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        if (null==bytes || bytes.length<1) {
            throw new ProtocolException("Got null or short result for bench coating read");            
        } else {
            // Same decoding as the other text reads. Only the query type differs.
            String coating = new String(bytes);
            return coating.trim();
        }
    }

    @Override
    public String readGrating(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        BenchGratingQuery exchange = new BenchGratingQuery();
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        if (null==bytes || bytes.length<1) {
            throw new ProtocolException("Got null or short result for bench grating read");            
        } else {
            // Same decoding as the other text reads. Only the query type differs.
            String grating = new String(bytes);
            return grating.trim();
        }
    }

    @Override
    public String readFilter(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        BenchFilterQuery exchange = new BenchFilterQuery();
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        if (null==bytes || bytes.length<1) {
            throw new ProtocolException("Got null or short result for bench filter read");            
        } else {
            // OBPBenchFXPropertiesProtocol also calls this for its detector coating, so its error
            // message reaches that caller as well.
            String filter = new String(bytes);
            return filter.trim();
        }
    }

    @Override
    public int readSlitWidthMicrons(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        BenchSlitWidthMicronsQuery exchange = new BenchSlitWidthMicronsQuery();
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        // One 16-bit word needs two bytes, so a one-byte reply is treated the same as no reply and
        // gets the fallback.
        if (null==bytes || bytes.length<2) {
            // No usable answer: fall back to a default slit width.
            return 25;
        } else {
            // Only bytes 0 and 1 are used, with bytes[1] passed to makeWord first. Any further
            // bytes are ignored.
            int width = (int) ByteRoutines.makeWord(bytes[1], bytes[0]);            
            return width;
        }
    }

    @Override
    public int readFiberDiameterMicrons(Bus bus) throws ProtocolException {
        TransferHelper helper = null;
        BenchFiberDiameterMicronsQuery exchange = new BenchFiberDiameterMicronsQuery();
        helper = bus.getHelper(exchange.getHints());
        if ( null == helper ) {
            throw new ProtocolBusMismatchException(
                "Failed to find a helper to bridge given protocol and bus.");
        }
        byte[] bytes = exchange.queryDevice(helper);
        // Unlike readSlitWidthMicrons, a short reply here raises ProtocolException instead of
        // returning a default.
        if (null==bytes || bytes.length<2) {
            throw new ProtocolException("Got null or short result for bench fiber diameter read");            
        } else {
            // Decoding matches readSlitWidthMicrons: bytes[1] and bytes[0] go to makeWord, and the
            // rest are ignored.
            int width = (int) ByteRoutines.makeWord(bytes[1], bytes[0]);
            return width;
        }
    }
}
