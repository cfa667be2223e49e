/*
 * Implements the spectrum operations of SpectrometerProtocolInterface by running one of three
 * Transfer objects given at construction: one requests a spectrum, one reads raw bytes and one
 * reads a formatted spectrum. Each method first asks the Bus for a TransferHelper that matches
 * that transfer's hints. If the bus has none it throws ProtocolBusMismatchException, and otherwise
 * it runs the transfer through that helper. Subclasses supply the transfers and the pixel count.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.common;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.common.baseclasses.ProtocolHelperImpl;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;

/**
 * Class implementing the spectrometer protocol interface.
 *
 */
public abstract class SpectrometerProtocolBase
		extends ProtocolHelperImpl
		implements SpectrometerProtocolInterface {

	protected Transfer unformattedSpectrumExchange = null;
	protected Transfer requestSpectrumExchange = null;
	protected Transfer spectrumTransferExchange = null;
	/**
	 * Length of the zero-filled array that readSpectrum returns when its transfer yields no data.
	 */
	protected int numberOfPixels = 0;

	protected SpectrometerProtocolBase(Protocol protocol,
			Transfer requestSpectrumExchange,
			Transfer unformattedSpectrumExchange,
			Transfer spectrumTransferExchange,
			int numPixels) {
		super(protocol);
		this.requestSpectrumExchange = requestSpectrumExchange;
		this.unformattedSpectrumExchange = unformattedSpectrumExchange;
		this.spectrumTransferExchange = spectrumTransferExchange;
		this.numberOfPixels = numPixels;
	}

	@Override
	public byte[] readUnformattedSpectrum(Bus bus) throws ProtocolException {
		TransferHelper helper = bus.getHelper(unformattedSpectrumExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to"
					+ "bridge the given protocol and bus.");
		}
		Data result = unformattedSpectrumExchange.transfer(helper);
		// A null result is an error here, whereas readSpectrum returns zeros instead.
		if (null == result) {
			throw new ProtocolException("Got null result when expecting spectral data.");
		}
		// Copies the bytes into a new array; a result that is not a ByteArray fails the cast with
		// ClassCastException.
		byte[] retval = new byte[((ByteArray) result).getByteArray().length];
		System.arraycopy(((ByteArray) result).getByteArray(), 0, retval, 0, retval.length);
		return retval;
	}

	@Override
	public double[] readSpectrum(Bus bus, Metadata metadata) throws ProtocolException {
		TransferHelper helper = bus.getHelper(spectrumTransferExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to"
					+ "bridge the given protocol and bus.");
		}
		Data result = spectrumTransferExchange.transfer(helper);
		// No data gives numberOfPixels zeros instead of an exception.
		if (null == result) {
			return new double[numberOfPixels];
		}
		// Elapsed time is recorded only when the caller's metadata can accept it, and the transfer
		// result's own time is preferred when it provides one.
		if (metadata instanceof Metadata.ElapsedTimeHandler) {
			Time elapsedTime = null;
			if (result instanceof Metadata.ElapsedTimeProvider) {
				elapsedTime = ((Metadata.ElapsedTimeProvider)result).getElapsedTime();
			} else {
				// We will provide an elapsed time based on the current time offset.
				long now = System.currentTimeMillis();
				long sec = now;
				// Builds the time from the wall clock: the seconds field takes the whole
				// millisecond count and the nano field takes the millisecond remainder times 1000,
				// so now = 1700 gives 1700 and 700000.
				int nano = (int)((now % 1000) * 1000);
				elapsedTime = new Time(sec, nano);
			}
			Metadata.ElapsedTimeHandler handler = (Metadata.ElapsedTimeHandler)metadata;
			handler.setElapsedTime(elapsedTime);
		}
		double[] retval = new double[((DoubleArray) result).getDoubleArray().length];
		System.arraycopy(((DoubleArray) result).getDoubleArray(),0,retval,0,retval.length);
		return retval;
	}

	@Override
	public void requestSpectrum(Bus bus) throws ProtocolException {
		TransferHelper helper = bus.getHelper(requestSpectrumExchange.getHints());
		if (null == helper) {
			throw new ProtocolBusMismatchException(
					"Failed to find a helper to"
					+ "bridge the given protocol and bus.");
		}
		// The data the transfer returns is discarded.
		requestSpectrumExchange.transfer(helper);
	}
}
