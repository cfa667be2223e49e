/*
 * Binds a USB interface to the USB2000+ product ID and sends spectrum and control hints to
 * transfer helpers on the FPGA endpoint layout. Opening clears stalls on that layout's endpoints.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class USB2000PlusUSB extends OOIUSBInterface
{
	public USB2000PlusUSB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB2000PLUS_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		// Clearing first removes inherited helpers, so hint lookups reach only the pair added
		// here.
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}

	@Override
	public void open(DeviceLocator locator) throws IOException
	{
		super.open(locator);
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		// This runs after super.open because the device must be open before its endpoint stalls
		// can be cleared.
		usb.clearStall(endpointMap.getLowSpeedInEP());
		usb.clearStall(endpointMap.getHighSpeedInEP());
		usb.clearStall(endpointMap.getLowSpeedOutEP());
	}
}
