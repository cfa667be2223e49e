/*
 * Holds one integration time in seconds and exposes it to the driver layer under the key of
 * FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS, taking that key's description and
 * value type from the same constant. Every key lookup accepts any prefix of that key name and
 * throws FeatureContextPropertyException for anything else. setContextProperty parses text and
 * calls fireFeatureContextChanged only on a real change, while setIntegrationTimeSeconds stores
 * without notifying.
 */
package com.ralvadex.oceanview.devsim.api.features.artifact;

import com.ralvadex.oceanview.devsim.baseclasses.FeatureContextImpl;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class IntegrationTimeArtifactFeatureContext extends FeatureContextImpl {

    @Override
    public <T extends FeatureContext> void cloneContext(T ctx) {
        // nothing here
    }

    /**
     * Arguments are the starting time, then the property model's lower and upper bounds: (0.1,
     * 0.001, 3.0) starts at 0.1 s in a 0.001 to 3.0 s range with steps of 0.001; the starting time
     * is not checked against that range.
     */
    public IntegrationTimeArtifactFeatureContext(double intTimeSeconds, double min, double max) {
        this.integrationTimeSeconds = intTimeSeconds;

        // A FeatureContextPropertyException from building the model is rethrown unchecked as
        // AssertionError, so callers need not declare it.
        try {
            this.propertyModel = new ContextPropertyDoubleModel(this,
                    FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(), min, max, 0.001);
        } catch (FeatureContextPropertyException ex) {
            throw new AssertionError("Integration time context is internally inconsistent.");
        }
    }

    /**
     * The copy shares the source's property model object instead of building a new one.
     */
    public IntegrationTimeArtifactFeatureContext(IntegrationTimeArtifactFeatureContext that) {
        this.integrationTimeSeconds = that.integrationTimeSeconds;
        this.propertyModel = that.propertyModel;
    }

    /**
     * @return the integrationTimeSeconds
     */
    public double getIntegrationTimeSeconds() {
        return integrationTimeSeconds;
    }

    public void setIntegrationTimeSeconds(double integrationTimeSeconds) {
        // Stores silently; no change notification is sent from here.
        this.integrationTimeSeconds = integrationTimeSeconds;
    }

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // Stays false when the text fails to parse or equals the stored value, so neither case
        // fires an event.
        boolean changed = false;
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().startsWith(key)) {
            try {
                // No range check is made, so "10" is stored whatever bounds the property model
                // holds.
                double temp = Double.parseDouble(value);
                if (temp != this.integrationTimeSeconds) {
                    this.integrationTimeSeconds = temp;
                    changed = true;
                }
            } catch (NumberFormatException nfe) {
                // no change
            }
        } else {
            // unknown key
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        if (changed) {
            fireFeatureContextChanged();
        }
    }

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // Written under the full key with Double.toString, for example "0.1", so the entry can be
        // passed straight back to setContextProperty.
        retval.setProperty(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(),
                Double.toString(getIntegrationTimeSeconds()));

        return retval;
    }

    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getDescription();
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().startsWith(key)) {
            return FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getValueType();
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().startsWith(key)) {
            // This is the same object held by any copy made from this context.
            return this.propertyModel;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts() {
        // no alerts at this time
        return new Vector<DriverAlert>();
    }
    /**
     * Both constructors assign this field, so the initial 0.1 is always replaced.
     */
    private double integrationTimeSeconds = 0.1;
    private ContextPropertyModel propertyModel;
}
