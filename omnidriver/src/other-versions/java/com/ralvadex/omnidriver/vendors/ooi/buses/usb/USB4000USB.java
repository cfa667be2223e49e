/*
 * Binds a USB interface to the USB4000 product ID but puts off helper setup until open. There the
 * spectrum helper is chosen from the packet size the opened device reports, and the control helper
 * is always the standard one.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class USB4000USB extends OOIUSBInterface
{
	public USB4000USB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB4000_PID;
	}

	@Override
	public void open(DeviceLocator locator) throws IOException
	{
		super.open(locator);
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		// Clearing first replaces the helpers the parent or an earlier open left. Until the first
		// open, the inherited helpers remain in force.
		clearHelpers();
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
		// Packets larger than 64 bytes mean a high-speed connection
		int maxPacketSize = usb.getMaxPacketSize();
		// For example, a size of 512 picks OOIUSB4000SpectrumTransferHelper, while exactly 64 is
		// not greater and takes the standard helper.
		if (maxPacketSize > 64)
		{
			addHelper(spectrumHint, new OOIUSB4000SpectrumTransferHelper(usb, endpointMap));
		}
		else
		{
			addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		}
	}
}
