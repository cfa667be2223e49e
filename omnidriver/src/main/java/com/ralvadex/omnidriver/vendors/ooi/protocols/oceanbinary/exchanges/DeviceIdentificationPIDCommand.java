package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command to set the PID (USB product ID) of the spectrometer, overriding
 * the factory settings.
 *
 * The message type is 0x0e71 (3633).
 */
public class DeviceIdentificationPIDCommand extends OBPCommandImpl
{
	public DeviceIdentificationPIDCommand()
	{
		super( 0x0e71 );
		hints.add( new OBPControlHint() );
	}
	
	/**
	 * Set the PID in device.
	 * 
	 * @param helper a transfer helper
	 * @param pid the desired PID
	 * @throws ProtocolException if device failed to accept the setting
	 */
	public void setPID(TransferHelper helper, short pid) throws ProtocolException
	{
		// The PID goes out as exactly two bytes, low byte first, so 0x1234 becomes 0x34 0x12. A
		// negative short sends the same bits as its unsigned value.
		final byte[] data = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(pid).array();
		// Each call replaces the previous payload, so the instance always sends the last PID
		// given.
		this.payload = data;
		
		sendCommandToDevice(helper);
	}
}
