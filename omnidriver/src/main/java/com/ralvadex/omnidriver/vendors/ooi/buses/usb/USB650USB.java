/*
 * Binds a USB interface to the USB650 product ID and routes spectrum and control hints to helpers
 * on the legacy 2K endpoint layout. Opening then clears stalls on that layout.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class USB650USB extends OOIUSBInterface
{
	public USB650USB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB650_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		// The constructor and open each build their own legacy 2K map, so both must keep using the
		// same map class.
		OOIUSBLegacy2KEndpointMap endpointMap = new OOIUSBLegacy2KEndpointMap();
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}

	@Override
	public void open(DeviceLocator locator) throws IOException
	{
		// The parent open must finish first, because clearing a stall needs an opened device.
		super.open(locator);
		OOIUSBLegacy2KEndpointMap endpointMap =
			new OOIUSBLegacy2KEndpointMap();
		usb.clearStall(endpointMap.getLowSpeedInEP());
		usb.clearStall(endpointMap.getHighSpeedInEP());
		usb.clearStall(endpointMap.getLowSpeedOutEP());
	}	
}
