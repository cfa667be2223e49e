/*
 * Wraps a device's data buffer interface as a driver feature: it reports how many items sit in
 * buffer 0 as data, hands capacity and clearing contexts to a master control panel that writes
 * them to the device, and reads a saved capacity. The master DataBufferFeatureControl is built
 * once in the constructor and receives every accepted context through applyContext. getControls
 * builds a fresh non-master panel seeded from cachedCapacity, which loadPersistence and
 * applyContext keep up to date. getData keeps the outOfRange flag across calls, so an alert is
 * raised only when the buffer changes between empty and holding items.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.buffer;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.data.ItemData;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlertPriority;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.OutputController;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.DataBufferFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.singlestrobe.SingleStrobeFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;

import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

public class DataBufferFeature extends OmniDriverDeviceFeature<DataBufferFeatureInterface> implements FeatureContextConsumer, OutputController, DataProducer {

    // data
    private DataBufferFeatureControl control;
    public DataBufferFeature(DeviceInterface device, DataBufferFeatureInterface dataBuffer, Module mod) {
        super(device, dataBuffer, mod);

        if(null == dataBuffer) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }

        // Stores the interface in the inherited feature field, which the other methods here read.
        feature = dataBuffer;
        // The true flag makes this the master panel, the only kind that keeps a reference to this
        // feature and so writes capacity changes to the device; it starts at the device's current
        // capacity for buffer 0.
        control = new DataBufferFeatureControl(this, dataBuffer.getBufferCapacity(0), true);

        Properties props = new Properties();
        props.put("Minimum", dataBuffer.getBufferCapacityMinimum(0) + " items");
        props.put("Maximum", dataBuffer.getBufferCapacityMaximum(0) + " items");

    }

    public boolean initialize() {
        return true;
    }

    public String getDescription() {
        return feature.getFeatureDescription();
    }

    public String getName() {
        return NbBundle.getMessage(DataBufferFeature.class, "TNM_Data_Buffer");
    }

    public String getDisplayName() {
        return NbBundle.getMessage(DataBufferFeature.class, "TTL_Data_Buffer");
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public FeatureControlPanel[] getControls() {
        FeatureControlPanel[] retval = new FeatureControlPanel[1];
        // A non-master panel holds no reference back to this feature, so editing it only changes
        // its spinner and notifies its listeners. If cachedCapacity lies outside the device
        // bounds, the panel starts at the device's capacity instead, for example the initial 0
        // when the device minimum is above 0.
        retval[0] = new DataBufferFeatureControl(this, cachedCapacity, false);
        return retval;
    }

    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{control};
    }

    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int id) {
        // A missing saved value leaves cachedCapacity unchanged, so it stays 0 or the capacity of
        // the last applied context.
        Integer i = ReadFeature.getInstance().readInteger("dataBufferCapacity", id);
        if (null != i) {
            cachedCapacity = i;
        }
    }

    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof DataBufferFeatureContext) {
            DataBufferFeatureContext ctx = (DataBufferFeatureContext) context;
            // The control is updated first, so if it throws CommunicationException cachedCapacity
            // keeps its previous value. On success it stores the context's value as given, not the
            // clamped value the control sent to the device.
            control.applyContext(ctx);
            cachedCapacity = ctx.getDataBufferCapacity();
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public DataBufferFeatureInterface getFeature() {
        return feature;
    }

    public Data getData() throws DataAcquisitionException {
        // Items currently held in buffer 0; the returned ItemData carries this count stamped with
        // the current time.
        int elements = feature.getNumberOfElements(0);
        Data retval = new ItemData(elements, new Timestamp());
        List<DriverAlert> alerts = new Vector<DriverAlert>();
        // Alerts fire on transitions only. With outOfRange false, the first call that sees items
        // adds a WARNING and sets the flag. Later calls add nothing until one sees 0 or fewer
        // items, which adds a NORMAL alert and clears the flag. Example: counts 0, 3, 5, 0 give no
        // alert, a warning, nothing, then a normal alert.
        if ((elements > 0) && !outOfRange) {
            alerts.add(new DriverAlert(DATABUFFER_ACCUM_ALERT_STRING, NbBundle.getMessage(DataBufferFeature.class, DATABUFFER_ACCUM_ALERT_STRING), Integer.valueOf(0), DriverAlertPriority.WARNING, null));
            outOfRange = true;
        } else if ((elements <= 0) && outOfRange) {
            alerts.add(new DriverAlert(DATABUFFER_EMPTY_ALERT_STRING, NbBundle.getMessage(DataBufferFeature.class, DATABUFFER_EMPTY_ALERT_STRING), Integer.valueOf(0), DriverAlertPriority.NORMAL, null));
            outOfRange = false;
        }
        // The alert list may be empty; it is attached either way.
        retval.getMetadata().addDriverAlerts(alerts);
        return retval;
    }

    public Data getDataExample() {
        // Shows the data shape: a zero count stamped with the current time.
        return new ItemData(0, new Timestamp());
    }

    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        return new AcquisitionAccessoryFeatures();
    }

    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, false);
        retval.addExcludedFeatureType(SingleStrobeFeature.class, false);
        retval.addExcludedFeatureType(ContinuousStrobeFeature.class, false);
        retval.addExcludedFeatureType(I2CFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);
        return retval;
    }

    public AcquisitionReadiness getAcquisitionReadiness() {
        return new AcquisitionReadiness(true, 0.1, null);
    }

    public Integer getDefaultDelayAcquisition() {
        return new Integer(1000);
    }
    // data
    private int cachedCapacity = 0;
    /**
     * True from the non-empty WARNING until the matching empty alert; it starts false, so a buffer
     * that is empty from the start raises nothing.
     */
    private boolean outOfRange = false;
    /**
     * These keys serve both as resource bundle message keys and as the alert identifiers.
     */
    private static final String DATABUFFER_EMPTY_ALERT_STRING = "DataBufferEmptyAlertString";
    private static final String DATABUFFER_ACCUM_ALERT_STRING = "DataBufferAccumAlertString";
}
