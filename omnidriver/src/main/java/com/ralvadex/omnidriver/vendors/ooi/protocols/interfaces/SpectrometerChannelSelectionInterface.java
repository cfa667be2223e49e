/*
 * Selects a spectrometer channel by int index over a Bus; it offers no way to read the selection
 * back.
 */
package com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces;

import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;

public interface SpectrometerChannelSelectionInterface extends ProtocolHelper {
    public void selectSpectrometerChannel(Bus bus, int channel) throws ProtocolException;
}
