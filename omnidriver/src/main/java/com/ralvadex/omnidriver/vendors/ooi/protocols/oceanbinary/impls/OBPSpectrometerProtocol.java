/*
 * Ocean Binary spectrometer protocol that adds a raw-spectrum request and a trigger-mode command
 * to SpectrometerProtocolBase. setSpectrumMode only flips a flag, and requestSpectrum uses that
 * flag on each call to choose the raw or the normal request exchange. The exchanges are supplied
 * at construction and reused, so the flag and the trigger command are state shared across calls on
 * one instance.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls;

import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.common.SpectrometerProtocolBase;
import com.ralvadex.omnidriver.vendors.ooi.protocols.constants.SpectrumModeHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;

public class OBPSpectrometerProtocol extends SpectrometerProtocolBase {
	
	public OBPSpectrometerProtocol(
			Transfer requestSpectrumExchange,
			Transfer requestRawSpectrumExchange,
			Transfer unformattedSpectrumExchange,
			Transfer spectrumTransferExchange,
			TriggerModeCommand triggerModeExchange,
			int numOfPixels)
	{
		// The raw request and trigger exchanges are not passed to the base class and are kept in
		// this class's own fields.
		super(new OceanBinaryProtocol(), requestSpectrumExchange, unformattedSpectrumExchange, 
				spectrumTransferExchange, numOfPixels);
		this.requestRawSpectrumExchange = requestRawSpectrumExchange;
		this.triggerModeExchange = triggerModeExchange;
	}
	
	@Override
	public void requestSpectrum(Bus bus) throws ProtocolException {
		TransferHelper helper = null;
		
		// When rawSpectrumMode has been set by MODE_RAW, the raw request exchange is sent;
		// otherwise the normal one is sent.
		Transfer transfer = this.rawSpectrumMode ? this.requestRawSpectrumExchange : this.requestSpectrumExchange;
		helper = bus.getHelper(transfer.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
		}
		transfer.transfer(helper);
	}

	@Override
	public void setTriggerMode(Bus bus, TriggerMode mode) throws ProtocolException {
		TransferHelper helper = null;
		helper = bus.getHelper(this.triggerModeExchange.getHints());
		if (null == helper)
		{
			throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
		}
		// The mode is set on the shared command before sending, so the command carries the latest
		// mode.
		this.triggerModeExchange.setTriggerMode(mode);
		this.triggerModeExchange.sendCommandToDevice(helper);
	}

	@Override
	public void setSpectrumMode(Bus bus, SpectrumModeHint hint) throws ProtocolException {
		// Any hint other than MODE_RAW, including null, selects normal mode. Calling equals on the
		// constant avoids dereferencing a null hint.
		if (SpectrumModeHint.MODE_RAW.equals(hint)) {
			this.rawSpectrumMode = true;
		}
		else
		{
			this.rawSpectrumMode = false;
		}
	}

	private Transfer requestRawSpectrumExchange = null;
	private TriggerModeCommand triggerModeExchange = null;
	/**
	 * The package-private flag starts false, so requests use the normal exchange until MODE_RAW is
	 * selected.
	 */
	boolean rawSpectrumMode = false;
}
