/*
 * Holds a snapshot of one trigger setting, the source and the period in microseconds, as key/value
 * properties for slot 0. Keys have the form "name:index", such as "internalTriggerPeriod:0" and
 * "triggerSource:0". setContextProperty parses the value by key name, stores it, and fires a
 * context-changed notification only when it differs. Alongside the values it keeps an integer
 * range model for the period and a list model of allowed source names, which getPropertyModel
 * returns so an editor can constrain input. Instances are built by the control panel from what it
 * displays.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internaltrigger;

import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyIntegerModel;
import com.ralvadex.oceanview.driverlayer.baseclasses.ContextPropertyListModel;
import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.api.constants.TriggerSource;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Class for the context state of an internal trigger feature.
 */

public class InternalTriggerFeatureContext extends FeatureContextImpl implements FeatureContextPropertiesHandler  {


    /**
     * The source list is converted to display strings for the list model; minPeriod, maxPeriod and
     * periodStep only bound that model and do not clamp periodMicroseconds.
     */
    public InternalTriggerFeatureContext(List<TriggerSource> allSources,
            TriggerSource source,
            int periodMicroseconds,
            int minPeriod,
            int maxPeriod,
            int periodStep) {
        triggerSource = source;
        triggerPeriodMicroseconds = periodMicroseconds;
        List<String> sourceStrings = new Vector<String>();
        Iterator<TriggerSource> iter = allSources.iterator();
        while (iter.hasNext()) {
            sourceStrings.add(iter.next().toString());
        }

        try {
            periodModel = new ContextPropertyIntegerModel(this, "internalTriggerPeriod:0", minPeriod, maxPeriod, periodStep);
            sourceModel = new ContextPropertyListModel(this, "triggerSource:0", sourceStrings);
        } catch (FeatureContextPropertyException ex) {
            // The model constructors are given fixed keys, so a failure here is reported as an
            // AssertionError rather than a checked exception.
            throw new AssertionError("Internal trigger context is internally inconsistent.");
        }
    } // end of public InternalTriggerFeatureContext(....)

    public int getTriggerPeriodMicroseconds() {
        return triggerPeriodMicroseconds;
    } // end of public int getTriggerPeriodMicroseconds()

    public TriggerSource getTriggerSource() {
        return triggerSource;
    } // end of public TriggerSource getTriggerSource()

    @Override
    public void setContextProperty(String key, String value) throws FeatureContextPropertyException {
        // Splits "internalTriggerPeriod:0" into name and index; a key with no colon is rejected
        // before anything changes.
        String [] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        boolean changed = false;
        int featureKey;
        try {
            // The index must parse as an integer even though only the name selects which value is
            // set.
            featureKey = Integer.parseInt(strs[1]);
        } catch (NumberFormatException nfe) {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        if (true == "internalTriggerPeriod".equals(strs[0])) {
            int period = 0;
            try {
                // A non-numeric period raises an exception and leaves the stored period unchanged.
                period = Integer.parseInt(value);
                featureKey = Integer.parseInt(strs[1]);
            } catch (NumberFormatException nfe) {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
            if (period != triggerPeriodMicroseconds) {
                triggerPeriodMicroseconds = period;
                changed = true;
            }
        } else if (true == "triggerSource".equals(strs[0])) {
            // The string is mapped back through TriggerSource.getMode, the same conversion
            // loadPersistence uses for stored sources; the comparison is by reference.
            TriggerSource source = TriggerSource.getMode(value);
            if (source != this.triggerSource) {
                triggerSource = source;
                changed = true;
            }
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // Listeners hear only real changes, so setting a key to its current value is silent.
        if (true == changed) {
            fireFeatureContextChanged();
        }
    } // end of public void setContextProperty(....)

    @Override
    public Properties getContextProperties() {
        Properties retval = new Properties();
        // These keys match the names accepted by setContextProperty, so the output can be fed back
        // in unchanged.
        retval.setProperty("internalTriggerPeriod:0", Integer.toString(getTriggerPeriodMicroseconds()));
        retval.setProperty("triggerSource:0", triggerSource.toString());
        return retval;
    } // end of public Properties getContextProperties()

    @Override
    public String getDescriptionForKey(String key) throws FeatureContextPropertyException {
        String [] strs = key.split(":");
        if (strs.length < 2) {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if ("internalTriggerPeriod".equals(strs[0])) {
            // The index after the colon is appended with a closing parenthesis, so
            // "triggerSource:3" gives the bundle text followed by "3)".
            return NbBundle.getMessage(InternalTriggerFeatureContext.class, "InternalTriggerFeatureContext.Key.1") + strs[1] + ")";
        } else if ("triggerSource".equals(strs[0])) {
            return NbBundle.getMessage(InternalTriggerFeatureContext.class, "InternalTriggerFeatureContext.Key.2") + strs[1] + ")";
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    } // end of public String getDescriptionForKey(String key)

    @Override
    public Class getValueTypeForKey(String key) throws FeatureContextPropertyException {
        // Matched by prefix only, so any key starting with the name, with or without an index,
        // gets this type.
        if (key.startsWith("internalTriggerPeriod")) {
            return Integer.class;
        } else if (key.startsWith("triggerSource")) {
            return String.class;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    } // end of public Class getValueTypeForKey(...)

    @Override
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException {
        // Every index shares one model per name, matched by prefix as above.
        if (key.startsWith("internalTriggerPeriod")) {
            return periodModel;
        } else if (key.startsWith("triggerSource")) {
            return sourceModel;
        } else {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
    } // end of public ContextPropertyModel getPropertyModel(String key)

    @Override
    public List<DriverAlert> getAlerts() {
        // This context raises no alerts; a new empty list is returned on each call.
        return new Vector<DriverAlert>();
    } // end of public List<DriverAlert> getAlerts()

    private int triggerPeriodMicroseconds = 0;
    private TriggerSource triggerSource = null;
    private ContextPropertyModel periodModel;
    private ContextPropertyModel sourceModel;
}
