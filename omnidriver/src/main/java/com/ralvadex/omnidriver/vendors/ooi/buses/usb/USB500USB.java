/*
 * Binds a USB interface to the USB500 product ID and routes spectrum and control hints to helpers
 * on the FPGA endpoint layout. Nothing is overridden on open, so no stalls are cleared.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class USB500USB extends OOIUSBInterface
{
	public USB500USB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB500_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}
}
