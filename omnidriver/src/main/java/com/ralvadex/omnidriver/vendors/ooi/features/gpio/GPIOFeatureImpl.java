/*
 * Handles single-bit and whole-port GPIO calls in the same way. Each call checks the bit number or
 * array length against numberOfBits while holding the shared synchObject lock. It then looks up
 * the GPIOProtocolInterface implementation that matches the given protocol and forwards the call
 * with the bus. A failed lookup is rethrown as a new FeatureProtocolNotFoundException with a fixed
 * message, and a ProtocolException is rethrown as a FeatureException carrying only its message.
 * hasAlternateFunction answers false for every bit, yet the alternate-function calls are still
 * forwarded to the protocol layer.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.gpio;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.GPIOProtocolInterface;

/**
 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBase
 */
public class GPIOFeatureImpl extends GPIOFeatureBase
{
	/**
	 * numberOfBits is handed to GPIOFeatureBase, and the inherited numberOfBits field is the bound
	 * that every bit-number and array-length check in this class compares against.
	 */
	public GPIOFeatureImpl(Module moduleDescriptor, 
							Object synchObject, 
							ProtocolHelper[] protocolHelpers, 
							int numberOfBits)
	{
		super(moduleDescriptor, synchObject, protocolHelpers, numberOfBits);
	}

	/**
	 * Returns false for any bit, including out-of-range numbers, because the argument is never
	 * read.
	 */
	@Override
	public boolean hasAlternateFunction(int bit)
	{
		return false;
	}

