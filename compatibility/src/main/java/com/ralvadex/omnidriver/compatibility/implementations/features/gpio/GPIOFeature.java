/*
 * Adapts a GPIOFeatureInterface to the driver layer as a feature with GPIO table panels. The
 * constructor reads the pin count, each pin's alternate-function support and the current output
 * enables, values and alternate functions, and builds one master GPIOFeatureControl that keeps a
 * reference back to this object. applyContext hands a GPIOFeatureContext to that master control,
 * which updates its table and then writes the arrays to the device through getFeature. getControls
 * instead builds a new panel from the device state on every call; that panel holds no feature
 * reference, so contexts applied to it never reach the device.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.gpio;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.GPIOFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.Properties;

import org.openide.util.NbBundle;

public class GPIOFeature extends OmniDriverDeviceFeature<GPIOFeatureInterface>
        implements FeatureContextConsumer, OutputController
{
    public GPIOFeature(DeviceInterface device, GPIOFeatureInterface feature, Module mod)
    {
        super(device, feature, mod);
        // The arguments reach super before this check, so null is rejected only after the
        // superclass constructor has run.
        if( null == feature )
        {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature = feature;
        this.properties = new Properties();
        // One flag per pin for whether it supports an alternate function; for example 4 pins where
        // only pin 2 has one gives {false, false, true, false} and sets altExists.
        boolean[] availableAltFunctions = new boolean[feature.getNumberOfGPIO()];
        boolean altExists = false;
        int pinCount = feature.getNumberOfGPIO();
        for( int i = 0; i < pinCount; ++i )
        {
            if( feature.hasAlternateFunction(i) )
            {
                altExists = true;
                availableAltFunctions[i] = true;
            }
            else
            {
                availableAltFunctions[i] = false;
            }
        }
        // When no pin has an alternate function the control gets null arrays, so its Alt column
        // shows false for every pin and stays uneditable.
        if( true == altExists )
        {
            // The true argument makes this the master control: only it keeps this feature and can
            // write to the device.
            this.control = new GPIOFeatureControl(this
                    , true
                    , availableAltFunctions
                    , feature.getAlternateFunctions()
                    , feature.getOutputEnables()
                    , feature.getValues());
        }
        else
        {
            this.control = new GPIOFeatureControl(this
                    , true
                    , null
                    , null
                    , feature.getOutputEnables()
                    , feature.getValues());
        }
    }

    @Override
    public void applyContext(FeatureContext context)
            throws IllegalArgumentException, CommunicationException
    {
        // Only a GPIOFeatureContext is accepted; anything else, including null, fails the
        // instanceof test and is rejected.
        if( context instanceof GPIOFeatureContext )
        {
            this.control.applyContext((GPIOFeatureContext) context);
        }
        else
        {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    @Override
    public boolean initialize()
    {
        return true;
    }

    @Override
    public String getDisplayName()
    {
        return NbBundle.getMessage(GPIOFeature.class, "TTL_GPIO");
    }

    @Override
    public String getName()
    {
        return NbBundle.getMessage(GPIOFeature.class, "TNM_GPIO");
    }

    @Override
    public String getDescription()
    {
        return feature.getFeatureDescription();
    }

    @Override
    public String getComplexDescription()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls()
    {
        // Repeats the constructor's pin scan so each returned panel starts from the device's
        // current state.
        boolean[] availableAltFunctions = new boolean[feature.getNumberOfGPIO()];
        boolean altExists = false;
        int pinCount = feature.getNumberOfGPIO();
        for( int i = 0; i < pinCount; ++i )
        {
            if( feature.hasAlternateFunction(i) )
            {
                altExists = true;
                availableAltFunctions[i] = true;
            }
            else
            {
                availableAltFunctions[i] = false;
            }
        }
        GPIOFeatureControl retval;
        if( true == altExists )
        {
            // false leaves the panel without a feature reference, so applying a context to it only
            // changes its own table.
            retval = new GPIOFeatureControl(this
                    , false
                    , availableAltFunctions
                    , feature.getAlternateFunctions()
                    , feature.getOutputEnables()
                    , feature.getValues());
        }
        else
        {
            retval = new GPIOFeatureControl(this
                    , false
                    , null
                    , null
                    , feature.getOutputEnables()
                    , feature.getValues());
        }
        return new FeatureControlPanel[] { retval };
    }
    
    @Override
    public FeatureControlPanel[] getMasterControls()
    {
        // Returns the panel created in the constructor on every call, so all callers share its
        // table and listeners.
        return new FeatureControlPanel[]{this.control};
    }

    @Override
    public boolean deinitialize()
    {
        return true;
    }

    @Override
    public void loadPersistence(int id)
    {
    }

    @Override
    public void savePersistence(int id)
    {
    }

    /**
     * Package-private access used by GPIOFeatureControl.applyContext to push values to the device.
     */
    GPIOFeatureInterface getFeature()
    {
        return this.feature;
    }

    /**
     * The master panel; assigned once in the constructor and the target of every applyContext
     * call.
     */
    private GPIOFeatureControl control = null;
}
