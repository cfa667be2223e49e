/*
 * Exposes a device's temperature sensors as a data producer: each acquisition reads every sensor
 * in Celsius through the wrapped feature interface and returns either one reading or a group of
 * readings. The constructor stores the feature interface that getDisplayName, getData and
 * getDataExample all query, and getData checks the device's last error code after each read. No
 * controls or persisted settings are offered, and the remaining methods report the excluded
 * feature types, readiness and a default acquisition delay.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.temperature;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.TemperatureData;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.TemperatureSensorFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer.OOISpectrometerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;

import org.openide.util.NbBundle;

public class TemperatureSensorFeature extends OmniDriverDeviceFeature<TemperatureSensorFeatureInterface> implements DataProducer
{
    public TemperatureSensorFeature(DeviceInterface device, TemperatureSensorFeatureInterface feature, Module mod) 
    {
        super(device, feature, mod);

        // We do not provide controls for this, and the TEC is accounted for
        // in ThermoElectricFeature.
        
        if(null == feature)
            throw new NullPointerException("FeatureInterface object cannot be null.");

        // Every sensor query below goes through this reference, so it must be non-null, which the
        // check above enforces.
        this.feature = feature;
    }

    public boolean initialize() 
    {
        return true;
    }

    public String getDisplayName()
    {
        String retval = NbBundle.getMessage(TemperatureSensorFeature.class, "TTL_Temperature");

        // Only sensor 0's description is used, so a multi-sensor device shows one label; a
        // description of "board" turns the title into the title plus " (board)", while a null or
        // empty description leaves it bare.
        String desc = feature.getTemperatureSensorDescription(0);
        if(null != desc && desc.length() > 0)
            retval += " (" + desc + ")";

        return retval;
    }

    @Override
    public String getName() 
    {
        return NbBundle.getMessage(TemperatureSensorFeature.class, "TNM_Temperature");
    }

    public String getDescription() 
    {
        return feature.getFeatureDescription();
    }
    
    public String getComplexDescription()
    {
        return "Recorded temperature of the device.";
    }
    
    public Data getData() throws DataAcquisitionException
    {

        // With a count of zero the array is empty, the loop never runs, and because the length is
        // not 1 an empty GroupData is returned.
        int sensorCount = feature.getNumberOfTemperatureSensors();

        TemperatureData[] temps = new TemperatureData[sensorCount];

        for(int i = 0; i < temps.length; i++)
        {
            double temp = feature.readTemperatureCelsius(i);
            // The read returns a plain double even on failure, so errors are detected through the
            // device's last error code; any nonzero code aborts the whole acquisition and discards
            // readings already taken.
            if(device.getLastErrorCode() != 0)
                throw new DataAcquisitionException(device.getLastErrorDescription());

            // Each reading gets its own timestamp when it is created, separate from the group
            // timestamp added below.
            temps[i] = new TemperatureData(temp, feature.getTemperatureSensorDescription(i), new Timestamp());
        }

        // A single sensor is returned unwrapped, so consumers receive TemperatureData for one
        // sensor and GroupData for any other count.
        if(temps.length == 1)
            return temps[0];

        return new GroupData(temps, new Timestamp());
    }

    public Data getDataExample() 
    {
        int sensorCount = feature.getNumberOfTemperatureSensors();

        // Builds the same shape getData would return, using zero values and sensor descriptions
        // without reading the hardware.
        if(1 == sensorCount)
            return new TemperatureData(0, feature.getTemperatureSensorDescription(0), new Timestamp());

        // The sensor count is queried again here instead of reusing sensorCount; both calls go to
        // the same feature interface.
        TemperatureData[] array = new TemperatureData[feature.getNumberOfTemperatureSensors()];
        for(int i = 0; i < array.length; i++)
            array[i] = new TemperatureData(0, feature.getTemperatureSensorDescription(i), new Timestamp());

        return new GroupData(array, new Timestamp());
    }

    public FeatureControlPanel[] getControls()
    {
        return new FeatureControlPanel[0];
    }
    
    @Override
    public FeatureControlPanel[] getMasterControls()
    {
        return new FeatureControlPanel[0];
    }

    public boolean deinitialize() 
    {
        return true;
    }

    /**
     * Empty because this feature has no settings of its own to store or restore.
     */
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
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        // Declares seven feature types, each added with the flag false, as excluded while this
        // producer acquires.
        retval.addExcludedFeatureType(OOISpectrometerFeature.class, false);
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, false);
        retval.addExcludedFeatureType(SingleStrobeFeature.class, false);
        retval.addExcludedFeatureType(ContinuousStrobeFeature.class, false);
        retval.addExcludedFeatureType(ThermoElectricFeature.class, false);
        retval.addExcludedFeatureType(I2CFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);

        return retval;
    }

    public AcquisitionReadiness getAcquisitionReadiness() 
    {
        return new AcquisitionReadiness(true, new Double(0.01), null);
    }

    public Integer getDefaultDelayAcquisition() 
    {
        return new Integer(2000);
    }
}
