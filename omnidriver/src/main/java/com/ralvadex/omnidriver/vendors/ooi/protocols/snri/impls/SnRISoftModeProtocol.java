/*
 * Queries and switches the device's software mode over a bus and caches the last known state in
 * lastSModeEnabled. Both methods reject a negative module index before any bus traffic. A read
 * updates the cache only when the device gives a definite answer, and a write updates it only
 * after the on/off command is sent.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SModeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.SoftwareStatusQuery;

public class SnRISoftModeProtocol
extends ProtocolHelperImpl
implements SModeProtocolInterface
{
    protected boolean lastSModeEnabled = false;

    public SnRISoftModeProtocol()
    {
	super(new SnRIProtocol());
    }

    public boolean isSModeEnabled(final Bus bus, final int moduleIndex)
	throws ProtocolException
    {
	if (moduleIndex < 0)
	    {
		throw new ProtocolException("Invalid module index: " + moduleIndex);
	    }
	// Each call sends a fresh status query; the cache is only a fallback for an indefinite reply.
	final SoftwareStatusQuery query = new SoftwareStatusQuery();
	TransferHelper helper = bus.getHelper(query.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	query.transfer(helper);
	final Boolean retval = query.isSoftwareEnabled();

	// When the reply yields null, the previous cached value is returned instead, which starts as
	// false.
	if (null != retval)
	    {
		lastSModeEnabled = retval.booleanValue();
	    }
	return (lastSModeEnabled);
    }

    public void setSModeEnable(final Bus bus, final int moduleIndex,
			       final boolean enable)
	throws ProtocolException
    {
	if (moduleIndex < 0)
	    {
		throw new ProtocolException("Invalid module index: " + moduleIndex);
	    }
	final OnOffExchange.Command command = new OnOffExchange.Command();
	TransferHelper helper = bus.getHelper(command.getHints());

	if (null == helper)
	    {
		throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
	    }
	command.setCommandEnable("software", enable);
	command.sendCommandToDevice(helper);
	// Set only after the send returns, so if the send throws, the cache keeps its old value.
	lastSModeEnabled = enable;
    }
}
