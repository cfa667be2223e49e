/*
 * Feature context around an array of wavelength coefficients, exposing a single integer property,
 * wavelengthCoeffsKey, which reports the array length. Setting that property changes only the
 * separate count field and fires a context change when the new number differs. The coefficient
 * array itself is not altered by any method here.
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

public class WLCalibrationContext extends FeatureContextImpl implements FeatureContextPropertiesHandler
{

    /**
     * Keeps the array reference; updated is the value isBlocked reports.
     */
    public WLCalibrationContext(double[] coeffs, boolean updated)
    {
        wlCoeffs = coeffs;
        this.updated = updated;
    }

    public double[] getWaveLengthCoeffs()
    {
        return wlCoeffs;
    }

    public boolean isBlocked()
    {
        return updated;
    }

    public void setContextProperty(String key, String value) throws FeatureContextPropertyException
    {
        // The key must be exactly wavelengthCoeffsKey; no index suffix is accepted.
        if (false == "wavelengthCoeffsKey".equals(key))
        {
            throw new FeatureContextPropertyException("Unknown key: " + key);
        }
        // A non-numeric value makes Integer.parseInt throw NumberFormatException, leaving count as
        // it was.
        Integer numCoeffs = Integer.parseInt(value);
        // Example: count starts at 0, so value "3" sets it to 3 and fires a change, while setting
        // "3" again fires nothing.
        if (numCoeffs.intValue() != count)
        {
            count = numCoeffs.intValue();
            fireFeatureContextChanged();
        }
    }

    public ContextPropertyModel getPropertyModel(String key) throws FeatureContextPropertyException
    {
        if ("wavelengthCoeffsKey".equals(key))
        {
            // Even the known key has no model, so every call throws, with a message that tells the
            // two cases apart.
            throw new FeatureContextPropertyException("Integer type provides no property model.");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Properties getContextProperties()
    {
        Properties retval = new Properties();
        // Reports how many coefficients the array holds, e.g. 4 for a four-element array, not the
        // coefficients themselves.
        retval.setProperty("wavelengthCoeffsKey", Integer.toString(wlCoeffs.length));
        return retval;
    }

    public String getDescriptionForKey(String key) throws FeatureContextPropertyException
    {
        if ("wavelengthCoeffsKey".equals(key))
        {
            return NbBundle.getMessage(WLCalibrationContext.class, "WLCalibrationControl.Desc");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public Class<Integer> getValueTypeForKey(String key) throws FeatureContextPropertyException
    {
        if ("wavelengthCoeffsKey".equals(key))
        {
            return Integer.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    public List<DriverAlert> getAlerts()
    {
        // Returns a new empty list on each call.
        return new Vector<DriverAlert>();
    }
    private final double[] wlCoeffs;
    private final boolean updated;
    /**
     * Last number set through setContextProperty, 0 until then; independent of the array length.
     */
    private int count;
}
