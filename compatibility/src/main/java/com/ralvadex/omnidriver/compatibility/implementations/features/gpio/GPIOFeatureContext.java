/*
 * Holds one snapshot of GPIO pin state as parallel boolean arrays indexed by pin: values, output
 * enables, and optional alternate-function enables with flags saying which pins support one. The
 * constructor stores the arrays as given, so getters return those same arrays and
 * setContextProperty changes them in place for every holder. The properties interface exposes each
 * pin as string keys of the form prefix:0:pin with a boolean string value; getContextProperties
 * produces such keys and setContextProperty parses them back, while the description and type
 * lookups interpret the same key shape.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.gpio;

import com.ralvadex.oceanview.driverlayer.exceptions.FeatureContextPropertyException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.interfaces.ContextPropertyModel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesHandler;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureContextImpl;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * I hold the current state of a wrapped GPIO feature.
 */
public class GPIOFeatureContext extends FeatureContextImpl
                                implements FeatureContextPropertiesHandler
{
    /**
     * Requires values and output enables to be non-null and of equal length; alternate-function
     * enables may be null, but if given must match that length. The availability array is
     * length-checked only when both alternate arrays are non-null.
     */
    public GPIOFeatureContext(boolean[] altEnables
                            , boolean[] availableAltFunctions
                            , boolean[] outEnables
                            , boolean[] outValues)
    {
        this.outputEnables = outEnables;
        this.values = outValues;
        this.altFunctionEnables = altEnables;
        this.availableAlternateFunctions = availableAltFunctions;
        if( (null == this.outputEnables) || (null == this.values)
                || (this.outputEnables.length
                            != this.values.length) )
        {
            throw new IllegalArgumentException("Output enables and values must "
                    + "exist and be of equal length");
        }
        if( (null != this.altFunctionEnables) 
                && (this.altFunctionEnables.length != this.values.length) )
        {
            throw new IllegalArgumentException("If alt function enables are "
                    + "provided their length must match value length");
        }
        if( (null != this.altFunctionEnables) 
                && (null != this.availableAlternateFunctions) 
                &&  (this.availableAlternateFunctions.length 
                            != this.altFunctionEnables.length) )
        {
            throw new IllegalArgumentException("If available alt functions "
                    + "provided, they must have same length as alt function "
                    + "enables");
        }
    }

    public boolean[] getOutputEnables()
    {
        return this.outputEnables;
    }

    public boolean[] getValues()
    {
        return this.values;
    }

    public boolean[] getAlternateFunctionEnables()
    {
        return this.altFunctionEnables;
    }

    public boolean[] getAvailableAlternateFunctions()
    {
        return this.availableAlternateFunctions;
    }

    @Override
    public void setContextProperty(String key, String value)
            throws FeatureContextPropertyException
    {
        // Keys look like gpioValueKey:0:3; fewer than three colon-separated parts is rejected and
        // any parts past the third are ignored.
        String[] strs = key.split(":");
        if (strs.length < 3)
        {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        boolean changed = false;
        int pin;
        try
        {
            // the GPIO index is only validated
            Integer.parseInt(strs[1]);
            // For gpioOutputEnableKey:0:5 the pin is 5, which must be below the pin count; the
            // bound uses values.length, which the constructor tied to the other arrays' lengths.
            pin = Integer.parseInt(strs[2]);
        }
        catch (NumberFormatException nfe)
        {
            throw new FeatureContextPropertyException("Cannot parse value: " + value);
        }
        if ((pin < 0) || (pin >= this.values.length))
        {
            throw new FeatureContextPropertyException("Pin index out of bounds");
        }
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other value,
        // including null, sets the flag to false.
        boolean parsedValue = Boolean.parseBoolean(value);
        if (key.startsWith("gpioValueKey"))
        {
            this.values[pin] = parsedValue;
        }
        else if (key.startsWith("gpioOutputEnableKey"))
        {
            this.outputEnables[pin] = parsedValue;
        }
        else if ((key.startsWith("gpioAltFunctionKey"))
                && (null != this.altFunctionEnables) 
                && (null != this.availableAlternateFunctions)
                && (this.availableAlternateFunctions[pin]))
        {
            this.altFunctionEnables[pin] = parsedValue;
        }
        return;
    }

    @Override
    public Properties getContextProperties()
    {
        // Emits two keys per pin and a third only for pins that support an alternate function,
        // always with GPIO index 0; for 2 pins where only pin 1 has one, that is 5 properties.
        Properties retval = new Properties();
        for (int i = 0; i < this.values.length; ++i)
        {
            retval.setProperty("gpioValueKey:0:" + i
                    , Boolean.toString(this.values[i]));
            retval.setProperty("gpioOutputEnableKey:0:" + i
                    , Boolean.toString(this.outputEnables[i]));
            if ((null != this.altFunctionEnables) 
                    && (null != this.availableAlternateFunctions)
                    && (this.availableAlternateFunctions[i]))
            {
                retval.setProperty("gpioAltFunctionKey:0:" + i
                        , Boolean.toString(this.altFunctionEnables[i]));
            }
        }
        return retval;
    }

    @Override
    public String getDescriptionForKey(String key)
            throws FeatureContextPropertyException
    {
        // The GPIO and pin parts are copied into the text unchecked; only the part count and
        // prefix are validated.
        String[] strs = key.split(":");
        if (strs.length < 3)
        {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if (key.startsWith("gpioValueKey"))
        {
            return "GPIO " + strs[1] + " pin " + strs[2] 
                            + NbBundle.getMessage(GPIOFeatureContext.class
                                    , "GPIOFeatureContext.Key.1");
        }
        else if (key.startsWith("gpioOutputEnableKey"))
        {
            return "GPIO " + strs[1] + " pin " + strs[2] 
                            + NbBundle.getMessage(GPIOFeatureContext.class
                                    , "GPIOFeatureContext.Key.2");
        }
        else if (key.startsWith("gpioAltFunctionKey"))
        {
            return "GPIO " + strs[1] + " pin " + strs[2] 
                            + NbBundle.getMessage(GPIOFeatureContext.class
                                    , "GPIOFeatureContext.Key.3");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public Class getValueTypeForKey(String key)
            throws FeatureContextPropertyException
    {
        // All three key kinds carry boolean values; the parts after the prefix are not validated
        // here.
        String[] strs = key.split(":");
        if (strs.length < 3)
        {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if (key.startsWith("gpioValueKey")
                || key.startsWith("gpioOutputEnableKey")
                || key.startsWith("gpioAltFunctionKey"))
        {
            return Boolean.class;
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public ContextPropertyModel getPropertyModel(String key)
            throws FeatureContextPropertyException
    {
        // Always throws: known keys because booleans have no model, other keys as unknown.
        String[] strs = key.split(":");
        if (strs.length < 3)
        {
            throw new FeatureContextPropertyException("Badly formed key: " + key);
        }
        if (key.startsWith("gpioValueKey")
                || key.startsWith("gpioOutputEnableKey")
                || key.startsWith("gpioAltFunctionKey"))
        {
            throw new FeatureContextPropertyException("Boolean type does not provide a model.");
        }
        throw new FeatureContextPropertyException("Unknown key: " + key);
    }

    @Override
    public List<DriverAlert> getAlerts()
    {
        // A new empty list on each call; this context raises no alerts.
        return new Vector<DriverAlert>();
    }

    private boolean[] outputEnables = null;
    private boolean[] values = null;
    private boolean[] altFunctionEnables = null;
    /**
     * Per-pin flags for alternate-function support; null when the feature has none, in which case
     * no alternate key is produced or accepted.
     */
    private boolean[] availableAlternateFunctions = null;
}
