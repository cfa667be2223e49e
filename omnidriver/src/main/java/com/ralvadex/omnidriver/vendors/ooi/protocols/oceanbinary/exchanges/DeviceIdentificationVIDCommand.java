package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.hints.OBPControlHint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command to set the VID (USB vendor ID) of the spectrometer, overriding
 * the factory settings.
 *
 * The message type is 0x0e70 (3632).
 */
public class DeviceIdentificationVIDCommand extends OBPCommandImpl
{
	/**
	 * Constructs a DeviceIdentificationVIDCommand (OBP msg 0x0e70).
	 */
	public DeviceIdentificationVIDCommand()
	{
		super(0x0e70);
		hints.add(new OBPControlHint());
	}
	
	/**
	 * Sets the VID in device.
	 * 
	 * @param helper a transfer helper
	 * @param vid the desired VID
	 * @throws ProtocolException if device failed to accept the settings
	 */
	public void setVID(TransferHelper helper, short vid) throws ProtocolException
	{
		// The VID is encoded as two bytes, low byte first, so 0x2457 becomes 0x57 0x24. A negative
		// short carries the same bits as the unsigned ID.
		final byte[] data = ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(vid).array();
		// The payload is replaced on every call, so repeated calls send only the newest VID.
		this.payload = data;
		
		sendCommandToDevice(helper);
	}
}
