/*
 * Declares reading and writing of one numbered mainboard slot as a raw byte array over a given
 * protocol and bus, with failures surfacing as FeatureException.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.mainboard;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface MainboardSlotFeature extends Feature {
    void writeMainboardSlot(Protocol protocol, Bus device, int whichSlot, byte[] slotData) throws FeatureException;
    byte[] readMainboardSlot(Protocol protocol, Bus device, int whichSlot) throws FeatureException;
}
