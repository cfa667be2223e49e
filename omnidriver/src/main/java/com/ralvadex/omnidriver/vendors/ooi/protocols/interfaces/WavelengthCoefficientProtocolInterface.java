/*
 * Reads and writes one channel's wavelength coefficients as double arrays over a Bus, and reports
 * the largest count a channel accepts, matching the stray light coefficient calls but extending
 * ProtocolHelper.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface WavelengthCoefficientProtocolInterface extends ProtocolHelper {
    public double[] readWavelengthCoefficients(Bus bus, int channel) throws ProtocolException;
    public void  writeWavelengthCoefficients(Bus bus, int channel, double[] coefficients) throws ProtocolException;
    public int getMaximumWavelengthCoefficientCount(Bus bus, int channel)throws ProtocolException;
}
