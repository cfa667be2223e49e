package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogOutProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.SetAnalogOutExchange;

/***************************************************************************
 * This class implements the analog output protocol.
 *
 */
public class OOILegacyAnalogOutProtocol extends ProtocolHelperImpl implements AnalogOutProtocolInterface
{
	/**
	 * Inner constants
	 */
  private final double COUNTS_PER_VOLT = ((Math.pow(2.0, 9.0) - 1.0) / 5.0);
  /**
   * Clamp limits for the DAC counts; 5 V scales to 511, one above this maximum.
   */
  private final short MAXIMUM_COUNTS = 510;
  private final short MINIMUM_COUNTS = 0;

  /**
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
   */
  public OOILegacyAnalogOutProtocol()
  {
    super(new OOIProtocol());
  }

  /**
	 * Not implemented.
	 */
  public void configureAltPin(Bus bus, int altPinNumber, int bits) throws ProtocolException
	{
	}

	/**
   * Sets the analog voltage at output <code>output</code>.
   *
   * @param output The output to set.
   * @param volts The number of volts to set the output to.
   * @throws ProtocolException If no helper bridges the protocol and bus.
	 */
  public void setVoltageOut(Bus bus, int output, double volts) throws ProtocolException 
	{
    // Only output 0 is accepted; other values throw IllegalArgumentException before any bus
    // lookup.
    if (!(output == 0)) throw new IllegalArgumentException("output number out of bounds: "+output);

    // build helper and exchange...
    TransferHelper helper = null;
    SetAnalogOutExchange exchange = new SetAnalogOutExchange();
    helper = bus.getHelper(exchange.getHints());

    // make sure we have a helper...
    if (null == helper)
    {
      throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    }

    // set DAC counts...
    short counts = (short)(int)(volts * COUNTS_PER_VOLT);
    // COUNTS_PER_VOLT is 511 / 5 = 102.2 and fractions are truncated toward zero before the clamp
    // to 0..510: 2.5 V gives 255, 5 V gives 511 and is held at 510, and negative volts give 0.
    if (counts > MAXIMUM_COUNTS)
    {
      counts = MAXIMUM_COUNTS;
    }
    if (counts < MINIMUM_COUNTS)
    {
      counts = MINIMUM_COUNTS;
    }
    exchange.setDACCounts(counts);

    // transfer...
    exchange.transfer(helper);
	}

}
