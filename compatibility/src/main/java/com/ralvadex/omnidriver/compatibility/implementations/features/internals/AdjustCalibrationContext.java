/*
 * Holds a pair of integer calibration adjustments, an offset in slot 0 and a saturation in slot 1,
 * plus a blocked flag, and exposes them as keyed string properties. Keys take the form name:index.
 * setContextProperty parses the value and writes it into the array held by reference, and it fires
 * a context change only when the stored number differs. getContextProperties emits the same keys
 * with index 0, so its output can be fed back in. The lookup methods match keys by prefix and
 * throw FeatureContextPropertyException for any other name.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.internals;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class AdjustCalibrationContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{

    /**
     * Keeps the given array itself, not a copy, so writes made through setContextProperty are seen
     * by every holder of that array; updated becomes the value isBlocked reports.
     */
    public AdjustCalibrationContext(int[] adjust, boolean updated)
    {
        this.adjust = adjust;
        this.updated = updated;
    }

    public int[] getAdjust()
    {
        return adjust;
    }

    /**
     * Reports the updated flag from the constructor; when true, the control's applyContext does
     * not send these values to the device.
     */
    public boolean isBlocked()
    {
        return updated;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException
    {
        // Splits e.g. "offsetAdjustmentKey:0" into name and index; a key without a colon yields
        // one part and is rejected below.
        String[] strs = key.split(":");
        if (strs.length < 2)
        {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        boolean changed = false;
        // the index part of the key must be numeric
        try
        {
            // Only checks that the index is numeric; its value is then ignored, so
            // "offsetAdjustmentKey:3" still writes slot 0.
            Integer.parseInt(strs[1]);
        }
        catch (NumberFormatException nfe)
        {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        if ("offsetAdjustmentKey".equals(strs[0]))
        {
            int off = 0;
            try
            {
                off = Integer.parseInt(value);
            }
            catch (NumberFormatException nfe)
            {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
            // Example: with adjust = {100, 500}, key "offsetAdjustmentKey:0" and value "120" set
            // slot 0 to 120 and mark a change, while value "100" leaves changed false.
            if (off != adjust[0])
            {
                adjust[0] = off;
                changed = true;
            }
        }
        else if ("saturateAdjustmentKey".equals(strs[0]))
        {
            int gain = 0;
            try
            {
                gain = Integer.parseInt(value);
            }
            catch (NumberFormatException nfe)
            {
                throw new FeatureContextPropertyException("Cannot parse value: " + value);
            }
            if (gain != adjust[1])
            {
                adjust[1] = gain;
                changed = true;
            }
        }
        else
        {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // Listeners are notified only when a slot actually changed, so repeating the same value
        // raises no event.
        if (true == changed)
        {
            fireFeatureContextChanged();
        }
    }

    /**
     * Matches by prefix, so the bare name and any name:index form resolve to the same model field.
     */
    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
    {
        if (key.startsWith("offsetAdjustmentKey"))
        {
            return offsetModel;
        }
        else if (key.startsWith("saturateAdjustmentKey"))
        {
            return saturateModel;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Properties getContextProperties()
    {
        Properties retval = new Properties();
        // Always writes index 0, a form setContextProperty accepts, so these properties can be set
        // back unchanged.
        retval.setProperty("offsetAdjustmentKey:0", Integer.toString(getAdjust()[0]));
        retval.setProperty("saturateAdjustmentKey:0", Integer.toString(getAdjust()[1]));
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException
    {
        if (key.startsWith("offsetAdjustmentKey"))
        {
            // Reuses the control panel's label text so the property description matches the
            // spinner label.
            return NbBundle.getMessage(AdjustCalibrationContext.class, "AdjustCalibrationControl.jLabel1.text");
        }
        else if (key.startsWith("saturateAdjustmentKey"))
        {
            return NbBundle.getMessage(AdjustCalibrationContext.class, "AdjustCalibrationControl.jLabel2.text");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Class<Integer> getValueTypeForKey(String key) throws FeatureContextPropertyException
    {
        if ((!key.startsWith("offsetAdjustmentKey")) && (!key.startsWith("saturateAdjustmentKey")))
        {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        return Integer.class;
    }

    /**
     * Returns a new empty list on each call; this context raises no alerts.
     */
    public List<DriverAlert> getAlerts()
    {
        return new Vector<DriverAlert>();
    }
    private final int[] adjust;
    private final boolean updated;
    private ContextPropertyModel offsetModel;
    private ContextPropertyModel saturateModel;
}
