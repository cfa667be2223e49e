package com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.VariableFilterProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.GetPowerLevelsQuery;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.OnOffExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.exchanges.ShutterWheelPositionCommand;

import java.text.DecimalFormat;

/**
	Controls an SnRI based variable filter (i.e. shutter wheel).
 */

public class SnRIVariableFilterProtocol
	extends ProtocolHelperImpl
	implements VariableFilterProtocolInterface
{
	
	//////////////////////////////
	// PUBLIC METHODS
	//////////////////////////////

	public SnRIVariableFilterProtocol()
	{
		super(new SnRIProtocol());
	}
	
	/**
		Sets the variable filter to the given position.
		@param bus The bus to transfer with.
		@param filter The filter number. Only filter 0 is supported.
		@param position The position in the filter. Accepted values 0 to 18.
		@exception ProtocolException Thrown if a transfer failed or the filter is not 0.
		@exception ProtocolBusMismatchException Thrown if the given protocol and bus are mismatched.
		@exception IllegalArgumentException Thrown if the given position is an
		invalid index.
	 */
	public void
	setFilterPosition(Bus bus, int filter, int position)
		throws ProtocolException
	{
		//Enable laser power.
		OnOffExchange.Command cmd = new OnOffExchange.Command();
		cmd.setCommandEnable("laserpwr", true);

		TransferHelper helper = bus.getHelper(cmd.getHints());

		if (null == helper)
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

		// The laser power command goes out before the filter and position checks, so it is sent
		// even when this call then throws.
		cmd.sendCommandToDevice(helper);
		
		if (0 != filter)
			throw new ProtocolException("Can only control filter 0 from this protocol.");

		// Accepts 19 positions, 0 to 18 inclusive. The marker query below accepts only 0 to 17.
		if (position >= 0 && position <= 18)
		{
			ShutterWheelPositionCommand command = new ShutterWheelPositionCommand();
			// Each exchange looks up its own helper from its own hints.
			helper = bus.getHelper(command.getHints());

			if (null == helper)
				throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

			command.setShutterWheelPosition(position);
			command.sendCommandToDevice(helper);
		}
		else
			throw new IllegalArgumentException("Invalid position: " + position);
	}
	
	public boolean
	hasPositionMarkers(Bus bus, int filter)
	{
		// Always true for any bus or filter, without talking to the device.
		return true;
	}
	
	/**
		Reads the position marker (power level in mW) for the given position in given filter.
		@param bus The bus to transfer with.
		@param filter The filter number. Only filter 0 is supported.
		@param position The position in the filter. Accepted values 0 to 17.
		@exception ProtocolException Thrown if a transfer failed or the filter is not 0.
		@exception ProtocolBusMismatchException Thrown if the given protocol and bus are mismatched.
		@exception IllegalArgumentException Thrown if the given position is an
		invalid index.
	 */
	public String
	getPositionMarker(Bus bus, int filter, int position)
		throws ProtocolException
	{
		if (0 != filter)
			throw new ProtocolException("Can only query filter 0 from this protocol.");

		if (position >= 0 && position < 18)
		{
			GetPowerLevelsQuery query = new GetPowerLevelsQuery();
			TransferHelper helper = bus.getHelper(query.getHints());

			if (null == helper)
				throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");

			Data data = query.transfer(helper);
			
			// A null result is treated as a failed read and is never formatted.
			if (null == data)
				throw new ProtocolException("Unable to read power levels from device");
			
			// The levels are read after transfer() has returned data. They are indexed directly by
			// position.
			double[] levels = query.getPowerLevels_mW();
			DecimalFormat format = new DecimalFormat("00.00");
			// The pattern pads to at least two integer digits and exactly two decimals. For
			// example, 5.3 gives "05.30" and 123.456 gives "123.46".
			String retval = format.format(levels[position]);

			retval += " mW";
			
			return retval;	
		}
		else
			throw new IllegalArgumentException("Invalid position: " + position);
	}
}
