/*
 * Binds a USB interface to the Torus product ID and sends spectrum and control hints to transfer
 * helpers on the FPGA endpoint layout. Opening the device then clears stalls on three of those
 * endpoints.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.api.buses.DeviceLocator;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

import java.io.IOException;

public class TorusUSB extends OOIUSBInterface
{
	public TorusUSB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_TORUS_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		// This drops any helpers the parent registered, so only the two added below answer hint
		// lookups.
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}

	@Override
	public void open(DeviceLocator locator) throws IOException
	{
		super.open(locator);
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		// This must follow super.open because stalls can only be cleared on an opened device, so a
		// new map is built here.
		usb.clearStall(endpointMap.getLowSpeedInEP());
		usb.clearStall(endpointMap.getHighSpeedInEP());
		usb.clearStall(endpointMap.getLowSpeedOutEP());
	}
}
