package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.EEPROMProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadEEPROMSlotExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.WriteEEPROMSlotExchange;

import java.util.logging.Level;
import java.util.logging.Logger;

/***************************************************************************
 * OOI implementation of EEPROM protocol.
 *
 *
 */
public class OOILegacyEEPROMProtocol extends ProtocolHelperImpl implements EEPROMProtocolInterface
{

  /**
	 * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
   */
  public OOILegacyEEPROMProtocol()
  {
	  super(new OOIProtocol());
  }

  /**
	 * Retrieves the number of bytes in an EEPROM slot.
   * @return The number of bytes within a slot.
	 */
  public int getMaximumEEPROMSlotLengthBytes()
	{
		return(MAXIMUM_EEPROM_SLOT_LENGTH);
	}

	/**
   * Read data from the given EEPROM slot.
   * @param masterId The slot to read data from.
   * @return the data in the EEPROM slot, without the first two bytes of the response.
   * @throws ProtocolException when the result is null or shorter than three bytes
	 */
  public byte[] readEEPROMSlot(Bus bus, int masterId) throws ProtocolException
	{
		ReadEEPROMSlotExchange exchange = new ReadEEPROMSlotExchange(masterId);

		// Get the helper that can perform the given exchange.
		TransferHelper helper = bus.getHelper(exchange.getHints());
		if (null == helper)
		  throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

		// Perform the exchange transaction
		Data result = exchange.transfer(helper);
		if (null == result)
		  throw new ProtocolException("Got null result when expecting EEPROM data.");

		ByteArray byteArray = (ByteArray)result;
    // At least three bytes are required, so at least one data byte remains after the two leading
    // bytes are dropped.
    if (byteArray.getByteArray().length < 3)
		{
		  throw new ProtocolException("Got short EEPROM read result.");
		}
    else
		{
      // Drops the first two reply bytes: a 17-byte reply yields 15 data bytes.
      byte[] retval = new byte[byteArray.getByteArray().length - 2];
      System.arraycopy(byteArray.getByteArray(), 2, retval, 0, retval.length);
      return retval;
    }
	}

  /**
   * Write data into the given EEPROM slot, then pause briefly.
   * @param data The data to write into the slot.
   * @throws ProtocolException when the LENGTH of the data given is too LARGE
   * @throws ProtocolException when the slot number given is negative
	 */
  public void writeEEPROMSlot(Bus bus, int slotNumber, byte[] data) throws ProtocolException
	{
		// Negative slots and data longer than the slot length are refused before any bus access.
		// An empty array passes, and null data throws NullPointerException at data.length.
		if (slotNumber < 0)
		  throw new ProtocolException("Cannot write to invalid slot number: "+slotNumber);
		if (data.length > this.MAXIMUM_EEPROM_SLOT_LENGTH)
		  throw new ProtocolException("Buffer too large: "+data.length);

		WriteEEPROMSlotExchange exchange = new WriteEEPROMSlotExchange(slotNumber, data);

		// Get the TransferHelper that can handle transporting this Exchange.
		TransferHelper helper = bus.getHelper(exchange.getHints());

		// If there is no TransferHelper capable with handling this exchange, then throw an exception.
		if (null == helper)
		  throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

		// After the transfer the thread sleeps 200 ms before returning; an interrupt is only
		// logged, not rethrown.
		exchange.transfer(helper);

    // short pause after the write
    try
    { Thread.sleep(200);	}
    catch (InterruptedException ex)
    { Logger.getLogger(OOILegacyEEPROMProtocol.class.getName()).log(Level.SEVERE, null, ex); }
	}

  /**
   * Protected and non-final, so subclasses may change the limit; both the getter and the write
   * check read this field.
   */
  protected int MAXIMUM_EEPROM_SLOT_LENGTH = 15;
}
