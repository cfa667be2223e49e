package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.FirmwareProgrammingState;
import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.exceptions.BusTransferException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.OceanBinaryProtocolMessage;

public class OBPRawFirmwareProtocol_Blaze extends OBPRawFirmwareProtocolBase
{
	public OBPRawFirmwareProtocol_Blaze()
	{
		super();
	}
	
	public OBPRawFirmwareProtocol_Blaze(int chunkLength)
	{
		super(chunkLength);
	}

	/**
	 * Reads one reply of up to 64 bytes after a firmware transfer. Returns true only if the ACK
	 * flag is set and errno is 0.
	 */
	private boolean readResult(Bus bus) throws ProtocolException
	{
		TransferHelper helper = bus.getHelper(protocolHints);
		if (null == helper)
		{
			throw new ProtocolBusMismatchException("Failed to find a helper to bridge given protocol and bus.");
		}

		// Nothing complicated here, we can eat an acknowledgement
		byte [] buffer = new byte[64];
		try
		{
			helper.receive(buffer, buffer.length);
			// A byte stream that does not parse as an OBP message raises IllegalArgumentException.
			// It is rethrown below as ProtocolException, so callers only see protocol errors.
			OceanBinaryProtocolMessage response = OceanBinaryProtocolMessage.parseByteStream(buffer);
			return (response.isAckFlagSet() && response.getErrno() == 0);
		}
		catch (BusTransferException ex)
		{
			throw new ProtocolException("Failed to read back acknowledment: " + ex.getMessage());
		}
		catch (IllegalArgumentException iae)
		{
			throw new ProtocolException("Response was not a valid OBP message: " + iae.getMessage());
		}
	}
	
	@Override
	public boolean writeFirmware(Bus bus, byte[] firmware, FirmwareUpdateListener listener) throws ProtocolException
	{
		boolean result;
		boolean gotAck;
		try
		{
			// Execute basic code
			result = super.writeFirmware(bus, firmware, listener);
			// The device answers the firmware transfer with an OBP message,
			// so read it and check for an acknowledgement without error
			gotAck = readResult(bus);
			
			// Do another progress (done) call when done, if we're in a succeed case, that is
			if (null != listener && null != firmware)
			{
				// DONE requires both the super write result and the acknowledgement. The
				// listener reports firmware.length as both done and total, for example 8192 of
				// 8192.
				if (true == result && true == gotAck)
				{
					int length = firmware.length;
					listener.firmwareWriteProgress(FirmwareProgrammingState.DONE, length, length);					
				}
				else
				{
					listener.firmwareWriteProgress(FirmwareProgrammingState.ERROR, 0, 0);
				}
			}
		}
		catch (ProtocolException pe)
		{
			// tell the listener immediately if we're dead here
			if (null != listener)
				listener.firmwareWriteProgress(FirmwareProgrammingState.ERROR, 0, 0);
			// The listener has already been given ERROR, so the caller gets both the callback and
			// the exception.
			throw pe;
		}
		
		
		
		// Succeed only if both the write and the acknowledgement succeeded
		return (result && gotAck);
	}
}
