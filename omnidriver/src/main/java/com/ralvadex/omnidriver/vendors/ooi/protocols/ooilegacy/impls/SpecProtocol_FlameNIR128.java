/*
 * Reads spectra over a bus and trims each result to a fixed 128 entries. Both read methods follow
 * the same path: get a bus helper matching the exchange's hints, run the exchange through it,
 * reject a null result, then copy the first 128 elements into a new array. readUnformattedSpectrum
 * returns raw bytes, while readSpectrum returns doubles and can stamp the caller's metadata with
 * the current wall-clock time. The exchange fields used here are inherited from
 * SpectrometerProtocol.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.data.DoubleArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolBusMismatchException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;

public class SpecProtocol_FlameNIR128 extends SpectrometerProtocol {

    // Fixed number of pixels copied out of every spectrum read
    protected final int actualPixels = 128;

    public SpecProtocol_FlameNIR128(Transfer requestSpectrumExchange,
            Transfer unformattedSpectrumExchange,
            Transfer spectrumTransferExchange, 
            TriggerModeExchange triggerModeExchange,
            int numOfPixels) {

        // numOfPixels goes only to the superclass; the read methods here copy actualPixels
        // elements regardless of it.
        super(requestSpectrumExchange, unformattedSpectrumExchange,
                spectrumTransferExchange, triggerModeExchange, numOfPixels);
    }

    /** Conducts the Spectrometer protocol to request unformatted spectral data. */
    public byte[] readUnformattedSpectrum(Bus bus) throws ProtocolException {

        TransferHelper helper = bus.getHelper(unformattedSpectrumExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException(
                    "Failed to find a helper to" + "bridge the given protocol and bus.");
        }

        // Issue the exchange to gather raw spectrum from the spectrometer:
        Data result = unformattedSpectrumExchange.transfer(helper);
        if (null == result) {
            throw new ProtocolException("Got null result when expecting spectral data.");
        }

        // One byte per pixel, so the raw result is always 128 bytes.
        byte[] retval = new byte[actualPixels * 1];
        byte[] byteArray = ((ByteArray)result).getByteArray();
        // Checked before the copy so a short response becomes a ProtocolException rather than an
        // IndexOutOfBoundsException; longer responses are truncated, e.g. 256 bytes yields the
        // first 128.
        if (byteArray.length < actualPixels) {
            throw new ProtocolException("Got " + byteArray.length
                    + " bytes when expecting " + actualPixels + ".");
        }
        System.arraycopy(byteArray, 0, retval, 0, actualPixels);

        return retval;           
    }


    /** Conducts the Spectrometer protocol to request spectral data. */
    public double[] readSpectrum(Bus bus, Metadata metadata) throws ProtocolException {

        TransferHelper helper = bus.getHelper(spectrumTransferExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper to"
                    + "bridge the given protocol and bus.");
        }

        // Issue the exchange to gather raw spectrum from the spectrometer:
        Data result = spectrumTransferExchange.transfer(helper);
        if (null == result) {
            throw new ProtocolException("Got null result when expecting spectral data.");
        }

        // Time is taken after the transfer returns, so it marks when the data arrived. For now =
        // 1234567 ms: sec = 1234, nano = 567 * 1000000 = 567000000, which fits in an int because
        // the remainder is at most 999. The tick count is 0.
        if (metadata instanceof Metadata.ElapsedTimeHandler) {
            long now = System.currentTimeMillis();
            long sec = now / 1000;
            int nano = (int) (now % 1000) * 1000000;
            Time elapsedTime = new Time(sec, nano, 0);
            ((Metadata.ElapsedTimeHandler)metadata).setElapsedTime(elapsedTime);
        }

        double[] retval = new double[actualPixels];
        // The spectrum exchange must return a DoubleArray; any other Data type causes a
        // ClassCastException here.
        double[] doubleArray =((DoubleArray)result).getDoubleArray();
        if (doubleArray.length < actualPixels) {
            throw new ProtocolException("Got " + doubleArray.length
                    + " pixels when expecting " + actualPixels + ".");
        }
        System.arraycopy(doubleArray, 0, retval, 0, actualPixels);
        return retval;
    }


}
