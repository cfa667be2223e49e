package com.ralvadex.omnidriver.vendors.ooi.features.firmware;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.types.FirmwareUpdateListener;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Implementations return the protocol's success flag and report protocol failures as
 * FeatureException. The QE Pro implementation accepts a null listener.
 */
public interface FirmwareUpdateFeature extends Feature, FeatureInterfaceProvider {

    /******************************************************************************
     * Top level call to write the firmware program to the device, reporting
     * progress to the listener.
     */
    boolean writeFirmware(Protocol protocol, Bus bus, byte[] program, FirmwareUpdateListener listener) throws FeatureException;

}
