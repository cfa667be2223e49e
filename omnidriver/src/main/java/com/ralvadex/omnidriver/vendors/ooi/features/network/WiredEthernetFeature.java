package com.ralvadex.omnidriver.vendors.ooi.features.network;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Specifies a networking {@link Feature} applicable to wired Ethernet interfaces.
 *
 */
public interface WiredEthernetFeature extends EthernetFeature {

    /**
     * Returns {@code true} if the target hardware supports gigabit.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports wired Ethernet interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public boolean hasGigabitEnable(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Returns {@code true} if gigabit has been enabled on this hardware interface.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports wired Ethernet interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public boolean isGigabitEnabled(Protocol proto, Bus bus) throws FeatureException;

    /**
     * Instructs the target hardware to enable or disable gigabit support.
     *
     * @param proto			The {@link Protocol} instance via which communication will be relayed
     * @param bus			The {@link Bus} to which the target hardware is connected. Used only
     * 						when communicating with multiple identical hardware instances over the same
     * 						physical protocol.
     * @param enable		Set to {@code true} to enable gigabit, or {@code false} to disable it.
     *
     * @exception	FeatureProtocolNotFoundException
     * 		Thrown if there's no matching protocol which supports wired Ethernet interfaces
     * @exception	FeatureException
     * 		Thrown if this feature was unable to communicate with the target hardware for any reason
     *
     */
    public void setGigabitEnable(Protocol proto, Bus bus, boolean enable) throws FeatureException;
}
