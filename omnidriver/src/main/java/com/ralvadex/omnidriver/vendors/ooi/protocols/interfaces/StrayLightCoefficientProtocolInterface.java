/*
 * Reads and writes one channel's stray light coefficients as double arrays over a Bus, and reports
 * the largest count a channel holds, which a caller can check before writing.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;

public interface StrayLightCoefficientProtocolInterface {
    public double[] readStrayLightCoefficients(Bus bus, int channel) throws ProtocolException;
    public void  writeStrayLightCoefficients(Bus bus, int channel, double[] coefficients) throws ProtocolException;
    public int getMaximumStrayLightCoefficientCount(Bus bus, int channel)throws ProtocolException;
}
