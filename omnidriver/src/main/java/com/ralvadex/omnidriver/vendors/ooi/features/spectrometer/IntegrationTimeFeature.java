/*
 * Declares integration-time control with fixed bounds and step. The nested Queriable variant reads
 * the current value and the limits from the device through a protocol and bus. Code holding only
 * the base type gets static limits, while Queriable asks the hardware and can fail with
 * FeatureException on I/O errors.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

public interface IntegrationTimeFeature extends Feature {

    public void setIntegrationTimeMicroseconds(Protocol protocol, Bus bus, long micros) throws FeatureException;

    public long getIntegrationTimeMinimumMicroseconds();

    public long getIntegrationTimeMaximumMicroseconds();

    public long getIntegrationTimeIncrementMicroseconds();

    public interface Queriable extends IntegrationTimeFeature {

        public long getIntegrationTimeMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

        public long getIntegrationTimeMinimumMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

        public long getIntegrationTimeMaximumMicroseconds(Protocol protocol, Bus bus) throws FeatureException;

        public long getIntegrationTimeIncrementMicroseconds(Protocol protocol, Bus bus) throws FeatureException;
    }
}
