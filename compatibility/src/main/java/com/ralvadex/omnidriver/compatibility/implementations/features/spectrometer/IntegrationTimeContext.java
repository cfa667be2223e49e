/*
 * Keeps the integration time, stored only as seconds in a double, plus an autoscale flag with an
 * attempt counter, and exposes the time and the flag as two feature-context properties. Both
 * constructors set the time and build a ContextPropertyDoubleModel holding min, max and step in
 * seconds, which getPropertyModel hands out for the time key. setContextProperty parses text for
 * either key and notifies listeners only on a real change, while the typed time setters notify no
 * one. notifyAutoscaleAttempt switches autoscale off after a fixed number of attempts.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyDoubleModel;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * This class is used to store the integration time setting and autoscale state.
 */
public class IntegrationTimeContext
        extends FeatureContextImpl
        implements FeatureContextPropertiesHandler {

    public IntegrationTimeContext(final double seconds, final double min, final double max, final double step) {
        super();
        // The setter is final, so calling it from the constructor cannot reach a subclass
        // override.
        this.setIntegrationTimeSeconds(seconds);
        try {
            this.propertyModel = new ContextPropertyDoubleModel(
                    this,
                    FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(),
                    min,
                    max,
                    step);
        } catch (final FeatureContextPropertyException e) {
            // The model's checked exception becomes an unchecked AssertionError, so construction
            // declares no exception.
            throw new AssertionError("Integration time context is internally inconsistent.");
        }
    }

    public IntegrationTimeContext(final long usec, final long usec_min, final long usec_max, final long usec_step) {
        super();
        this.setIntegrationTimeMicroseconds(usec);
        try {
            // Limits arrive in microseconds and are divided by 1000000.0 in floating point, so
            // 1000 µs becomes a minimum of 0.001 s; integer division would drop the fraction.
            this.propertyModel = new ContextPropertyDoubleModel(
                    this,
                    FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(),
                    usec_min / 1000000.0,
                    usec_max / 1000000.0,
                    usec_step / 1000000.0);
        } catch (final FeatureContextPropertyException e) {
            throw new AssertionError("Integration time context is internally inconsistent.");
        }
    }

    public long getIntegrationTimeMicroseconds() {
        // The cast truncates toward zero, so a time of 0.0000025 s (2.5 µs) is returned as 2.
        return (long) (this.integrationTimeSeconds * 1000000);
    }

    public final void setIntegrationTimeMicroseconds(final long usec) {
        // Dividing by a double literal keeps sub-second precision: 1500 µs is stored as 0.0015 s.
        this.integrationTimeSeconds = usec / 1000000.0;
    }

    public double getIntegrationTimeSeconds() {
        return this.integrationTimeSeconds;
    }

    public final void setIntegrationTimeSeconds(final double seconds) {
        this.integrationTimeSeconds = seconds;
    }

    public boolean isAutoscaleIntegrationTime() {
        return this.autoscaleIntegrationTime;
    }

    public void setAutoscaleIntegrationTime(final boolean autoscaleIntegrationTime) {
        this.autoscaleIntegrationTime = autoscaleIntegrationTime;
        // Switching autoscale restarts the attempt count, and listeners are notified even if the
        // flag did not change.
        this.autoscaleRetries = 0;
        this.fireFeatureContextChanged();
    }

    public void notifyAutoscaleAttempt() {
        // Attempts count only while autoscale is on; with the limit of 10, the tenth call turns
        // autoscale off, with no change notification and no counter reset.
        if (true == this.autoscaleIntegrationTime) {
            this.autoscaleRetries++;
            if (this.autoscaleRetries >= this.maxAutoscaleRetries) {
                this.autoscaleIntegrationTime = false;
            }
        }
    }
    public void setAutoIntegrateEnable(boolean enable) {
        // Separate from the autoscale flag; it is not exposed as a context property and fires no
        // notification.
        autoIntegrateEnable = enable;
    }
     public boolean getAutoIntegrateEnable() {
        return autoIntegrateEnable;
    }   
    @Override
    public void setContextProperty(final String key,
            final String value)
            throws FeatureContextPropertyException {
        // Both keys are checked up front, so an unknown key throws before any parsing or state
        // change.
        if (false == FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().equals(key) &&
                false == "autosetIntegrationTime".equals(key)) { //$NON-NLS-1$
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        boolean changed = false;
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().equals(key)) {
            double iTime = 0.0;
            try {
                iTime = Double.parseDouble(value);
            } catch (final NumberFormatException nfe) {
                // An unparseable number is reported as a FeatureContextPropertyException and
                // leaves the stored time unchanged.
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
            // Exact double comparison: texts that parse to the same double, such as "0.1" and
            // "1.0E-1", count as no change.
            if (iTime != this.integrationTimeSeconds) {
                this.integrationTimeSeconds = iTime;
                changed = true;
            }
        } else if ("autosetIntegrationTime".equals(key)) { //$NON-NLS-1$
            // Unlike setAutoscaleIntegrationTime, this path does not reset the attempt counter;
            // any text other than "true" turns autoscale off.
            boolean autoset = Boolean.parseBoolean(value);
            if (autoset != this.autoscaleIntegrationTime) {
                this.autoscaleIntegrationTime = autoset;
                changed = true;
            }
        }
        if (true == changed) {
            this.fireFeatureContextChanged();
        }
    }

    @Override
    public Properties getContextProperties() {
        final Properties retval = new Properties();
        // Scientific notation with a fixed number of fraction digits.
        final DecimalFormat format = new DecimalFormat("0.000000E0");
        // With six fraction digits, 0.0015 s is written as "1.500000E-3", which Double.parseDouble
        // in setContextProperty reads back.
        retval.setProperty(
                FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(),
                format.format(this.getIntegrationTimeSeconds()));
        retval.setProperty(
                "autosetIntegrationTime",
                Boolean.toString(this.isAutoscaleIntegrationTime()));
        return retval;
    }

    @Override
    public String getDescriptionForKey(final String key)
            throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().equals(key)) {
            return FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getDescription();
        } else if ("autosetIntegrationTime".equals(key)) { //$NON-NLS-1$
            return NbBundle.getMessage(IntegrationTimeContext.class, "IntegrationTimeContext.Desc");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public Class getValueTypeForKey(final String key)
            throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().equals(key)) {
            return FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getValueType();
        } else if ("autosetIntegrationTime".equals(key)) { //$NON-NLS-1$
            return Boolean.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public ContextPropertyModel getPropertyModel(final String key)
            throws FeatureContextPropertyException {
        if (FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey().equals(key)) {
            // The model built in the constructor is returned on every call; its limits are in
            // seconds even when the constructor took microseconds.
            return this.propertyModel;
        } else if ("autosetIntegrationTime".equals(key)) { //$NON-NLS-1$
            // The boolean key has no range model, so it throws like an unknown key but with its
            // own message.
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    }

    @Override
    public List<DriverAlert> getAlerts() {
        return new Vector<DriverAlert>();
    }
    private double integrationTimeSeconds = 0.0;
    private boolean autoscaleIntegrationTime = false;
    private int maxAutoscaleRetries = 10;
    private int autoscaleRetries = 0;
    private boolean autoIntegrateEnable = false;
    private ContextPropertyModel propertyModel;
}
