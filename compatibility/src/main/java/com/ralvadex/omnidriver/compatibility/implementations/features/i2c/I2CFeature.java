/*
 * Exposes an I2C transfer as a data-producing device feature. Each acquisition writes a configured
 * byte array to one address, then reads a configured number of bytes back from another. The
 * transfer settings live in four package-visible fields, which the master I2CFeatureControl fills
 * in when a context is applied through applyContext. Until a context has been applied, the fields
 * keep their defaults, so meaningful reads depend on applyContext having run first. The feature
 * also lists the feature types that acquisition excludes, always reports itself ready, and offers
 * a fresh display-only control next to its single master control.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.i2c;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.RawByteData;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.I2CFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;

import org.openide.util.NbBundle;

public class I2CFeature extends OmniDriverDeviceFeature<I2CFeatureInterface> implements FeatureContextConsumer, DataProducer
{
    /**
     * The null check runs after the super call, so the superclass constructor receives the
     * argument before it is rejected. The master control is built with true so that it keeps a
     * reference to this feature and can write its transfer fields.
     */
    public I2CFeature(DeviceInterface device, I2CFeatureInterface feature, Module mod)
    {
        super(device, feature, mod);
        // Override existing super class parent feature
        if (null == feature)
        {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        this.feature = feature;
        this.control = new I2CFeatureControl(this, true);
    }

    // Add required methods to conform to "FeatureContextConsumer" interface.
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException
    {
        // Only an I2CFeatureContext is accepted and handed to the master control, which copies its
        // values into this feature and its widgets. Any other type, null included, fails the
        // instanceof test and raises IllegalArgumentException.
        if (context instanceof I2CFeatureContext)
        {
            control.applyContext((I2CFeatureContext) context);
        }
        else
        {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public boolean initialize()
    {
        return true;
    }

    public String getDisplayName()
    {
        return NbBundle.getMessage(I2CFeature.class, "TTL_I2C");
    }

    @Override
    public String getName()
    {
        return NbBundle.getMessage(I2CFeature.class, "TNM_I2C");
    }

    public String getDescription()
    {
        return feature.getFeatureDescription();
    }

    public String getComplexDescription()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Data getData() throws DataAcquisitionException
    {
        // The write always comes before the read. Both use the values copied in by the last
        // applied context; with none applied, bytesToSend is null and numBytes is 0.
        feature.writeI2CBytes(0, this.writeAddress, this.bytesToSend);
        byte[] retval = feature.readI2CBytes(0, this.readAddress, this.numBytes);

        // A null read result becomes the same empty, freshly timestamped payload as getDataExample
        // instead of a null return.
        if (null == retval)
        {
            return this.getDataExample();
        }
        else
        {
            return new RawByteData(retval, new Timestamp());
        }
    }

    public Data getDataExample()
    {
        return new RawByteData(new byte[0], new Timestamp());
    }

    public FeatureControlPanel[] getControls()
    {
        // Each call builds a new non-master control with no feature reference, so applying a
        // context to it changes only its own widgets.
        return new FeatureControlPanel[]{new I2CFeatureControl(this, false)};
    }

    @Override
    public FeatureControlPanel[] getMasterControls()
    {
        // Returns the one control built in the constructor, the only control that writes this
        // feature's fields.
        return new FeatureControlPanel[]{control};
    }

    public boolean deinitialize()
    {
        return true;
    }

    public void loadPersistence(int id)
    {
    }

    public void savePersistence(int id)
    {
    }

    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes()
    {
        return new AcquisitionAccessoryFeatures();
    }

    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes()
    {
        // Six feature types are excluded, each registered with the same false flag.
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        retval.addExcludedFeatureType(OOISpectrometerFeature.class, false);
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, false);
        retval.addExcludedFeatureType(SingleStrobeFeature.class, false);
        retval.addExcludedFeatureType(ContinuousStrobeFeature.class, false);
        retval.addExcludedFeatureType(ThermoElectricFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);
        return retval;
    }

    public AcquisitionReadiness getAcquisitionReadiness()
    {
        return new AcquisitionReadiness(true, null, null);
    }

    public Integer getDefaultDelayAcquisition()
    {
        return new Integer(1000);
    }

    /**
     * Package-visible so that I2CFeatureControl.applyContext in the same package can set them;
     * getData reads all four on every call.
     */
    byte[] bytesToSend = null;
    byte writeAddress = 0x00;
    byte readAddress = 0x00;
    int numBytes = 0;
    private I2CFeatureControl control = null;
}
