/*
 * Replaces the per-hint helper table with one USBTransferHelper built on the inherited usb field.
 * getHelper returns it for any hint list, even an empty or null one, without reading the list.
 */
package com.ralvadex.omnidriver.vendors.ooi.buses.usb;

import com.ralvadex.omnidriver.common.buses.usb.USBTransferHelper;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHint;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;

import java.util.List;

public class WasatchUSB extends OOIUSBInterface
{
	protected USBTransferHelper helper;

	public WasatchUSB() 
	{
		clearHelpers();
		// The trailing braces create an anonymous subclass. The two numbers are passed through
		// unchanged.
		helper = new USBTransferHelper(usb, 1, 130) {};
	}

	// One transfer helper serves every protocol hint
	@Override
	public TransferHelper getHelper(List<ProtocolHint> hints)
	{
		return helper;
	}
}
