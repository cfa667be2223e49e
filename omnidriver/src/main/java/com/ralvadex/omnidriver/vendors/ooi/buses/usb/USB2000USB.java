/*
 * Binds a USB interface to the USB2000 product ID and routes spectrum and control hints to helpers
 * on the legacy 2K endpoint layout. Opening clears stalls on those endpoints.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class USB2000USB extends OOIUSBInterface
{
	public USB2000USB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB2000_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		// This uses the legacy 2K map, not the FPGA one. The helpers here and the stall clearing
		// in open must use the same map class.
		OOIUSBLegacy2KEndpointMap endpointMap = new OOIUSBLegacy2KEndpointMap();
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}

	@Override
	public void open(DeviceLocator locator) throws IOException
	{
		super.open(locator);
		OOIUSBLegacy2KEndpointMap endpointMap = new OOIUSBLegacy2KEndpointMap();
		// Stalls are cleared only after super.open has opened the device.
		usb.clearStall(endpointMap.getLowSpeedInEP());
		usb.clearStall(endpointMap.getHighSpeedInEP());
		usb.clearStall(endpointMap.getLowSpeedOutEP());
	}
}
