/*
 * Declares raw FPGA register access over a Bus, where each register is picked by a one-byte
 * address and holds an int value.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface FPGAProtocolInterface
{
	public void writeFPGARegister(Bus dSBus, byte address, int data) throws ProtocolException;

	public int readFPGARegister(Bus dSBus, byte address) throws ProtocolException;
}
