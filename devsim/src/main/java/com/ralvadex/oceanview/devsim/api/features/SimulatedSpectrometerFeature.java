/*
 * Simulates a spectrometer acquisition: getData pulls spectra from the optical chain over a fixed
 * wavelength grid, averages them over the configured scans, smooths them with a boxcar, converts
 * the x axis to the selected unit, and attaches data properties and saturation alerts. The
 * averages, boxcar and xaxis fields are driven by the three control panels, which this feature
 * listens to once initialize registers it. Contexts applied from outside are routed to the
 * matching control, whose change event then flows back through controlStateChanged into these
 * fields. initialize must run before acquisition because it fills the wavelength grid that the
 * constructor leaves zeroed.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.devsim.api.devices.spectrometer.SpectrometerDevice;
import com.ralvadex.oceanview.devsim.api.features.artifact.IntegrationTimeArtifactFeature;
import com.ralvadex.oceanview.devsim.api.features.filter.ShutterLightFilterFeature;
import com.ralvadex.oceanview.devsim.api.features.lightsource.BlackbodyLightSourceFeature;
import com.ralvadex.oceanview.devsim.api.features.lightsource.DaylightSourceFeature;
import com.ralvadex.oceanview.devsim.api.features.lightsource.GaussianLightSourceFeature;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.exceptions.DataAcquisitionException;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlert;
import com.ralvadex.oceanview.driverlayer.feature.DriverAlertPriority;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.feature.ReadFeature;
import com.ralvadex.oceanview.driverlayer.feature.WriteFeature;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextConsumer;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.driverlayer.utility.XAxisFunction;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * A simulated spectrometer Feature.
 */
