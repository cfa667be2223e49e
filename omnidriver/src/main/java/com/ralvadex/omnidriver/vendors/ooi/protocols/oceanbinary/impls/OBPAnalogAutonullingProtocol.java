/*
 * Reads and writes the analog autonulling offset and reference counts of a device, and reads the
 * constraint objects for both, over a given bus. Each method creates the matching exchange,
 * obtains a TransferHelper for that exchange's hints, throws ProtocolBusMismatchException when the
 * bus offers none, and then hands the helper to the exchange, which performs the transfer and any
 * decoding. Setters and getters come in offset and reference pairs that share no state in this
 * class, so a value written with one call is only seen again by querying the device.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.OffsetConstraints;
import com.ralvadex.omnidriver.common.data.ReferenceConstraints;
import com.ralvadex.omnidriver.common.data.SpectrumUpdateData;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogAutonullingProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogAutonullingOffsetConstraintsQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogAutonullingOffsetCountCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogAutonullingOffsetCountQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogAutonullingReferenceConstraintsQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogAutonullingReferenceCountCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AnalogAutonullingReferenceCountQuery;

/**
 * Analog Autonulling protocol implementation.
 * 
 */
public class OBPAnalogAutonullingProtocol extends ProtocolHelperImpl implements
        AnalogAutonullingProtocolInterface {

    /**
     * Initialize this Analog Autonulling protocol.
     */
    public OBPAnalogAutonullingProtocol() {
        // Set its super object to an OceanBinaryProtocol.
        super(new OceanBinaryProtocol());
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setOffsetCount(Bus bus, int offsetVoltage) throws ProtocolException {
    	// A new command object is built for every call, so no earlier value is carried over into
    	// this write.
    	AnalogAutonullingOffsetCountCommand command = new AnalogAutonullingOffsetCountCommand();
    	
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The int argument goes to the command unchanged, together with the helper. The command
        // sends it itself, and this class does no range check.
        command.setOffsetCount(helper, offsetVoltage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setReferenceCount(Bus bus, int gainVoltage) throws ProtocolException {
    	AnalogAutonullingReferenceCountCommand command = new AnalogAutonullingReferenceCountCommand();
    	
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // As with the offset, the reference value goes to the command unchanged along with the
        // helper, and the command performs the transfer.
        command.setReferenceCount(helper, gainVoltage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getReferenceCount(Bus bus) throws ProtocolException {
    	AnalogAutonullingReferenceCountQuery query = new AnalogAutonullingReferenceCountQuery();
    	
    	TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
    	// The query performs the read and returns the decoded count, so this method adds no byte
    	// handling.
    	return query.getReferenceCount(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getOffsetCount(Bus bus) throws ProtocolException {
    	AnalogAutonullingOffsetCountQuery query = new AnalogAutonullingOffsetCountQuery();
    	
    	TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
    	// The decoding of the offset reply is done inside the query; the result is returned as is.
    	return query.getOffsetCount(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public OffsetConstraints getOffsetConstraints(Bus bus) throws ProtocolException {
    	AnalogAutonullingOffsetConstraintsQuery query = new AnalogAutonullingOffsetConstraintsQuery();
    	
    	TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The query builds and returns the OffsetConstraints object from the device reply.
        return query.getOffsetConstraints(helper);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ReferenceConstraints getReferenceConstraints(Bus bus) throws ProtocolException {
    	AnalogAutonullingReferenceConstraintsQuery query = new AnalogAutonullingReferenceConstraintsQuery();
    	
    	TransferHelper helper = bus.getHelper(query.getHints());
        if (null == helper) {
        	throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        
        // The ReferenceConstraints object comes straight from the query, built from the device
        // reply.
        return query.getReferenceConstraints(helper);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public SpectrumUpdateData getSpectrum(Bus bus) throws ProtocolException {
    	
    	return null;
    }

}
