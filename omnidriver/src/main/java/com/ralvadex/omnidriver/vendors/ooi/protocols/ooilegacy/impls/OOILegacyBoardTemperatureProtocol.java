package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.TemperatureSensorProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadTemperatureSensorExchange;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/***************************************************************************
 * This class implements the board temperature sensor protocol.
 *
 */
public class OOILegacyBoardTemperatureProtocol extends ProtocolHelperImpl implements TemperatureSensorProtocolInterface
{
  /**
   * Member variables 
   */  
	protected ReadTemperatureSensorExchange readBoardTemperatureExchange;

	/**
     * Runs the constructor of the superclass with a new <code>OOIProtocol</code>.
     * @param numberOfSensors The number of sensors the exchange reads.
   */
  public OOILegacyBoardTemperatureProtocol(int numberOfSensors)
  {
    super(new OOIProtocol());
    // The exchange's sensor count bounds the index accepted by readTemperatureCelsius.
    this.readBoardTemperatureExchange = new ReadTemperatureSensorExchange(numberOfSensors);
  }

   /**
     * Returns the temperature of the board in degrees Celsius.
     * @param index The sensor to read.
     * @return The temperature, in degrees Celsius, as a double.
     */
  public double readTemperatureCelsius(Bus bus, int index) throws ProtocolException
	{
		double temperature;
		TransferHelper helper = null;
		Data result = null;

    // Rejected before any transfer, so a bad index never reaches the bus.
    if ((index >= this.readBoardTemperatureExchange.getSensorCount()) || (index < 0))
    {
      throw new ProtocolException("Tried to read from non-existant sensor "+index);
    }

		helper = bus.getHelper(this.readBoardTemperatureExchange.getHints());
		if (null == helper)
		{
		  throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
		}

    result = this.readBoardTemperatureExchange.transfer(helper);
		if (null == result)
		{
		  throw new ProtocolException("Got NULL when expecting temperature data.");
		}

    int readingOffset = index * 3;  // three bytes per sensor
    // Each sensor's block is status, LSB, MSB, so index 1 uses bytes 3 to 5. A status other than
    // 0x08 rejects the reading.
    if (((ByteArray)result).getByteArray()[readingOffset] != /*status*/(byte)0x08)
			throw new ProtocolException("Got invalid temperature response.");

		byte msb = ((ByteArray)result).getByteArray()[readingOffset+2];
		byte lsb = ((ByteArray)result).getByteArray()[readingOffset+1];

		// MSB and LSB form one word; 0.003906 is about 1/256, so a raw word of 0x1900 (6400) reads
		// as 25.0 degrees Celsius.
		temperature = ByteRoutines.makeWord(msb, lsb);

		// scale the raw reading to degrees Celsius
		temperature *= 0.003906;

    return(temperature);
	}
}
