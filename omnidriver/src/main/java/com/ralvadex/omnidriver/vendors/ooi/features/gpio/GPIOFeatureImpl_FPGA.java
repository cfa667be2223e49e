/*
 * Supplies register-level access for GPIOFeatureBaseFPGA through an FPGAFeatureImpl built in the
 * constructor. Writes pass the address and word straight to the FPGA helper. Reads take the int
 * register value, keep only the bits set in the inherited bitMask and narrow the result to short.
 * The three register getters return fixed addresses, and every bit reports an alternate function.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.gpio;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;

/**
 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA
 */
public class GPIOFeatureImpl_FPGA extends GPIOFeatureBaseFPGA
{
	public GPIOFeatureImpl_FPGA(Module moduleDescriptor, 
							Object synchObject, 
							int numberOfBits)
	{
		// Null is passed for the protocol helpers because register traffic in this class goes
		// through the fpga helper rather than a looked-up protocol.
		super(moduleDescriptor, synchObject, null, numberOfBits);
		// The fpga helper is assigned while holding synchObject, the same monitor that formatGPIO
		// takes.
		synchronized (synchObject)
		{
			fpga = new FPGAFeatureImpl(moduleDescriptor, synchObject);
		}
	}

	/**
	 * Returns true for any bit, including out-of-range numbers, because the argument is never
	 * read.
	 */
	@Override
	public boolean hasAlternateFunction(int bit)
	{
		return true;
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#writeGPIORegister(Protocol, Bus, byte, short)
	 */
	@Override
	protected void writeGPIORegister(Protocol protocol, Bus bus, byte addr, short word)
		throws FeatureException
	{
		fpga.writeFPGARegister(protocol, bus, addr, word);
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#readGPIORegister(Protocol, Bus, byte)
	 */
	@Override
	protected short readGPIORegister(Protocol protocol, Bus bus, byte addr)
		throws FeatureException
	{
		// The register value arrives as an int and is masked and narrowed by formatGPIO. For
		// example, if bitMask were 0x00FF, a raw value of 0x1234 would come back as 0x0034.
		int bits = fpga.readFPGARegister(protocol, bus, addr);
		return formatGPIO(bits);
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#getValueRegister()
	 */
	@Override
	protected byte getValueRegister()
	{
		return (byte)(0x54);
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#getOutputEnableRegister()
	 */
	@Override
	protected byte getOutputEnableRegister()
	{
		return (byte)(0x50);
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#getAlternateFunctionRegister()
	 */
	@Override
	protected byte getAlternateFunctionRegister()
	{
		return (byte)(0x48);
	}

	/**
	 * The cast to short drops everything above bit 15, and the AND with bitMask clears any bit
	 * outside the mask. Both happen under synchObject.
	 */
	private short formatGPIO(int gpio)
	{
		synchronized (synchObject)
		{
			return (short)(gpio & bitMask);
		}
	}
	
	/**
	 * Ocean Optics Direct FPGA Reference
	 */
	protected FPGAFeature fpga = null;

}
