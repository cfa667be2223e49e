package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerChannelSelectionInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SelectChannelExchange;

/***************************************************************************
 * This class implements the channel selection protocol from the OOI-Legacy protocol.
 *
 *
 */
public class OOILegacyChannelSelectionProtocol extends ProtocolHelperImpl implements SpectrometerChannelSelectionInterface
{
  protected SelectChannelExchange selectChannelExchange;

  /**
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
   *
   */
  public OOILegacyChannelSelectionProtocol(SelectChannelExchange exchange)
  {
    super(new OOIProtocol());
    // The caller supplies the exchange; this object keeps it and reuses it for every selection.
    this.selectChannelExchange = exchange;
  }

  /**
   * Selects this channel (for applicable hardware) for measuring light
   * and dark.
   * @param channelNumber the channel number to select
   * @throws ProtocolException If no helper bridges the protocol and bus.
	 */
  public void selectSpectrometerChannel(Bus bus, int channelNumber) throws ProtocolException
	{
    // The channel is stored on the exchange before the helper lookup, so the exchange keeps the
    // new channel even if the lookup throws. The channel number is not range-checked here.
    this.selectChannelExchange.setChannel(channelNumber);
		TransferHelper helper = bus.getHelper(this.selectChannelExchange.getHints());
		if (null == helper)
		  throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    this.selectChannelExchange.transfer(helper);
	}
	
}
