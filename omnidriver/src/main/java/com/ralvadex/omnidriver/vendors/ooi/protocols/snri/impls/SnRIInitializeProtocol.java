package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.InitializeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.ReferenceCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.VerboseCommand;

/**
 * This protocol is used to bring devices up in their "normal" operating modes.  Normally
 * this implies verbosity, DRS on for Qmini, etc.  not sure what for other architectures.
 * 
 */
public class SnRIInitializeProtocol extends ProtocolHelperImpl implements InitializeProtocolInterface {
	
	/**
	 * Firmware version supplied by the caller. A value of 2 adds extra start-up commands after the
	 * verbose command.
	 */
	protected Integer version; // to handle d2b firmware version 2

    public SnRIInitializeProtocol(Integer version) {
        super(new SnRIProtocol());
    	this.version=version;
    }
    /**
     * Always sends the verbose command first. For version 2 it then enables "cal" and turns
     * reference off, in that order. Returns true whenever no exception is thrown.
     */
    @Override
    public boolean prepareDevice(Bus bus) throws ProtocolException {
        
    
        // A new VerboseCommand holds "verbose off", so that is the text sent here.
        VerboseCommand command = new VerboseCommand();
        TransferHelper helper = bus.getHelper(command.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
        }
        command.sendCommandToDevice(helper);
        
        // handle version 2 diffeences in start up sequence
        if (2==version){
			OnOffExchange.Command epCmd = new OnOffExchange.Command();
			epCmd.setCommandEnable("cal", true);
			helper = bus.getHelper(epCmd.getHints());
			epCmd.sendCommandToDevice(helper);

			ReferenceCommand rCmd = new ReferenceCommand();
			rCmd.setReference(false);
			helper = bus.getHelper(rCmd.getHints());
			rCmd.sendCommandToDevice(helper);			

        }


        return true;
    }
}