	@Override
	public void setOutputEnable(Protocol protocol, Bus bus, int bit, boolean enable)
		throws FeatureException
	{
		// The lock is held across the range check, the lookup and the protocol call, so callers
		// sharing synchObject cannot interleave another access on the same object between those
		// steps.
		synchronized (synchObject)
		{
			// Valid bits are 0 through numberOfBits - 1. For example, with 10 bits, bit 9 passes
			// while bit 10 or -1 throws before any protocol lookup happens.
			if ((bit < 0) || (bit >= numberOfBits))
				throw new FeatureException("Bit number " + bit + " is invalid.");

				
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				// lookupProtocolImpl picks the implementation of GPIOProtocolInterface that
				// matches the protocol argument, and the result is used only within this call.
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				// The caught exception is discarded, so its original message and stack trace do
				// not reach the caller.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
            {
                gpioProtocolInterface.setOutputEnable(bus, bit, enable);
            }
            catch (ProtocolException ex)
            {
                // Only the message of the ProtocolException is kept; it is not chained as a cause,
                // so its type and stack trace are lost.
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
		}
	}

	/**
	 * Uses the same range check and lookup as setOutputEnable and returns the protocol's answer
	 * unchanged.
	 */
	@Override
	public boolean getOutputEnable(Protocol protocol, Bus bus, int bit)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((bit < 0) || (bit >= numberOfBits))
				throw new FeatureException("Bit number " + bit + " is invalid.");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				return gpioProtocolInterface.getOutputEnable(bus, bit);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Uses the same bit check and lookup as setOutputEnable, then passes the requested level to
	 * the protocol for that one bit.
	 */
	@Override
	public void setValue(Protocol protocol, Bus bus, int bit, boolean value)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((bit < 0) || (bit >= numberOfBits))
				throw new FeatureException("Bit number " + bit + " is invalid.");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setValue(bus, bit, value);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Returns the protocol's reading for one bit after the same range check, with no caching
	 * between calls.
	 */
	@Override
	public boolean getValue(Protocol protocol, Bus bus, int bit)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((bit < 0) || (bit >= numberOfBits))
				throw new FeatureException("Bit number " + bit + " is invalid.");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				return gpioProtocolInterface.getValue(bus, bit);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * This is forwarded to the protocol regardless of hasAlternateFunction, which reports false
	 * for every bit in this class.
	 */
	@Override
	public void setAlternateFunction(Protocol protocol, Bus bus, int bit, boolean function)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((bit < 0) || (bit >= numberOfBits))
				throw new FeatureException("Bit number " + bit + " is invalid.");

				
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setAlternateFunction(bus, bit, function);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Returns whatever the protocol reports for the bit, even though hasAlternateFunction here
	 * always answers false.
	 */
	@Override
	public boolean getAlternateFunction(Protocol protocol, Bus bus, int bit)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((bit < 0) || (bit >= numberOfBits))
				throw new FeatureException("Bit number " + bit + " is invalid.");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				return gpioProtocolInterface.getAlternateFunction(bus, bit);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Only a null array or one longer than numberOfBits is rejected, so shorter arrays pass. For
	 * example, with 8 bits, a length of 5 is accepted and a length of 9 throws; how a short array
	 * is applied is left to the protocol.
	 */
	@Override
	public void setOutputEnables(Protocol protocol, Bus bus, boolean[] enables)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((null == enables) || (enables.length > numberOfBits))
				throw new FeatureException("Improper enables argument");
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}
			try
			{
				gpioProtocolInterface.setOutputEnables(bus, enables);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	@Override
	public void setOutputEnables(Protocol protocol, Bus bus, boolean[] enables, boolean[] mask)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((null == enables) || (enables.length > numberOfBits))
				throw new FeatureException("Improper enables argument");
			// The mask must match the length of enables, not numberOfBits, so enables of length 5
			// needs a mask of length 5. The enables check runs first, so enables is non-null when
			// its length is read here.
			if ((null == mask) || (mask.length != enables.length))
				throw new FeatureException("Improper bitmask");
				
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setOutputEnables(bus, enables, mask);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Takes no bit argument, so there is nothing to validate. The returned array comes straight
	 * from the protocol, and its length is not checked against numberOfBits.
	 */
	@Override
	public boolean[] getOutputEnables(Protocol protocol, Bus bus)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				return gpioProtocolInterface.getOutputEnables(bus);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Follows the same rule as setOutputEnables: null or more than numberOfBits entries throws,
	 * and any shorter length is passed on.
	 */
	@Override
	public void setValues(Protocol protocol, Bus bus, boolean[] values)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((null == values) || (values.length > numberOfBits))
				throw new FeatureException("Improper values argument");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setValues(bus, values);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * values is checked first and the mask must then be exactly values.length long; both arrays go
	 * to the protocol unchanged.
	 */
	@Override
	public void setValues(Protocol protocol, Bus bus, boolean[] values, boolean[] mask)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((null == values) || (values.length > numberOfBits))
				throw new FeatureException("Improper values argument");
			if ((null == mask) || (mask.length != values.length))
				throw new FeatureException("Improper bitmask");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setValues(bus, values, mask);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Returns the protocol's array as is, with no length check or copy made here.
	 */
	@Override
	public boolean[] getValues(Protocol protocol, Bus bus)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				return gpioProtocolInterface.getValues(bus);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Uses the same length rule as setValues and forwards even though this class reports no
	 * alternate functions.
	 */
	@Override
	public void setAlternateFunctions(Protocol protocol, Bus bus, boolean[] functions)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((null == functions) || (functions.length > numberOfBits))
				throw new FeatureException("Improper functions argument");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setAlternateFunctions(bus, functions);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * The mask must have the same length as functions, which itself may not exceed numberOfBits.
	 */
	@Override
	public void setAlternateFunctions(Protocol protocol, Bus bus, boolean[] functions, boolean[] mask)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			if ((null == functions) || (functions.length > numberOfBits))
				throw new FeatureException("Improper functions argument");
			if ((null == mask) || (mask.length != functions.length))
				throw new FeatureException("Improper bitmask");

			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				gpioProtocolInterface.setAlternateFunctions(bus, functions, mask);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

	/**
	 * Returns the protocol's array directly; like the other whole-port getters it performs no
	 * validation.
	 */
	@Override
	public boolean[] getAlternateFunctions(Protocol protocol, Bus bus)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			GPIOProtocolInterface gpioProtocolInterface = null;
			try
			{
				gpioProtocolInterface = lookupProtocolImpl(protocol, GPIOProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex) 
			{
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control single strobe");
			}	
			try
			{
				return gpioProtocolInterface.getAlternateFunctions(bus);
			}
			catch (ProtocolException ex)
			{
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}

}
