/*
 * Reads and writes three per-pin GPIO properties over a bus: output enable, alternate function and
 * pin value. Each method builds a fresh query or command exchange sized to the pin count given at
 * construction. It asks the bus for a TransferHelper that matches that exchange's hints, throws
 * ProtocolBusMismatchException when none is found, and then lets the exchange carry out the
 * transfer. Single-pin reads fetch the whole bank and index into it. Single-pin writes send a
 * full-length bits array together with a mask that selects only that pin. The pin count is the
 * only state held, and it never changes after construction.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.GPIOProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GPIOCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.GPIOQuery;

public class OBPGPIOProtocol extends ProtocolHelperImpl
		implements GPIOProtocolInterface
{
	/**
	 * Set once in the constructor; it is the length of every bit and mask array built here and the
	 * exclusive upper bound in every bit-index check.
	 */
	private int numberOfGPIO;

	public OBPGPIOProtocol(int numberOfGPIOPins)
	{
		// Every exchange made by this helper is tied to a newly created OceanBinaryProtocol
		// instance.
		super(new OceanBinaryProtocol());
		this.numberOfGPIO = numberOfGPIOPins;
	}

	public boolean getOutputEnable(Bus bus, int bit) throws ProtocolException
	{
		// Valid indices run from 0 to numberOfGPIO - 1, so with 8 pins both -1 and 8 are rejected
		// before any bus traffic takes place.
		if((bit < 0) || (bit >= this.numberOfGPIO))
			throw new ProtocolException("Invalid GPIO bit: " + bit);

		TransferHelper helper = null;

		GPIOQuery.OutputEnable request =
			new GPIOQuery.OutputEnable(this.numberOfGPIO);
		// The bus chooses a helper from the exchange's hints; null means this bus cannot carry the
		// exchange.
		helper = bus.getHelper(request.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The whole bank of enable flags is read in one exchange, and the requested pin is then
		// picked out of the result.
		boolean[] bits = request.getBits(helper);
		return bits[bit];
	}

	public boolean[] getOutputEnables(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOQuery.OutputEnable query =
			new GPIOQuery.OutputEnable(this.numberOfGPIO);
		helper = bus.getHelper(query.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The array is returned exactly as the exchange produced it, with no length check here.
		return query.getBits(helper);
	}

	public void setOutputEnable(Bus bus, int bit, boolean enable)
		throws ProtocolException
	{
		if((bit < 0) || (bit >= this.numberOfGPIO))
			throw new ProtocolException("Invalid GPIO bit: " + bit);

		TransferHelper helper = null;

		GPIOCommand.OutputEnable command =
			new GPIOCommand.OutputEnable(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// Example with 4 pins and setOutputEnable(bus, 2, true): bits becomes
		// {false,false,true,false} and mask {false,false,true,false}, so pin 2 is the only
		// position the mask selects.
		boolean bits[] = new boolean[this.numberOfGPIO];
		bits[bit] = enable;
		boolean mask[] = new boolean[this.numberOfGPIO];
		mask[bit] = true;
		command.setBits(helper, bits, mask);
	}

	public void setOutputEnables(
			Bus bus,
			boolean[] enables)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOCommand.OutputEnable command =
			new GPIOCommand.OutputEnable(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The caller's array goes to the unmasked setBits overload with no bounds or length check
		// in this method.
		command.setBits(helper, enables);
	}

	public void setOutputEnables(
			Bus bus,
			boolean[] enables,
			boolean[] mask)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOCommand.OutputEnable command =
			new GPIOCommand.OutputEnable(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// Both arrays come from the caller and are passed on without being checked against
		// numberOfGPIO.
		command.setBits(helper, enables, mask);
	}


	/**
	 * Follows the same pattern as getOutputEnable but uses the alternate-function query.
	 */
	public boolean getAlternateFunction(Bus bus, int bit)
		throws ProtocolException
	{
		if((bit < 0) || (bit >= this.numberOfGPIO))
			throw new ProtocolException("Invalid GPIO bit: " + bit);

		TransferHelper helper = null;

		GPIOQuery.AlternateFunction request =
			new GPIOQuery.AlternateFunction(this.numberOfGPIO);
		helper = bus.getHelper(request.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		boolean[] bits = request.getBits(helper);
		// Only the requested pin's flag is returned from the full bank that was just read.
		return bits[bit];
	}

	public boolean[] getAlternateFunctions(Bus bus)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOQuery.AlternateFunction request =
			new GPIOQuery.AlternateFunction(this.numberOfGPIO);
		helper = bus.getHelper(request.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// Returns the exchange's full result for all pins.
		return request.getBits(helper);
	}

	public void setAlternateFunction(
			Bus bus,
			int bit,
			boolean function)
		throws ProtocolException
	{
		if((bit < 0) || (bit >= this.numberOfGPIO))
			throw new ProtocolException("Invalid GPIO bit: " + bit);

		TransferHelper helper = null;

		GPIOCommand.AlternateFunction command =
			new GPIOCommand.AlternateFunction(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// A single-pin write builds its own arrays here; only index bit is set in the mask, and
		// bits holds the requested function flag at that index.
		boolean bits[] = new boolean[this.numberOfGPIO];
		bits[bit] = function;
		boolean mask[] = new boolean[this.numberOfGPIO];
		mask[bit] = true;
		command.setBits(helper, bits, mask);
	}

	public void setAlternateFunctions(Bus bus, boolean[] functions)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOCommand.AlternateFunction command =
			new GPIOCommand.AlternateFunction(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// This is the unmasked path, so the functions array reaches setBits as given.
		command.setBits(helper, functions);
	}

	public void setAlternateFunctions(Bus bus, boolean[] functions, boolean[] mask)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOCommand.AlternateFunction command =
			new GPIOCommand.AlternateFunction(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The masked path lets the caller choose which pins the write selects.
		command.setBits(helper, functions, mask);
	}


	/**
	 * Reads the current value of every pin and returns the one at bit.
	 */
	public boolean getValue(Bus bus, int bit) throws ProtocolException
	{
		if((bit < 0) || (bit >= this.numberOfGPIO))
			throw new ProtocolException("Invalid GPIO bit: " + bit);

		TransferHelper helper = null;

		GPIOQuery.Value request =
			new GPIOQuery.Value(this.numberOfGPIO);
		helper = bus.getHelper(request.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		boolean[] bits = request.getBits(helper);
		return bits[bit];
	}

	public boolean[] getValues(Bus bus) throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOQuery.Value request =
			new GPIOQuery.Value(this.numberOfGPIO);
		helper = bus.getHelper(request.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The result array is returned unchanged from the value query.
		return request.getBits(helper);
	}

	public void setValue(Bus bus, int bit, boolean value)
		throws ProtocolException
	{
		if((bit < 0) || (bit >= this.numberOfGPIO))
			throw new ProtocolException("Invalid GPIO bit: " + bit);

		TransferHelper helper = null;

		GPIOCommand.Value command =
			new GPIOCommand.Value(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// Example with 4 pins and setValue(bus, 0, true): bits is {true,false,false,false} and
		// mask is {true,false,false,false}.
		boolean bits[] = new boolean[this.numberOfGPIO];
		bits[bit] = value;
		boolean mask[] = new boolean[this.numberOfGPIO];
		mask[bit] = true;
		command.setBits(helper, bits, mask);
	}

	public void setValues(Bus bus, boolean[] values)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOCommand.Value command =
			new GPIOCommand.Value(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The values array is passed straight through with no mask.
		command.setBits(helper, values);
	}

	public void setValues(Bus bus, boolean[] values, boolean[] mask)
		throws ProtocolException
	{
		TransferHelper helper = null;

		GPIOCommand.Value command =
			new GPIOCommand.Value(this.numberOfGPIO);
		helper = bus.getHelper(command.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to bridge given protocol and bus.");
		}
		// The caller-supplied mask decides which positions of values the command selects.
		command.setBits(helper, values, mask);
	}


}
