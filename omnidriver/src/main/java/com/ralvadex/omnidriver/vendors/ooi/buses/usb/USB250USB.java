/*
 * Binds a USB interface to the USB250 product ID and routes spectrum and control hints to helpers
 * on the FPGA endpoint layout. With no open override, opening clears no stalls here.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class USB250USB extends OOIUSBInterface
{
	public USB250USB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB250_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		OOIUSBFPGAEndpointMap endpointMap = new OOIUSBFPGAEndpointMap();
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}
}
