/*
 * Binds a USB interface to the USB325 product ID and routes spectrum and control hints to helpers
 * on the legacy 2K endpoint layout. With no open override, no stalls are cleared on open.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOIControlHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.hints.OOISpectrumHint;

public class USB325USB extends OOIUSBInterface
{
	public USB325USB()
	{
		productID = USBProductInfo.OCEAN_OPTICS_USB325_PID;
		OOISpectrumHint spectrumHint = new OOISpectrumHint();
		OOIControlHint controlHint = new OOIControlHint();
		OOIUSBLegacy2KEndpointMap endpointMap = new OOIUSBLegacy2KEndpointMap();
		clearHelpers();
		addHelper(spectrumHint, new OOIUSBSpectrumTransferHelper(usb, endpointMap));
		addHelper(controlHint, new OOIUSBControlTransferHelper(usb, endpointMap));
	}
}
