package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.AnalogInProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadAnalogInExchange;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/***************************************************************************
 * This class implements the analog input protocol.
 *
 */
public class OOILegacyAnalogInProtocol extends ProtocolHelperImpl implements AnalogInProtocolInterface
{
	/**
	 * Inner constants
	 */
  private final double COUNTS_PER_VOLT = ((Math.pow(2.0, 13.0) - 1.0) / 5.0);

  /**
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
   */
  public OOILegacyAnalogInProtocol()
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
   * Gets the analog voltage at input <code>input</code>.
   * @param input The input to read.
   * @return A value in volts.
   */
  public double getVoltageInVolts(Bus bus, int input) throws ProtocolException
  { 
    byte MSB;
    byte LSB;
    double counts = 0;
    double retval = 0;

    // Only input 0 is accepted; other values throw IllegalArgumentException rather than
    // ProtocolException.
    if (!(input == 0)) throw new IllegalArgumentException("input number is out of range: "+input);

    // build helper and exchange...
    TransferHelper helper = null;
    ReadAnalogInExchange exchange = new ReadAnalogInExchange();
    helper = bus.getHelper(exchange.getHints());

    // make sure we have a helper...
    if (null == helper)
    {
      throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
    }

    // transfer...
    Data result = exchange.transfer(helper);

    if (null == result)
    {
      throw new ProtocolException("Got null result when reading Analog-In.");
    }

    // The reply must hold at least two bytes, most significant first.
    MSB = ((ByteArray)result).getByteArray()[0];
    LSB = ((ByteArray)result).getByteArray()[1];

    // The word is divided by (2^13 - 1) / 5, about 1638.2 counts per volt, so a word of 4095 gives
    // about 2.50 V.
    counts = ByteRoutines.makeWord(MSB, LSB);
    
    // use counts per volt count to convert to an actual voltage reading and then return value.
    retval =  counts / COUNTS_PER_VOLT;

    return (retval);
	}
}
