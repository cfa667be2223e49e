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

/**
 * Defines the behaviors of the FlameNIR spectrometer with 128 pixels.
 */
public class SpecProtocol_FlameNIR128 extends SpectrometerProtocol {

    /**
     * Construct a protocol for a spectrometer with 128 pixels, as represented
     * by this concrete implementation of the Protocol Helper API.
     * @param requestSpectrumExchange exchange to request a spectrum
     * @param unformattedSpectrumExchange exchange to read an unformatted spectrum
     * @param spectrumTransferExchange exchange to read a formatted spectrum
     * @param triggerModeExchange trigger mode control
     * @param numOfPixels the number of pixels in the spectra produced by the instance
     */
    public SpecProtocol_FlameNIR128(Transfer requestSpectrumExchange,
                                 Transfer unformattedSpectrumExchange,
                                 Transfer spectrumTransferExchange,
                                 TriggerModeExchange triggerModeExchange,
                                 int numOfPixels) {
        // numOfPixels goes to the parent, but both reads here trim their output to actualPixels,
        // which is fixed at 128.
        super(requestSpectrumExchange,
              unformattedSpectrumExchange,
              spectrumTransferExchange,
              triggerModeExchange,
              numOfPixels);
    }

    public byte[] readUnformattedSpectrum(final Bus bus) throws ProtocolException {
        TransferHelper helper = bus.getHelper(unformattedSpectrumExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        Data result = unformattedSpectrumExchange.transfer(helper);

        if (null == result) {
            throw new ProtocolException("Got null result when expecting spectral data.");
        }
        // force the output to be the expected number of samples
        byte[] retval = new byte[this.actualPixels];
        // Exactly 128 entries are copied. A longer result is cut off, and a shorter one throws
        // IndexOutOfBoundsException.
        System.arraycopy(((ByteArray)result).getByteArray(), 0, retval,0, retval.length);
        return retval;
    }


   
    public double[] readSpectrum(final Bus bus, final Metadata metadata) throws ProtocolException {
        TransferHelper helper = bus.getHelper(spectrumTransferExchange.getHints());
        if (null == helper) {
            throw new ProtocolBusMismatchException("Failed to find a helper tobridge the given protocol and bus.");
        }
        Data result = spectrumTransferExchange.transfer(helper);
        if (null == result) {
            throw new ProtocolException("Got null result when expecting spectral data.");
        }
        // A null metadata fails instanceof, so no time is recorded. The stamp is taken after the
        // transfer returns.
        if (metadata instanceof Metadata.ElapsedTimeHandler) {
            // can set an elapsed time.
            final long now = System.currentTimeMillis();
            final long sec = now / (long) 1000;
            // Example: now = 1234567 ms gives sec = 1234 and ns = 567 * 1000000 = 567000000. The
            // cast applies before the multiply, and the largest result, 999000000, still fits in
            // an int.
            final int ns = (int) (now % (long) (1000)) * 1000000;
            final Time elapsedTime = new Time(sec, ns);
            ((Metadata.ElapsedTimeHandler)metadata).setElapsedTime(elapsedTime);
        }
        // force the output to be the expected number of samples
        double[] retval = new double[actualPixels];
        System.arraycopy(((DoubleArray)result).getDoubleArray(), 0, retval,0, retval.length);
        return retval;
    }



    // Constants
    protected final int actualPixels = 128;
}
