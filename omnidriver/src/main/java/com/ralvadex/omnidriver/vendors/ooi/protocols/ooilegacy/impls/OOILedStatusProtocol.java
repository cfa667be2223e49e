package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.LEDStatusProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.LEDStatusExchange;

/***************************************************************************
 *
 * OOI implementation of LED status protocol
 */
public class OOILedStatusProtocol extends ProtocolHelperImpl implements LEDStatusProtocolInterface
{

	/** 
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
	 */
	public OOILedStatusProtocol()
	{
		super(new OOIProtocol());
	}

	/**
   * Sets the state of the given LED according to the boolean status
   * @param index  Identifies which LED status to set.
   * @param enable The state that the given LED status should assume. True if
   *  LED should be turned on.
   * @throws ProtocolException If the index is invalid or no helper bridges the protocol and bus.
	 */
  public void setLEDStatusEnable(Bus bus, int index, boolean enable) throws ProtocolException
	{
    // Only LED 0 exists; any other index throws before the bus is touched.
    if (0 != index)
    {
      throw new ProtocolException("Invalid lamp index: "+index);}

    TransferHelper helper = null;
    LEDStatusExchange exchange = new LEDStatusExchange();

    helper = bus.getHelper(exchange.getHints());

    // Checked before the enable state is set, so a bus mismatch sends nothing.
    if (null == helper)
    {
      throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    }

    // The exchange is new on each call and carries no earlier state, so the state must be set
    // before the transfer.
    exchange.setLedEnable(enable);

    exchange.transfer(helper);
	}

}
