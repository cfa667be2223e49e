/*
 * Brings a device into its working state with a command sequence chosen by firmware version.
 * Version 1 sends verbose, DRS and reference commands, in that order. Version 2 first sends one
 * has-function query per listed category, then selects method 0, then enables "software" through
 * an on/off command. Each step looks up its own transfer helper from its exchange's hints and
 * fails with a bus mismatch when none exists. Any other version sends nothing, and the call still
 * returns true.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.InitializeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.DRSCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.HasFunctionExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.MethodCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.ReferenceCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.VerboseCommand;

/**
 * This protocol is used to bring devices up in their "normal" operating modes.  Normally
 * this implies verbosity, DRS on for Qmini, etc.  not sure what for other architectures.
 * 
 */
public class SnRIInitializeProtocol_Mini extends ProtocolHelperImpl implements InitializeProtocolInterface {
	
	/**
	 * The comparisons with 1 and 2 unbox this Integer, so a null version throws
	 * NullPointerException at the first check.
	 */
	protected Integer version; // to handle d2b firmware version 2

    public SnRIInitializeProtocol_Mini(Integer version) {
        super(new SnRIProtocol());
    	this.version=version;
    }
    
    @Override
    public boolean prepareDevice(Bus bus) throws ProtocolException {

    	if (version==1) {
    		
    		// The constructor sets verbose off and nothing changes it, so this step sends "verbose
    		// off".
    		VerboseCommand command = new VerboseCommand();
    		TransferHelper helper = bus.getHelper(command.getHints());
    		if (null == helper) {
    			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    		}
    		command.sendCommandToDevice(helper);

    		// Sent with whatever settings DRSCommand's constructor leaves, since none are set
    		// here.
    		DRSCommand drs = new DRSCommand();
    		helper = bus.getHelper(drs.getHints());
    		if (null == helper) {
    			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    		}
    		drs.sendCommandToDevice(helper);

    		// Unlike the version 2 path in SnRIInitializeProtocol, no reference value is set
    		// before sending.
    		ReferenceCommand refer = new ReferenceCommand();
    		helper = bus.getHelper(refer.getHints());
    		if (null == helper) {
    			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    		}
    		refer.sendCommandToDevice(helper);

    	}
		else if (version==2){



			// Queries go out one per category in array order. Their replies are discarded, so a
			// category the device lacks does not stop the sequence.
			for (String catg : categories){
				HasFunctionExchange.Query query = new HasFunctionExchange.Query();
				query.setFunction(catg);
				TransferHelper helper = bus.getHelper(query.getHints());
				if (null == helper) {
					throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
				}
				query.transfer(helper);
			}

			// Selects method type 0 under the "method" key; this happens only after every category
			// query has been transferred.
			MethodCommand mc = new MethodCommand();
			mc.setMethodType("method", 0);
			TransferHelper helper = bus.getHelper(mc.getHints());
			if (null == helper) {
				throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
			}
			mc.sendCommandToDevice(helper);

			OnOffExchange.Command command = new OnOffExchange.Command();
			helper = bus.getHelper(command.getHints());
			if (null == helper) {
				throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
			}
			// The enable flag is set after the helper lookup but before sending, so the sent
			// command carries "software" on.
			command.setCommandEnable("software", true);
			command.sendCommandToDevice(helper);			
		}
		// Reached for every version, including versions that neither branch handles.
		return true;
	}

    /**
     * Read only by the version 2 branch. Because the field is protected and not final, a subclass
     * can change which categories are queried or their order.
     */
    protected String[] categories = {"laserpwrs","raster","matching","wavelength","json","range","data","device_lib","encrypted_lib"};
}
