/*
 * Sets a device's acquisition delay, in microseconds, over a given bus. It gets a TransferHelper
 * for the AcquisitionDelayCommand's hints, throws ProtocolBusMismatchException when the bus has
 * none, stores the delay on the command and sends it.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AcquisitionDelayProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.AcquisitionDelayCommand;

/**
 * Acquisition delay protocol implementation.
 * 
 */
public class OBPAcquisitionDelayProtocol extends ProtocolHelperImpl implements
        AcquisitionDelayProtocolInterface {

    /**
     * Initialize this acquisition delay protocol.
     */
    public OBPAcquisitionDelayProtocol() {
        // Set its super object to an OceanBinaryProtocol.
        super(new OceanBinaryProtocol());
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
        
        // The value must be stored before sending, because the command transmits whatever delay it
        // holds. No range check is made in this method.
        command.setAcquisitionDelayMicroseconds(delayMicros);
        
        // The boolean result of the send is ignored, so only exceptions report failure to the
        // caller.
        command.sendCommandToDevice(helper);
        
    }

}
