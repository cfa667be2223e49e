package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.IntegrationTimeProtocolInterface;

/**
 * This class is the base for features that allow programmatic control over
 * integration times.
 */
public abstract class IntegrationTimeFeatureImpl extends FeatureImpl implements IntegrationTimeFeature {

    /**
     * constructor
     */
    public IntegrationTimeFeatureImpl(Module module, Object synchObject, ProtocolHelper[] helpers) {
        super(module, synchObject, helpers);
    }

    /**
     * Sets the integration time.
     * 
     * @param protocol Protocol to aid in communication.
     * @param bus Bus to aid in communication.
     * @param integrationTimeMicroseconds Integration time in microseconds.
     * 
     * @throws FeatureException if the time is out of range or cannot be written
     */
    public void setIntegrationTimeMicroseconds(Protocol protocol, Bus bus, long integrationTimeMicroseconds) throws FeatureException {
        // The bounds come from the no-argument limit getters, so each subclass decides the range.
        // Values equal to the minimum or maximum are accepted. Nothing is sent to the device when
        // the check fails.
        if ((integrationTimeMicroseconds < this.getIntegrationTimeMinimumMicroseconds()) ||
                (integrationTimeMicroseconds > this.getIntegrationTimeMaximumMicroseconds())) {
            throw new FeatureException("Specified integration time is out of range.");

        } else {
            // Get the integration time protocol implementation
            IntegrationTimeProtocolInterface intTime;
            try {
                // The protocol must supply an IntegrationTimeProtocolInterface implementation. If
                // it is missing, that becomes a FeatureException, so callers handle one exception
                // type.
                intTime = lookupProtocolImpl(protocol, IntegrationTimeProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException fpnfe) {
                throw new FeatureException("Could not find integration time protocol implementation");
            }
            // Write the integration time
            try {
                // The value is passed on unchanged; it is not rounded to the increment here.
                intTime.setIntegrationTimeMicroseconds(bus, integrationTimeMicroseconds);
            } catch (ProtocolException pe) {
                throw new FeatureException("Failed to get integration time: " + pe.getMessage());
            }
        }
    }

    /**
     * Every integration-time feature reports the private family, and the description is taken from
     * that family.
     */
    public FeatureFamily getFeatureFamily() {
        return FeatureFamilies.OOI_PRIVATE_FEATURE;
    }

    public String getFeatureDescription() {
        return getFeatureFamily().getDescription();
    }

}
