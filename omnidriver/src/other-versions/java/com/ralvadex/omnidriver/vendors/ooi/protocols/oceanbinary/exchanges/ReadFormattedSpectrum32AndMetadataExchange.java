package com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.common.data.ByteArray;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Data;
import com.ralvadex.omnidriver.common.interfaces.TransferHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.data.OBPSpectrumAndMetaData;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Logger;

/**
 * A transaction to read formatted spectral data with metadata.
 */
public class ReadFormattedSpectrum32AndMetadataExchange extends
        ReadUnformattedSpectrum32AndMetadataExchange {

    /**
     * The tick rate expected from the device.
     */
    private final long ticksPerSecond;

    /**
     * Constructor.
     * @param numberOfPixels
     *        The size of the spectral data.
     * @param tickRateHz
     *        The rate of ticks in the time field.
     */
    public ReadFormattedSpectrum32AndMetadataExchange(int numberOfPixels,
            long tickRateHz) {
        super(numberOfPixels);
        ticksPerSecond = tickRateHz;
        if (tickRateHz <= 0) {
            throw new IllegalArgumentException("Invalid tick rate: "
                    + tickRateHz + " <= 0");
        }
    }

    /**
     * Runs the transfer.
     */
    @Override
    public Data transfer(TransferHelper helper) throws ProtocolException {
        ByteArray xferResult = null;
        xferResult = (ByteArray) super.transfer(helper);
        if (null == xferResult) {
            throw new ProtocolException(
                    "Expected TransferImpl.transfer() to produce a "
                            + "non-null result containing raw spectral data. "
                            + "Without this data, it is not possible to "
                            + "produce a formatted spectrum.");
        }
        // retrieve the byte array containing the raw spectral data:
        byte[] rawByteArray = (xferResult).getByteArray();

        // retrieve the tick count as a long:
        byte[] rawTickCount = new byte[8];
        System.arraycopy(rawByteArray, 4, rawTickCount, 0, 8);
        long tickCount = 0;
        // convert to long
        tickCount = (rawTickCount[0] & 0xff)
                | ((long) (rawTickCount[1] & 0xff) << 8)
                | ((long) (rawTickCount[2] & 0xff) << 16)
                | ((long) (rawTickCount[3] & 0xff) << 24)
                | ((long) (rawTickCount[4] & 0xff) << 32)
                | ((long) (rawTickCount[5] & 0xff) << 40)
                | ((long) (rawTickCount[6] & 0xff) << 48)
                | ((long) (rawTickCount[7] & 0xff) << 56);

        // allocate storage for spectral data
        double[] formattedSpectrum = new double[numberOfPixels];
        // expand data to integer-size
        for (int i = 0; i < formattedSpectrum.length; i++) {
            formattedSpectrum[i] = ByteRoutines
                    .makeDWord(rawByteArray[4 * i + 3 + 32],
                            rawByteArray[4 * i + 2 + 32],
                            rawByteArray[4 * i + 1 + 32],
                            rawByteArray[4 * i + 0 + 32]);
        }
        // timestamp from the host clock; sub-second part from the tick count
        long elapsedSeconds = System.currentTimeMillis();
        int elapsedNanoseconds = (int) ((tickCount % (1000)) * 1000);

        OBPSpectrumAndMetaData retval = new OBPSpectrumAndMetaData(
                formattedSpectrum, new Time(elapsedSeconds, elapsedNanoseconds));
        return retval;
    }

    static final Logger logger = OmniDriverLogger.getLogger();
};
