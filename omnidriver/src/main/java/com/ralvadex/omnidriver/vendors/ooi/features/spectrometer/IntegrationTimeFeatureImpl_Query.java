package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IntegrationTimeProtocolInterface;

/**
 * This class is the base for features that allow device query of detailed intergration
 * time specifications.
 */
public abstract class IntegrationTimeFeatureImpl_Query extends IntegrationTimeFeatureImpl implements IntegrationTimeFeature.Queriable {

    // cached configuration information
    protected long cachedMinimum;
    protected long cachedMaximum;
    protected long cachedIncrement;

    /**
     * Set only when all three limits were read from the device. While false, the no-argument
     * getters return the subclass defaults, so partly filled cache fields are never used.
     */
    protected boolean valid = false;

    /**
     * constructor
     */
    public IntegrationTimeFeatureImpl_Query(Module module, Object synchObject, ProtocolHelper[] helpers) {
        super(module, synchObject, helpers);
    }

    /**
     * Gets the default minimum integration time
     */
    protected abstract long getDefaultMinimumMicroseconds();

    /**
     * Gets the default maximum integration time
     */
    protected abstract long getDefaultMaximumMicroseconds();

    /**
     * Gets the default integration time increment
     */
    protected abstract long getDefaultIncrementMicroseconds();

    /**
     * Reads the integration time limits from the hardware and caches them. If
     * the read fails, the defaults are used instead.
     * 
     * @param protocol Protocol to aid in communication.
     * @param bus Bus to aid in communication.
     * 
     * @return Always true.
     */
    public boolean initialize(Protocol protocol, Bus bus) {
        try {
            // The limits are read in the order minimum, maximum, increment. If a later read
            // throws, the earlier fields keep their new values but valid becomes false. All three
            // getters then fall back to the defaults together, never a mix of read and default
            // values.
            cachedMinimum = getIntegrationTimeMinimumMicroseconds(protocol, bus);
            cachedMaximum = getIntegrationTimeMaximumMicroseconds(protocol, bus);
            cachedIncrement = getIntegrationTimeIncrementMicroseconds(protocol, bus);
            valid = true;
        } catch (FeatureException fe) {
            valid = false;
        }
        // Returns true even when the device read fails, so a device that cannot report its limits
        // still initializes and runs on the defaults.
        return true;
    }

    /**
     * Gets integration time. Always contacts hardware for the information.
     * 
     * @param protocol Protocol to aid in communication.
     * @param bus Bus to aid in communication.
     * 
     * @return Integration time in microseconds.
     * 
     * @throws FeatureException
     */
    public long getIntegrationTimeMicroseconds(Protocol protocol, Bus bus) throws FeatureException {

        // Get the integration time protocol implementation
        IntegrationTimeProtocolInterface intTime;
        // The protocol lookup is repeated on every call instead of being kept. The protocol passed
        // in decides which implementation answers.
        try {
            intTime = lookupProtocolImpl(protocol, IntegrationTimeProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException fpnfe) {
            throw new FeatureException("Could not find integration time protocol implementation");
        }

        // Read the integration time
        try {
            return intTime.getIntegrationTimeMicroseconds(bus);
        } catch (ProtocolException pe) {
            // The protocol's message is kept in the FeatureException text so the cause is not
            // lost.
            throw new FeatureException("Failed to get integration time: " + pe.getMessage());
        }
    }

    /**
     * Always queries the device and never updates the cache; only initialize fills the cached
     * fields.
     */
    public long getIntegrationTimeMinimumMicroseconds(Protocol protocol, Bus bus) throws FeatureException {

        // Get the integration time protocol implementation
        IntegrationTimeProtocolInterface intTime;
        try {
            intTime = lookupProtocolImpl(protocol, IntegrationTimeProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException fpnfe) {
            throw new FeatureException("Could not find integration time protocol implementation");
        }

        // Read the minimum integration time
        try {
            return intTime.getIntegrationTimeMinimumMicroseconds(bus);
        } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get integration time: " + pe.getMessage());
        }
    }

    public long getIntegrationTimeMaximumMicroseconds(Protocol protocol, Bus bus) throws FeatureException {

        // Get the integration time protocol implementation
        IntegrationTimeProtocolInterface intTime;
        try {
            intTime = lookupProtocolImpl(protocol, IntegrationTimeProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException fpnfe) {
            throw new FeatureException("Could not find integration time protocol implementation");
        }

        // Read the maximum integration time
        try {
            return intTime.getIntegrationTimeMaximumMicroseconds(bus);
        } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get integration time: " + pe.getMessage());
        }
    }

    public long getIntegrationTimeIncrementMicroseconds(Protocol protocol, Bus bus) throws FeatureException {

        // Get the integration time protocol implementation
        IntegrationTimeProtocolInterface intTime;
        try {
            intTime = lookupProtocolImpl(protocol, IntegrationTimeProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException fpnfe) {
            throw new FeatureException("Could not find integration time protocol implementation");
        }

        // Read the integration time increment
        try {
            return intTime.getIntegrationTimeIncrementMicroseconds(bus);
        } catch (ProtocolException pe) {
            throw new FeatureException("Failed to get integration time: " + pe.getMessage());
        }
    }

    /**
     * Makes no bus traffic. This is the bound used by the range check in
     * setIntegrationTimeMicroseconds, and it returns the default until initialize has read the
     * limits.
     */
    public long getIntegrationTimeMinimumMicroseconds() {
        if (true == valid) {
            return cachedMinimum;
        } else {
            return this.getDefaultMinimumMicroseconds();
        }
    }

    public long getIntegrationTimeMaximumMicroseconds() {
        if (true == valid) {
            return cachedMaximum;
        } else {
            return this.getDefaultMaximumMicroseconds();
        }
    }

    public long getIntegrationTimeIncrementMicroseconds() {
        if (true == valid) {
            return cachedIncrement;
        } else {
            return this.getDefaultIncrementMicroseconds();
        }
    }

}