public class SimulatedSpectrometerFeature implements Feature, FeatureContextConsumer, DataProducer,
        ScansToAverageControlListener, XAxisControlListener, SpectrometerBoxcarControlListener, SpectrometerFeature {

    /**
     * Shared alert key for both the saturation alert and its clearing alert, so the two refer to
     * the same condition.
     */
    private static final String SATURATION_ALERT_STRING = "SaturationAlert";

    /**
     * Constructor
     */
    public SimulatedSpectrometerFeature(SpectrometerDevice.OpticalChain optics, Module mod) {
        opticalChain = optics;
        //  Average one scan by default
        scansToAverageControl = new ScansToAverageControl(1);
        boxcarControl = new SpectrometerBoxcarControl(0);
        xAxisControl = new XAxisControl(XAxisUnit.Wavelengths);
        // Stores the x-axis name as it is at construction; later reassignments of xaxis do not
        // change this entry.
        properties.put(XAxisUnit.class, xaxis);
        // 2048 pixels, all zero until initialize computes the grid.
        wavelengths = new double[2048];
        // Index 0 gives a persistence key made of this class name followed by ":0".
        featureIdentifier = new SimulationFeatureIdentifier(this.getClass(), 0);
        module = mod;
    }

    @Override
    public Module getModule() {
        return module;
    }

    @Override
    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        // Each context type goes to its own control with uiOnly false, and the control's change
        // event then updates the matching field here.
        if (context instanceof ScansToAverageContext) {
            scansToAverageControl.applyContext((ScansToAverageContext) context, false);
        }
        else if (context instanceof SpectrometerBoxcarContext) {
            boxcarControl.applyContext((SpectrometerBoxcarContext) context, false);
        }
        else if (context instanceof XAxisContext) {
            xAxisControl.applyContext((XAxisContext) context, false);
        }
        else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    @Override
    public Data getData() throws DataAcquisitionException {
        // Sums each pixel over all scans and then divides, so saturation is reported if any single
        // scan saturated.
        double[] accumulator = new double[wavelengths.length];
        boolean saturated = false;
        for (int i = 0; i < averages; ++i) {
            // Each call asks the optical chain for a new spectrum on the same wavelength grid.
            SpectrometerDevice.Spectrum spec = opticalChain.getSpectrum(wavelengths);
            if (spec.isSaturated()) {
                saturated = true;
            }
            double[] values = spec.getIntensity();
            for (int pixel = 0; pixel < values.length; ++pixel) {
                accumulator[pixel] += values[pixel];
            }
        }
        for (int i = 0; i < accumulator.length; ++i) {
            // Example: with averages 3 and pixel readings 10, 20 and 30, the sum is 60, giving 20.
            accumulator[i] = accumulator[i] / averages;
        }
        double[] intensities = boxcarAverage(accumulator);
        
        // minY is 0 and maxY is the chain's maximum intensity; the timestamp is taken now, after
        // all scans.
        Data retval = new SpectrumData(wavelengths,
                intensities,
                0.0, opticalChain.getMaximumIntensity(),  // maxY is actually the maximum intensity.
                saturated,
                new Timestamp());
        
        // Converts the spectrum to the selected x-axis unit; the function instance is looked up by
        // this feature's toString.
        XAxisFunction xa = XAxisFunction.getInstance(this.toString());
        retval = xa.apply(new DataPair(xaxis, retval));
        // The cast assumes the first named quantity of the converted data implements
        // XunitConversionCompatable; it is given the original wavelength grid.
        NamedQuantity wave = retval.getNamedQuantity(0);
        ((XunitConversionCompatable) wave).setOriginLengths(wavelengths);
        
        retval.getMetadata().addDataProperties(this.getDataProperties());

        Vector<DriverAlert> alerts = new Vector<DriverAlert>();

        //  Saturation and saturation recovery
        if (saturated && !lastScanSaturated) {
            // Alerts are raised only on transitions: for scans that are saturated, saturated, then
            // clear, the first sends the error alert, the second sends nothing and the third sends
            // the in-range alert.
            DriverAlert saturationAlert = new DriverAlert(
                    SATURATION_ALERT_STRING,
                    NbBundle.getMessage(SimulatedSpectrometerFeature.class, "SpectrometerSaturated"),  //$NON-NLS-1$
                    0,
                    DriverAlertPriority.ERROR,
                    null);
            alerts.add(saturationAlert);
            lastScanSaturated = true;
        }

        if (!saturated && lastScanSaturated) {
            DriverAlert saturationClearAlert = new DriverAlert(
                    SATURATION_ALERT_STRING,
                    NbBundle.getMessage(SimulatedSpectrometerFeature.class, "SpectrometerInRange"),  //$NON-NLS-1$
                    0,
                    DriverAlertPriority.NORMAL,
                    null);
            alerts.add(saturationClearAlert);
            lastScanSaturated = false;
        }

        retval.getMetadata().addDriverAlerts(alerts);

        return retval;
    }

    /**
     * Each pixel becomes the mean of the pixels within boxcar positions on either side, with the
     * window cut at the array ends. Example with boxcar 1 and [3, 6, 9]: 4.5, 6, 7.5. A boxcar of
     * 0 returns an unchanged copy.
     */
    private double[] boxcarAverage(double[] pixels) {
        double[] smoothedSpectrum = new double[pixels.length];

        for (int pixelIndex = 0; pixelIndex < pixels.length; pixelIndex++) {
            int minimumIndex = pixelIndex - boxcar;

            if (minimumIndex < 0) {
                minimumIndex = 0;
            }

            int maximumIndex = pixelIndex + boxcar;

            if (maximumIndex >= pixels.length) {
                maximumIndex = pixels.length - 1;
            }

            double accumulator = 0.0;

            for (int boxcarIndex = minimumIndex; boxcarIndex <= maximumIndex; boxcarIndex++) {
                accumulator += pixels[boxcarIndex];
            }

            // The divisor is the clamped window size, so edge pixels average fewer values instead
            // of padding with zeros.
            smoothedSpectrum[pixelIndex] = accumulator / (maximumIndex - minimumIndex + 1);
        }

        return smoothedSpectrum;
    }


    @Override
    public Data getDataExample() {
        // Returns an empty spectrum with the same intensity range as real data, without acquiring
        // any scans.
        return new SpectrumData(new double[]{},
                new double[]{},
                0.0, opticalChain.getMaximumIntensity(), false, new Timestamp());
    }

    @Override
    public void controlStateChanged(ScansToAverageChangeEvent evt) {
        ScansToAverageContext context = evt.getContext();
        // The new value takes effect on the next getData call.
        averages = context.getScansToAverage();
    }

    @Override
    public void controlStateChanged(SpectrometerBoxcarChangeEvent evt) {
        SpectrometerBoxcarContext context = evt.getContext();
        boxcar = context.getBoxcarWidth();
    }

    @Override
    public void controlStateChanged(XAxisChangeEvent evt) {
        XAxisContext context = evt.getContext();
        XAxisUnit unit = context.getMode();

        // A null mode leaves the previous unit in place; the unit is stored by its enum name.
        if (null != unit) {
            xaxis = unit.name();
        }
    }

    @Override
    public boolean initialize() {
        // Example: with 2048 pixels the step is 400/2048 = 0.1953125, so the grid runs from 380 to
        // 779.8046875.
        for (int i = 0; i < wavelengths.length; ++i) {
            wavelengths[i] = 380 + (400.0 / wavelengths.length) * i;
        }

        // Registers this feature on the three controls so their changes update averages, boxcar
        // and xaxis; calling initialize twice registers it twice.
        scansToAverageControl.addChangeListener(this);
        boxcarControl.addChangeListener(this);
        xAxisControl.addChangeListener(this);

        return true;
    }

    public String getDescription() {
        return BundleReader.getMessage(SimulatedSpectrometerFeature.class, "TXT_Spectrometer");
    }

    public String getName() {
        return BundleReader.getMessage(SimulatedSpectrometerFeature.class, "TXT_Spectrometer");
    }

    public String getDisplayName() {
        return BundleReader.getMessage(SimulatedSpectrometerFeature.class, "TXT_Spectrometer");
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * returns a dynamically constructed controls for this Feature.
     */
    public FeatureControlPanel[] getControls() {
        // Fresh panels seeded with the current averages, boxcar and x-axis values; no listener is
        // attached to them here.
        Vector<FeatureControlPanel> controls = new Vector<FeatureControlPanel>();

        controls.add(new ScansToAverageControl(averages));
        controls.add(new SpectrometerBoxcarControl(boxcar));
        ((Vector) controls).add(new XAxisControl(XAxisUnit.fromString(xaxis)));

        return controls.toArray(new FeatureControlPanel[]{});
    }

    /**
     * returns the master controls of this Feature.
     */
    public FeatureControlPanel[] getMasterControls() {
        // Returns only the two panels created in the constructor that this feature listens to; the
        // x-axis panel is not included.
        Vector<FeatureControlPanel> controls = new Vector<FeatureControlPanel>();

        controls.add(this.scansToAverageControl);
        controls.add(this.boxcarControl);

        return controls.toArray(new FeatureControlPanel[]{});
    }

    public boolean deinitialize() {
        scansToAverageControl.removeChangeListener(this);
        boxcarControl.removeChangeListener(this);

        return true;
    }

    public Properties getProperties() {
        // Returns the live object, so callers share it and can change it.
        return properties;
    }

    public boolean isPrimaryFeature() {
        return true;
    }

    public boolean isAutoAcquireRecommended() {
        return true;
    }

    public void loadPersistence(int id) {
        // Reads both settings for this id; a missing value comes back as null and falls back to 1
        // scan or a boxcar of 0.
        Integer avgs = ReadFeature.getInstance().readInteger(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(), id);
        Integer width = ReadFeature.getInstance().readInteger(FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey(), id);

        if (null != avgs) {
            // Written through the controls, so the fields update by way of controlStateChanged
            // only once initialize has registered this feature.
            scansToAverageControl.setScansToAverage(avgs);
        }
        else {
            scansToAverageControl.setScansToAverage(1);
        }

        if (null != width) {
            boxcarControl.setBoxcarWidth(width);
        }
        else {
            boxcarControl.setBoxcarWidth(0);
        }
    }


    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    @Override
    public DataProperties getDataProperties() {
        DataProperties retval = new DataProperties();

        // Current control values, plus the data properties of each feature on the optical chain in
        // list order.
        retval.addDataProperties(scansToAverageControl.getCurrentContext());
        retval.addDataProperties(boxcarControl.getCurrentContext());

        //  Add physical parameters of the optical chain.
        List<Feature> otherFeatures = opticalChain.getFeatures();
        Iterator<Feature> iter = otherFeatures.iterator();
        while (iter.hasNext()) {
            retval.addDataProperties(iter.next().getDataProperties());
        }
        return retval;
    }

    @Override
    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        // All five accessory types are registered with the same false flag.
        AcquisitionAccessoryFeatures retval = new AcquisitionAccessoryFeatures();

        //  integration time
        retval.addAccessoryFeatureType(IntegrationTimeArtifactFeature.class, false);

        //  shutter filter
        retval.addAccessoryFeatureType(ShutterLightFilterFeature.class, false);

        //  All of the possible light sources
        retval.addAccessoryFeatureType(BlackbodyLightSourceFeature.class, false);
        retval.addAccessoryFeatureType(DaylightSourceFeature.class, false);
        retval.addAccessoryFeatureType(GaussianLightSourceFeature.class, false);

        return retval;
    }

    @Override
    public FeatureIdentifier getIdentifier() {
        return featureIdentifier;
    }

    @Override
    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        return new AcquisitionExcludedFeatures();
    }

    @Override
    public Integer getDefaultDelayAcquisition() {
        //  No delay post-acquisition for this feature.
        return new Integer(0);
    }

    @Override
    public AcquisitionReadiness getAcquisitionReadiness() {
        //  Acquisition time is calculated as integration time * averages

        double acquisitionTime = opticalChain.getIntegrationTimeSeconds();
        // Example: an integration time of 0.1 s with 5 averages gives 0.5 s; readiness is always
        // true, with an empty list.
        acquisitionTime *= averages;

        AcquisitionReadiness retval = new AcquisitionReadiness(true, acquisitionTime, new Vector<>());

        return retval;
    }

    
    private ScansToAverageControl scansToAverageControl;
    private SpectrometerBoxcarControl boxcarControl;
    private XAxisControl xAxisControl;
    private double[] wavelengths;
    private SpectrometerDevice.OpticalChain opticalChain;
    /**
     * These defaults match the control panels' initial values of 1 scan and a boxcar of 0.
     */
    private int averages = 1;
    private int boxcar = 0;
    private String xaxis = XAxisUnit.Wavelengths.name();
    private SimulationFeatureIdentifier featureIdentifier;
    private Module module;
    /**
     * Saturation state of the previous getData call, used so that alerts are sent only on changes.
     */
    private boolean lastScanSaturated = false;
    protected Properties properties = new Properties();
}
