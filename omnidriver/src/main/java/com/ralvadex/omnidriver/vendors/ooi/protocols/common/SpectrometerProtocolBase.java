/*
 * Holds the three transfers a spectrometer protocol uses, plus the pixel count, and runs them on a
 * bus. Each method asks the bus for a TransferHelper matching the transfer's hints, throws
 * ProtocolBusMismatchException when none fits, and then runs the transfer. requestSpectrum only
 * sends. readUnformattedSpectrum returns a copy of the ByteArray result, and readSpectrum returns
 * a copy of the DoubleArray result and can also fill elapsed time into the caller's metadata.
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

public abstract class SpectrometerProtocolBase
extends ProtocolHelperImpl
implements SpectrometerProtocolInterface
{
    /*
     * This transfer must produce a byte[] of unprocessed spectral data.
     */
    protected Transfer unformattedSpectrumExchange = null;
    
    /**
     * Run by requestSpectrum, which discards its result.
     */
    protected Transfer requestSpectrumExchange = null;
    
    /*
     * This transfer must produce a double[] of formatted spectral data (with
     * all post-processing applied).
     */
    protected Transfer spectrumTransferExchange = null;
    /**
     * Length of the zero-filled spectrum that readSpectrum returns when its transfer yields null.
     */
    protected int numberOfPixels = 0;

    /**
     * @param protocol
     *     A <tt>Protocol</tt> instance that represents this protocol
     *     speaking over some particular bus instance.
     *
     */
    protected SpectrometerProtocolBase(Protocol protocol, Transfer requestSpectrumExchange, Transfer unformattedSpectrumExchange, Transfer spectrumTransferExchange, int numberOfPixels)
    {
        super(protocol);
        this.requestSpectrumExchange = requestSpectrumExchange;
        this.unformattedSpectrumExchange = unformattedSpectrumExchange;
        this.spectrumTransferExchange = spectrumTransferExchange;
        this.numberOfPixels = numberOfPixels;
    }

    public byte[] readUnformattedSpectrum(Bus bus)
	throws ProtocolException
    {
		// Obtain helper.
		TransferHelper helper = bus.getHelper(unformattedSpectrumExchange.getHints());
		if(null == helper) {
		    throw new ProtocolBusMismatchException("Failed to find a helper to" +
		    "bridge the given protocol and bus." );
		}
		
		Data result = unformattedSpectrumExchange.transfer(helper);
		if(null == result) {
		    throw new ProtocolException("Got null result when expecting spectral data.");
		}
		
		// The cast assumes a ByteArray result and throws ClassCastException otherwise. The copy
		// means changes made by the caller never reach the transfer's own array.
		byte retval[] = new byte[((ByteArray)result).getByteArray().length];
		System.arraycopy(((ByteArray)result).getByteArray(),0,retval,0,retval.length);
		return retval;

	}
    
	public double[] readSpectrum(Bus bus, Metadata metadata)
	throws ProtocolException
	{
	// Obtain helper.
	TransferHelper helper = bus.getHelper(spectrumTransferExchange.getHints());
	if(null == helper) {
	    throw new ProtocolBusMismatchException("Failed to find a helper to" +
	    "bridge the given protocol and bus." );
	}
	
	Data result = spectrumTransferExchange.transfer(helper);
	// Unlike readUnformattedSpectrum, a null result is not an error here: with 2048 pixels the
	// caller gets 2048 zeros, and the metadata is left untouched.
	if(null == result) return new double[numberOfPixels];
	
	// Only metadata implementing ElapsedTimeHandler is updated; a null metadata fails instanceof
	// and is skipped.
	if( metadata instanceof Metadata.ElapsedTimeHandler ) {
		
		Time elapsedTime = null;
		// A time supplied by the result itself wins; the wall clock is used only when the result
		// can't provide one.
		if(result instanceof Metadata.ElapsedTimeProvider) {
			elapsedTime = ((Metadata.ElapsedTimeProvider)result).getElapsedTime();
		}
		else {
			long now = System.currentTimeMillis();
			long sec = now;
			int nano = (int)( (now % 1000) * 1000 );
	    
	    	elapsedTime = new Time(sec, nano, 0 );
		}
    
		((Metadata.ElapsedTimeHandler)metadata).setElapsedTime(elapsedTime);
	}

	// Assumes a DoubleArray result; the caller receives its own copy.
	double retval[] = new double[((DoubleArray)result).getDoubleArray().length];
	System.arraycopy(((DoubleArray)result).getDoubleArray(),0,retval,0,retval.length);
	return retval;
	}

	/**
	 * Runs the request transfer and ignores what it returns; a missing helper throws just as in
	 * the read methods.
	 */
	public void requestSpectrum(Bus bus)
	throws ProtocolException
	{

	// Obtain helper.
	TransferHelper helper = bus.getHelper(requestSpectrumExchange.getHints());
	if(null == helper) {
	    throw new ProtocolBusMismatchException("Failed to find a helper to" +
	    "bridge the given protocol and bus." );
	}
	
	// Exchange
	requestSpectrumExchange.transfer(helper);

	return;
	}
}
