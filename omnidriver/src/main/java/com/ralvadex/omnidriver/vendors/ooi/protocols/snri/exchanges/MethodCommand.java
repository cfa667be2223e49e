/*
 * Builds a "<method name> <type>" command and sends it through the same four-argument call
 * IntegrationTimeCommand uses, with the delay from getMillisecondDelay.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.hints.SnRIControlHint;

public class MethodCommand extends SnRICommandBase {

	public MethodCommand()  {
		super(new SnRIControlHint());
	}

	public boolean sendCommandToDevice(TransferHelper transferHelper) throws ProtocolException {
		
		return sendCommandToDevice(transferHelper, commandString, getMillisecondDelay(), true);
		
	}
	
	public final void setMethodType(String method_name , int type)  {
		// setMethodType("scan", 3) gives "scan 3".
		setCommandString(method_name + " " + type);
	}

}
