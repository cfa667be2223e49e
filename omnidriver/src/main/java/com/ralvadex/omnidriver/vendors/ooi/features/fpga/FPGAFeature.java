package com.ralvadex.omnidriver.vendors.ooi.features.fpga;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Provides access to shared FPGA
 */
public interface FPGAFeature extends Feature
{
    /**
     * Writes a 32bit value to an FPGA register
     * @param protocol
     * @param bus
     * @param register
     * @param data
     * @throws FeatureException
     */
    public void writeFPGARegister(
        Protocol protocol,
        Bus bus,
        byte register,
        int data) throws FeatureException;
        
    /**
     * Reads a 32bit value from an FPGA register
     * @param protocol
     * @param bus
     * @param register
     * @return data
     * @throws FeatureException
     */
    public int readFPGARegister(
        Protocol protocol,
        Bus bus,
        byte register) throws FeatureException;
}
