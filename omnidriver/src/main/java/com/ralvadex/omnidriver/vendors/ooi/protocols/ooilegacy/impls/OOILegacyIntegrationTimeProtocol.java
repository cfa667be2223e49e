/*
 * Sets the integration time over the legacy protocol by handing the injected
 * IntegrationTimeTransfer a TransferHelper that the bus selects from the transfer's hints; the
 * transfer itself builds and sends the message. The getters for current, minimum, maximum and
 * increment values all throw a ProtocolException, so callers have to track the value they set and
 * any limits themselves.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IntegrationTimeProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.IntegrationTimeTransfer;

public class OOILegacyIntegrationTimeProtocol extends ProtocolHelperImpl
		implements IntegrationTimeProtocolInterface {

	public OOILegacyIntegrationTimeProtocol(IntegrationTimeTransfer intTimeCommand) {
		super(new OOIProtocol());
		this.integrationTimeCommand = intTimeCommand;
	}

	@Override
	public void setIntegrationTimeMicroseconds(Bus bus, long integrationTimeMicroseconds) throws ProtocolException {
		// The helper is looked up on every call, so one instance can serve whichever bus it is
		// passed.
		TransferHelper helper = bus.getHelper(integrationTimeCommand.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException("Failed to find a helper to"
					+ "bridge the given" + " protocol and bus.");
		}
		// The microsecond value goes through unchecked; any range handling lies with the transfer
		// object, which receives the helper and performs the send.
		integrationTimeCommand.setIntegrationTimeMicroseconds(helper, integrationTimeMicroseconds);
	}

	@Override
	public long getIntegrationTimeMicroseconds(Bus bus)	throws ProtocolException {
		throw new ProtocolException("OOI Legacy protocol does not support this message.");
	}

	@Override
	public long getIntegrationTimeMinimumMicroseconds(Bus bus) throws ProtocolException {
		throw new ProtocolException("OOI Legacy protocol does not support this message.");
	}

	@Override
	public long getIntegrationTimeMaximumMicroseconds(Bus bus) throws ProtocolException {
		throw new ProtocolException("OOI Legacy protocol does not support this message.");
	}

	@Override
	public long getIntegrationTimeIncrementMicroseconds(Bus bus) throws ProtocolException {
		throw new ProtocolException("OOI Legacy protocol does not support this message.");
	}

	/**
	 * Set once in the constructor and used by every call to setIntegrationTimeMicroseconds on this
	 * instance.
	 */
	private final IntegrationTimeTransfer integrationTimeCommand;

}
