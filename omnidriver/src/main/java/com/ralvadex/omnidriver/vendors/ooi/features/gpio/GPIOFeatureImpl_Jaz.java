/*
 * Supplies register-level access for GPIOFeatureBaseFPGA by reading and writing mainboard slots
 * through a MainboardSlotFeatureImpl that uses one OOILegacyMainboardProtocol helper. GPIO words
 * are stored two bit positions higher in the slot. Writes shift left by 2 and split the word into
 * a two-byte array, while reads rebuild the word from those two bytes, shift it right by 2 and
 * apply the inherited bitMask. The register getters return fixed slot addresses, and no bit
 * reports an alternate function.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.gpio;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMainboardProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA
 */
public class GPIOFeatureImpl_Jaz extends GPIOFeatureBaseFPGA
{
	public GPIOFeatureImpl_Jaz(Module moduleDescriptor, 
							Object synchObject, 
							int numberOfBits)
	{
		// Null goes to the base class as the helper list, and the mainboard slot feature below
		// receives its own single legacy mainboard helper.
		super(moduleDescriptor, synchObject, null, numberOfBits);
		synchronized (synchObject)
		{
			mainboardSlotFeature = new MainboardSlotFeatureImpl(moduleDescriptor, synchObject,
				new ProtocolHelper[] { new OOILegacyMainboardProtocol() });
		}
	}

	/**
	 * Returns false for every bit, although getAlternateFunctionRegister still supplies an address
	 * to the base class.
	 */
	@Override
	public boolean hasAlternateFunction(int bit)
	{
		return false;
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#writeGPIORegister(Protocol, Bus, byte, short)
	 *
	 * On the Jaz the GPIO bits sit two places higher in the mainboard slot register,
	 * so the word is shifted to the left by 2 before writing.
	 */
	@Override
	protected void writeGPIORegister(Protocol protocol, Bus bus, byte addr, short word)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			// For example, a word of 0x0005 becomes 0x0014. The cast back to short drops the two
			// top bits, so bits 14 and 15 of the input word are lost.
			word = (short)(word << 2);
			byte data[] = new byte[2];
			// data[0] takes the getHighByte result and data[1] the getLowByte result;
			// readGPIORegister rebuilds the word with makeWord(data[0], data[1]) in the same
			// order.
			data[0] = ByteRoutines.getHighByte(word);
			data[1] = ByteRoutines.getLowByte(word);
			mainboardSlotFeature.writeMainboardSlot(protocol, bus, addr, data);
		}
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#readGPIORegister(Protocol, Bus, byte)
	 */
	@Override
	protected short readGPIORegister(Protocol protocol, Bus bus, byte addr)
		throws FeatureException
	{
		synchronized (synchObject)
		{
			// Only the first two bytes of the returned slot data are used to form the word.
			byte data[] = mainboardSlotFeature.readMainboardSlot(protocol, bus, addr);
			short word = ByteRoutines.makeWord(data[0], data[1]);
			return formatGPIO(word);
		}
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#getValueRegister()
	 */
	@Override
	protected byte getValueRegister()
	{
		return (byte)(0x6A);
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#getOutputEnableRegister()
	 */
	@Override
	protected byte getOutputEnableRegister()
	{
		return (byte)(0x69);
	}

	/**
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.gpio.GPIOFeatureBaseFPGA#getAlternateFunctionRegister()
	 */
	@Override
	protected byte getAlternateFunctionRegister()
	{
		return (byte)(0x68);
	}

	/**
	 * The right shift on a short is arithmetic, so when bit 15 of the read word is set, ones shift
	 * in at the top and bitMask decides which bits survive. For example, 0x0014 read back becomes
	 * 0x0005 before masking.
	 */
	private short formatGPIO(short gpio)
	{
		// Undo the shift applied on write and keep only the valid GPIO bits.
		gpio = (short)(gpio >> 2);
		return (short)(gpio & bitMask);
	}

	/**
	 * Created once in the constructor and used by both writeGPIORegister and readGPIORegister for
	 * every slot access.
	 */
	protected MainboardSlotFeature mainboardSlotFeature = null;
}
