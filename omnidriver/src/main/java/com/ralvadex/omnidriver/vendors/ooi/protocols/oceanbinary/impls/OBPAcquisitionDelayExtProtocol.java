package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AcquisitionDelayExtProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AcquisitionDelayCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GenericQuery;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Acquisition delay protocol implementation.
 * 
 */
public class OBPAcquisitionDelayExtProtocol extends ProtocolHelperImpl implements
        AcquisitionDelayExtProtocolInterface {

    /**
     * Initialize this acquisition delay protocol.
     */
    public OBPAcquisitionDelayExtProtocol() {
        // Set its super object to an OceanBinaryProtocol.
        super(new OceanBinaryProtocol());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int getAcquisitionDelay(Bus bus) throws ProtocolException {
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(1115392);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        // Each getter resolves its own helper from its exchange's hints, and throws before sending
        // if none matches the bus.
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for acq. delay read");
        }

      	// The reply is a four-byte little-endian integer. For example, bytes 10 27 00 00 read as
      	// 0x2710, which is 10000.
      	return ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMaximumAcquisitionDelay(Bus bus) throws ProtocolException {
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(1115394);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for acq. max read");
        }
            	        
      	// This uses the same four-byte little-endian decoding as getAcquisitionDelay.
      	return ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMinimumAcquisitionDelay(Bus bus) throws ProtocolException {
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(1115393);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for acq. minimum read");
        }
            	        
      	// This uses the same four-byte little-endian decoding as getAcquisitionDelay.
      	return ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIncrementAcquisitionDelay(Bus bus) throws ProtocolException {
    	// Create the generic query exchange
        GenericQuery exchange = new GenericQuery(1115395);
        
        // Get a transfer helper for the respective bus and hints
        TransferHelper helper = bus.getHelper(exchange.getHints());
        if (helper == null) {
          throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // Send the request
        byte[] data = exchange.queryDevice(helper);
        
        // Make sure the result is valid before processing
        if (null == data) {
          throw new ProtocolException("Got null result for acq. incremental read");
        }
            	        
      	// This uses the same four-byte little-endian decoding as getAcquisitionDelay.
      	return ByteRoutines.makeDWord(data[3], data[2], data[1], data[0]);
    }




    /**
     * {@inheritDoc}
     */
    @Override
    public void setAcquisitionDelay(Bus bus, int delayMicros) throws ProtocolException {
        TransferHelper helper = null;
        AcquisitionDelayCommand command = new AcquisitionDelayCommand();
        
        helper = bus.getHelper(command.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The value goes to the command as given. It is not checked here against the minimum,
        // maximum or increment queries above.
        command.setAcquisitionDelayMicroseconds(delayMicros);
        
        command.sendCommandToDevice(helper);
        
    }

}
