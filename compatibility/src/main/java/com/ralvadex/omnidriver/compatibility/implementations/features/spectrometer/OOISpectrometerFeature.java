package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.baseclasses.Epoch;
import com.ralvadex.oceanview.driverlayer.baseclasses.NamedQuantity;
import com.ralvadex.oceanview.driverlayer.baseclasses.TimeValue;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.data.SpectrumData;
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
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextPropertiesProvider;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.XunitConversionCompatable;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.driverlayer.utility.XAxisFunction;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.features.CorrectedBaselineFeatureInterface;
import com.ralvadex.omnidriver.api.features.NonlinearityFeatureInterface;
import com.ralvadex.omnidriver.api.features.OOISpectrometerFeatureInterface;
import com.ralvadex.omnidriver.api.features.VariableResolutionFeatureInterface;
import com.ralvadex.omnidriver.api.types.Time;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureCoupling;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureSupport;
import com.ralvadex.omnidriver.compatibility.implementations.features.acquisitiondelay.AcquisitionDelayFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.analogout.AnalogOutFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.buffer.DataBufferFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.i2c.I2CFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightsource.LightSourceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightsource.LockingFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.shutter.ShutterFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.spi.SPIFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.strobelampenable.StrobeLampEnableFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.thermoelectric.ThermoElectricFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.throughput.BurstFeature;
import com.ralvadex.spam.spectralprocessing.ElectricDarkCorrectionMode;
import com.ralvadex.spam.spectralprocessing.SpectralProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

import org.openide.util.NbBundle;

/**
 * Extends the Spectrometer + Control interface for Ocean Optics' OmniDriver
 * Spectrometer Feature.
 */
public class OOISpectrometerFeature
        extends OmniDriverDeviceFeature<OOISpectrometerFeatureInterface>
        implements FeatureContextConsumer, DataProducer, 
        XAxisControlListener, ScansToAverageControlListener, BoxcarAverageControlListener,
        ElectricDarkControlListener, NonlinearityCorrectionControlListener, BaselineCorrectionControlListener,
        ResolutionControlListener, IntegrationTimeControlListener, StoreDarkControlListener, DecoupleControlListener,
        TriggerModeControlListener, SpectrometerFeature {

    private int boxcarAverageSetting = 0;
    private BoxcarAverageControl boxcarAverageControl = null;
    
    private ElectricDarkControl electricDarkControl = null;
    private DecoupleControl decoupleControl = null;
    int[] electricDarkPixelIndices;
    
    private IntegrationTimeControl integrationTimeControl = null;
    /**
     * Integration time in microseconds. 100000 is 0.1 s.
     */
    private long integrateTime = 100000L;
    
    private boolean isElectricDarkEnabled = true;
    private boolean isNonlinearityCorrectionEnabled = false;
    private boolean isDecoupleEnabled = false;
    
    double[] nonlinearityCoefficients;
    private NonlinearityCorrectionControl nonlinearityCorrectionControl = null;
    
    /**
     * Device maximum counts, set again at the start of every acquisition.
     */
    private double saturationThreshold = 0;
    
    private int scansToAverageSetting = 1;
    private ScansToAverageContext lastScansToAverageContext = null;
    private ScansToAverageControl scansToAverageControl = null;
    
    /**
     * Requested trigger mode. It reaches the device only at the next getData, through
     * triggerShadow.
     */
    private TriggerMode trigger = TriggerMode.UNDEFINED;
    
    // memory of the location in the feature of the trigger mode
    private TriggerMode triggerShadow = TriggerMode.UNDEFINED;
    
    private TriggerModeControl triggerModeControl = null;
    
    private boolean burstTrigger = false;
    
    /**
     * Set only by getData, on its first wavelength read.
     */
    private boolean isInitialized = false;
    
    /**
     * Held as the enum name so it can be persisted and passed to XAxisFunction as a string.
     */
    private String xaxis = XAxisUnit.Wavelengths.name();
    private XAxisControl xAxisControl = null;
    private double[] wavelengths = null;
    
    private BaselineCorrectionControl baselineCorrectionControl = null;
    private double baseline = 0.0;
    private boolean isBaselineCorrectionEnabled = true;
    
    private ResolutionControl resolutionControl = null;
    private List<LinearResolutionMode> allResolutions = null;
    private LinearResolutionMode resolutionMode = null;

    private StoreDarkControl storeDarkControl = null;
    /**
     * Only replaced by a non-null dark from the store-dark control, never cleared.
     */
    private double[] darkSpectrum = null;
    
    // Keep a flag to indicate that the last scan was saturated
    private boolean lastScanSaturated = false;
    // Need to keep a remembered epoch
    private Epoch deviceClockEpoch = null;

    /**
     * Replaced at the start of every getData.
     */
    private SpectrumAccumulator spectrumAccumulator = new SpectrumAccumulator();

    private final ZeroBaselineHandler zeroHandler = new ZeroBaselineHandler();

    private static final String TRIGGER_MODE_ALERT_STRING = "TriggerModeAlert_MayStall";
    private static final String SATURATION_ALERT_STRING = "SaturationAlert"; 

    /**
     * nonlinearFeature may be null, in which case no nonlinearity coefficients are kept and no
     * nonlinearity control is offered.
     */
    public OOISpectrometerFeature(DeviceInterface device, OOISpectrometerFeatureInterface feature, Module module, 
                                  NonlinearityFeatureInterface nonlinearFeature) {
        super(device, feature, module);
        if (null == feature) {
            throw new NullPointerException("FeatureInterface object cannot be null.");
        }
        this.feature  = feature;
        this.trigger = feature.getTriggerMode(); // deliberately straight from the feature

        // Instantiate controls that are always present
        integrationTimeControl = new IntegrationTimeControl(this, true, integrateTime);
        scansToAverageControl = new ScansToAverageControl(this, 1, true);
        // Constrain boxcar width so that it cannot be larger than the smallest possible pixel count.
        boxcarAverageControl = new BoxcarAverageControl(this, 0, 
                getMaximumValidBoxcarWidth(), true);
        
        // Keep the e-dark control around until we know fully what features are available
        electricDarkControl = new ElectricDarkControl(this, true, true, null);
        
        // Keep this as a field since we'll be retrieving the coefficients below for the spectrum processor
        nonlinearityCorrectionControl = new NonlinearityCorrectionControl(this, false, true);
        
        // Decouple, again have to defer decision until we know what features we have
        decoupleControl = new DecoupleControl(this, true, true, null);
        
        // Seeded with the trigger mode read from the device, so the control starts out showing the
        // hardware state.
        triggerModeControl = new TriggerModeControl(this, trigger, true);
        xAxisControl = new XAxisControl(this, XAxisUnit.Wavelengths, true);
        
        // Do we need to add baseline correction control?
        if (this.feature instanceof CorrectedBaselineFeatureInterface) {
            baselineCorrectionControl = new BaselineCorrectionControl(this, true, true, null);
            baselineCorrectionControl.addChangeListener(this);
            // Baseline counts are read once here and reused for every acquisition.
            this.baseline = ((CorrectedBaselineFeatureInterface) feature).getBaselineCounts();
        }
        
        // Do we need to add variable resolution?
        if (this.feature instanceof VariableResolutionFeatureInterface) {
            VariableResolutionFeatureInterface intf =  (VariableResolutionFeatureInterface) this.feature;
            resolutionControl = new ResolutionControl(intf, intf.getResolutionModes(), intf.getResolutionMode(), true);
            resolutionControl.addChangeListener(this);
            resolutionMode = intf.getResolutionMode();
            allResolutions = intf.getResolutionModes();
        }

        // Add configuration properties
        this.properties = new Properties();
        properties.put("Integration Time Minimum", feature.getIntegrationTimeMinimumMicroseconds() + " microseconds");
        properties.put("Integration Time Maximum", feature.getIntegrationTimeMaximumMicroseconds() + " microseconds");
        properties.put("Supports Electric Dark Correction", "" + feature.supportsElectricDarkCorrection());
        properties.put("Supports Non-Linearity Correction", "true");
        
        properties.put("Supports Baseline Correction", "" + (feature instanceof CorrectedBaselineFeatureInterface));
        properties.put("Supports Variable Resolution", "" + (feature instanceof VariableResolutionFeatureInterface));
        
        properties.put(XAxisUnit.class, xaxis);
        
        integrationTimeControl.addChangeListener(this);
        scansToAverageControl.addChangeListener(this);
        boxcarAverageControl.addChangeListener(this);
        electricDarkControl.addChangeListener(this);
        nonlinearityCorrectionControl.addChangeListener(this);
        triggerModeControl.addChangeListener(this);
        decoupleControl.addChangeListener(this);
        xAxisControl.addChangeListener(this);
        
        // Cached for the processor and for deciding whether e-dark controls are shown. Fewer than
        // two indices means no e-dark control.
        electricDarkPixelIndices = feature.getElectricDarkPixelIndices();
        
        // If we have less that 2 dark pixels, don't have an e-dark control, else keep it around
        if ((null == electricDarkPixelIndices)
                || (electricDarkPixelIndices.length <= 1)) {
            
            // Do we have a baseline correction control?  If so, it will provide
            // us with all of the functionality needed for a dark setting.
            // if not, then go ahead and make one.
            if (null == baselineCorrectionControl) {
                // A store-dark control is created only when e-dark is unusable and there is no
                // baseline correction control.
                storeDarkControl = new StoreDarkControl(this, null);
                storeDarkControl.addChangeListener(this);
            }
        }
        
        // Retrieve the coefficients once and store so that we can use them 
        // in a spectrum processor and pass them onwards if needed.
        // Coefficients that do not look like a valid calibration are discarded.
        if (null == nonlinearFeature) {
            nonlinearityCoefficients = null;
        } else {
            // Read once at construction. Coefficients that fail the validity check are treated as
            // absent.
            double[] coeffs = nonlinearFeature.readNonLinearityCoefficients(0);
            if (isNonlinearityCalibrationValid(coeffs)) {
                nonlinearityCoefficients = coeffs;
            } else {
                nonlinearityCoefficients = null;
            }
        }

    }
    
    /**
     * Attempt to detect whether the information in a nonlinearity calibration polynomial actually represents
     * good values
     * @param polynomial
     * @return 
     */
    private boolean isNonlinearityCalibrationValid(double[] polynomial) {
        // A null or empty polynomial is never valid, so the coefficients are dropped and no
        // nonlinearity control is offered.
        if ((null == polynomial) || (0 == polynomial.length)) {
            return false;
        }
        // expected order if we have a valid set is descending in orders of magnitude
        // check the linear term first
        if (polynomial[0] < 0.25 || polynomial[0] > 1.5) {
            return false;
        }
        // Each later term's log magnitude must not exceed the one before it. For {1.0, 1e-5, 1e-9}
        // the logs are 0, about -11.5 and about -20.7, so it passes. A zero term gives log(0) =
        // -infinity, so any nonzero term after it fails.
        double lastMagnitude = Math.log(polynomial[0]);
        for (int i = 1; i < polynomial.length; i++) {
            double magnitude = Math.log(Math.abs(polynomial[i]));
            if (magnitude > lastMagnitude) {
                return false;
            }
            lastMagnitude = magnitude;
        }
        return true;
    }
    
    private boolean isStrayLightCalibrationValid(double[] polynomial) {
        if ((null == polynomial) || (0 == polynomial.length)) {
            return false;
        }
        // check for within acceptable limits of saturation
        double max = feature.getMaxIntensityCounts() * 0.10;
        if ((polynomial[0] < 0) || (polynomial[0] > max)) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Return the maximum valid boxcar width based on the number of pixels on
     * this device, whether it is fixed or variable
     * @return 
     */
    private int getMaximumValidBoxcarWidth() {
        // Starts at Integer.MAX_VALUE so the first mode's count always wins the min. With an empty
        // mode list it stays there and the width returned is (MAX_VALUE - 1) / 2. For 2048 pixels
        // the result is 2047 / 2 = 1023, and a count of 0 gives -1 / 2 = 0 because integer
        // division truncates toward zero, with Math.max as a further floor.
        int pixelCount = Integer.MAX_VALUE;
        // With variable resolution the limit comes from the smallest pixel count over all modes,
        // so a width accepted in one mode stays within bounds after switching to another.
        if (feature instanceof VariableResolutionFeatureInterface) {
            VariableResolutionFeatureInterface res =  (VariableResolutionFeatureInterface) feature;
            // Query the valid res modes and get the min of pixel count
            List<LinearResolutionMode> modes = res.getResolutionModes();
            Iterator<LinearResolutionMode> iter = modes.iterator();
            while (iter.hasNext()) {
                int count = iter.next().getPixelCount();
                pixelCount = Math.min(pixelCount, count);
            }
        } else {
            pixelCount = getNumberOfPixels();
        }
        // Width must be 0 at a min, and 1/2 of the number of valid pixels, less a fudge value of 1
        // The minimum value is there in case we wrap around
        return Math.max(0, (pixelCount - 1)/2);
    }

    /**
     * Sets the scans-to-average setting.
     * @param event
     */
    @Override
    public void controlStateChanged(ScansToAverageChangeEvent event) {
        ScansToAverageContext context = event.getContext();
        // Posted on the shared event bus so other features can follow the averaging count.
        this.scansToAverageSetting = context.getScansToAverage();
        
        // Convey the changes to anyone else who might care
        FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling("", 
                "SCANS_setting", scansToAverageSetting));
    }
    
    @Override
    public void controlStateChanged(TriggerModeChangeEvent event) {
        TriggerModeContext context = event.getContext();
        this.trigger = context.getMode();
    }

    @Override
    public void controlStateChanged(BoxcarAverageChangeEvent event) {
        BoxcarAverageContext context = event.getContext();
        this.boxcarAverageSetting = context.getBoxcarWidth();
    }

    @Override
    public void controlStateChanged(ElectricDarkChangeEvent event) {
        ElectricDarkContext context = event.getContext();
        this.isElectricDarkEnabled = context.isEnabled();
    }

    @Override
    public void controlStateChanged(NonlinearityCorrectionChangeEvent event) {
        NonlinearityCorrectionContext context = event.getContext();
        this.isNonlinearityCorrectionEnabled  = context.isEnabled();
    }
    
    @Override
    public void controlStateChanged(BaselineCorrectionChangeEvent event) {
        BaselineCorrectionContext context = event.getContext();
        this.isBaselineCorrectionEnabled = context.isEnabled();
    }

    @Override
    public void controlStateChanged(ResolutionChangeEvent event) {
        ResolutionContext context = event.getContext();
        this.resolutionMode = context.getResolutionMode();
    }
    
    @Override
    public void controlStateChanged(IntegrationTimeChangeEvent event) {
        IntegrationTimeContext context = event.getContext();
        this.integrateTime = context.getIntegrationTimeMicroseconds();
    }

    @Override
    public void controlStateChanged(StoreDarkChangeEvent event) {
        StoreDarkContext context = event.getContext();
        // A null dark leaves the previously stored dark spectrum in place.
        double[] dark = context.getDarkSpectrum();
        if (null != dark) {
            this.darkSpectrum = dark;
        }
    }

    @Override
    public void controlStateChanged(XAxisChangeEvent evt) {
        XAxisContext context = evt.getContext();
        XAxisUnit unit = context.getMode();
        // A null unit keeps the current x-axis setting.
        if (null != unit) {
            this.xaxis = unit.name();
        }
    }

    @Override
    public void controlStateChanged(DecoupleChangeEvent event) {
        DecoupleContext context = event.getContext();
        this.isDecoupleEnabled = context.isEnabled();
    }
    
    public int getMaxIntensityCounts() {
        return feature.getMaxIntensityCounts();
    }

    public int getNumberOfPixels() {
        return feature.getNumberOfPixels();
    }

    public boolean supportsElectricDarkCorrection() {
        return feature.supportsElectricDarkCorrection();
    }

    /**
     * Queries the device each time, unlike the cached electricDarkPixelIndices.
     */
    public int[] getElectricDarkPixelIndices() {
        return feature.getElectricDarkPixelIndices();
    }

    public long getIntegrationTime() {
        return this.integrateTime;
    }

    public void applyContext(FeatureContext context) throws IllegalArgumentException, CommunicationException {
        if (context instanceof IntegrationTimeContext) {
            integrationTimeControl.applyContext((IntegrationTimeContext)context);
            
        } else if (context instanceof TriggerModeContext) {
            TriggerModeContext ctx = (TriggerModeContext) context;
            // With burst trigger enabled, an on-demand request is changed to OFF on the caller's
            // context object before the control applies it.
            if (isBurstTrigger() && ctx.getMode().equals(TriggerMode.ON_DEMAND)) {
                // if the trigger is on_demand, but the burst trigger is enabled
                // then the correct behavior is to stop bursting
                ctx.setTrigger(TriggerMode.OFF);
            }
            triggerModeControl.applyContext(ctx);
            
        } else if (context instanceof ScansToAverageContext) {
            // Kept so getData can see a stop-averaging request made through this context.
            lastScansToAverageContext = (ScansToAverageContext) context;
            scansToAverageControl.applyContext(lastScansToAverageContext);
            
        } else if (context instanceof BoxcarAverageContext) {
            boxcarAverageControl.applyContext((BoxcarAverageContext) context);
            
        } else if (context instanceof ElectricDarkContext) {
            electricDarkControl.applyContext((ElectricDarkContext) context);
            
        } else if (context instanceof BaselineCorrectionContext && null != baselineCorrectionControl) {
            // Contexts whose control does not exist on this device fall through to the exception
            // below.
            baselineCorrectionControl.applyContext((BaselineCorrectionContext)context);
            
        } else if (context instanceof NonlinearityCorrectionContext) {
            nonlinearityCorrectionControl.applyContext((NonlinearityCorrectionContext)context);
            
        } else if (context instanceof DecoupleContext && null != decoupleControl) {
            decoupleControl.applyContext((DecoupleContext) context);
            
        } else if (context instanceof ResolutionContext && null != resolutionControl) {
            resolutionControl.applyContext((ResolutionContext) context);
        } else if (context instanceof StoreDarkContext && null != storeDarkControl) {
            storeDarkControl.applyContext((StoreDarkContext) context);
        } else if (context instanceof XAxisContext) {
            xAxisControl.applyContext((XAxisContext) context);
        } else {
            // Any context type without a matching, existing control ends here.
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }

    public boolean initialize() {
        wavelengths = feature.getWavelengthsNanometers();
        // Wavelengths are assigned even if the call failed. Only the error code decides the
        // result.
        if (device.getLastErrorCode() != 0) {
            return false;
        }
        return true;
    }

    public String getDisplayName() {
        ModuleInterface[] modules = device.getAllModules();
        String displayName = NbBundle.getMessage(OOISpectrometerFeature.class, "TTL_Spectrometer");
        // The module ID is appended only when the device has more than one module.
        if (null != modules
                && modules.length>1) {
            displayName += " "+feature.getModuleID();
        }
        return displayName;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OOISpectrometerFeature.class, "TNM_Spectrometer");
    }

    public String getDescription() {
        return feature.getFeatureDescription();
    }

    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public Data getData() throws DataAcquisitionException {
        
        
        double[] pixels = null;
        
        //
        // Set trigger mode (if needed)
        //
        if (!trigger.equals(triggerShadow)) {
            // The device is written only when the requested mode differs from the last one sent.
            // Because the shadow starts UNDEFINED, the first acquisition always sends a defined
            // mode.
            feature.setTriggerMode(trigger);
            triggerShadow = trigger;
        }
        
        // 
        // Initialize the wavelengths
        //
        if (!isInitialized) {
            // Wavelengths are read once on the first acquisition. initialize() reads them too but
            // does not set this flag.
            wavelengths = feature.getWavelengthsNanometers();
            isInitialized = true;
        }

        // Must be refreshed before averaging, because the accumulator clamps against this field.
        saturationThreshold = getMaxIntensityCounts();

        // New accumulator per acquisition so the saturation flag and maximum from the previous
        // call do not carry over.
        spectrumAccumulator = new SpectrumAccumulator();

        // Declare an ElapsedTimeMetadata to capture the pixel acquisition timings
        ElapsedTimeMetadata metadata = new ElapsedTimeMetadata();
        // Declare a longint to capture the system time of the first pixel acquisition
        long acquisitionTime = System.currentTimeMillis();

        //
        // Perform the acquisition
        //
        for (int averages = 0; averages < scansToAverageSetting; averages++) {
            // The stop request is only honoured from the second scan on, so at least one scan is
            // always taken.
            if (averages > 0) {
                if ((null != lastScansToAverageContext)
                        && lastScansToAverageContext.isStoppingAverages()) {
                    // Clearing the request here lets the next acquisition average the full count
                    // again.
                    lastScansToAverageContext.setStopAverages(false);
                    break;
                }
            }
            // Only capture metadata on the first scan so that the first acquisition time is 
            // captured and only that one
            ElapsedTimeMetadata metadata1 = null; // default is null
            // Only the first scan receives the metadata object, so the elapsed time and system
            // time describe the first scan and not the last.
            if (0 == averages) {
                metadata1 = metadata;
            }
            // A read the device reports as failed ends the acquisition with the device's error
            in:
            do {
                // The loop ends after one read: at the break when the device error code reads 0,
                // else at the exception.
                pixels = feature.getSpectrumCounts(metadata1);
                if (device.getLastErrorCode() == 0) {
                    if (0 == averages) {
                        // capture the system time of the pixel acquisition
                        acquisitionTime = System.currentTimeMillis();
                    }
                    break in;
                }
                throw new DataAcquisitionException(device.getLastErrorDescription());
            } while (true);

            // If we didn't have a pixel acquisition time, set one now
            if (null == deviceClockEpoch) {
                // The epoch is set once, from the first elapsed time ever reported, and kept
                // across calls. Later timestamps are expressed relative to it.
                if (null != metadata1) {
                    if (null != metadata1.getElapsedTime()) {
                        final Time elapsed = metadata1.getElapsedTime();
                        deviceClockEpoch = new Epoch(new TimeValue(elapsed.getSeconds(),
                                elapsed.getNanoseconds()));
                    }
                }
            }

            // Averaging happens only after all scans are in, so the saturation check covers every
            // scan.
            spectrumAccumulator.addSpectrum(pixels);
        }

        pixels = spectrumAccumulator.getAveragedSpectrum();
        boolean saturationHasOccurred = spectrumAccumulator.isSaturated();

        // A new processor per call, configured from the current settings, so control changes take
        // effect on the next acquisition.
        SpectralProcessor spectralProcessor = new SpectralProcessor();
        spectralProcessor.setElectricDarkPixelIndices(electricDarkPixelIndices);
        spectralProcessor.setNonlinearityCoefficients(nonlinearityCoefficients);
        spectralProcessor.setElectricDarkCorrectionMode(ElectricDarkCorrectionMode.IMMEDIATE);
        spectralProcessor.enableElectricDarkCorrection(isElectricDarkEnabled);
        spectralProcessor.enableNonlinearityCorrection(isNonlinearityCorrectionEnabled);
        spectralProcessor.setBoxcarWidth(boxcarAverageSetting);
        spectralProcessor.setBaseline(baseline);
        spectralProcessor.setBaselineCorrectionEnabled(isBaselineCorrectionEnabled);
        spectralProcessor.storeDarkSpectrumForCorrections(darkSpectrum);

        // Send pixels through the processor
        pixels = spectralProcessor.processSpectrum(pixels);

        // Construct a timestamp at this point.  Each spectrum is finished as quickly as possible then processed,
        // so tagging it at this point is as accurate as we can achieve.  If there is a device clock available
        // we should use it, if not then go with the system time.
        Timestamp timestamp = null;
        // The device clock is used only when an epoch exists and this acquisition's first scan
        // also reported an elapsed time. Otherwise the system clock below is used.
        if (null != deviceClockEpoch) {
            // Use the current epoch, and get the time from the metadata
            if (null != metadata.getElapsedTime()) {
                Time elapsedTime = metadata.getElapsedTime();
                TimeValue elapsedTimeVal = new TimeValue(elapsedTime.getSeconds(),
                        elapsedTime.getNanoseconds());
                timestamp = new Timestamp(elapsedTimeVal, deviceClockEpoch);
            }
        } 
        
        // The fallback is the wall-clock time of the first scan. If no scan ran, it is the time
        // taken just before the loop.
        if (null == timestamp) { // get elapsed time came back with null, or no epoch
            // Use the system time, convert it to a TimeValue.
            long sec = acquisitionTime / 1000L;
            // Splits milliseconds into seconds and nanoseconds. 1234567 ms gives 1234 s and 567 *
            // 1000000 = 567000000 ns, which fits in an int since the largest value is 999000000.
            int nsec = (int)(acquisitionTime % 1000) * 1000000;
            TimeValue value = new TimeValue(sec,nsec);
            timestamp = new Timestamp(value);
        }
        
        // Create the SpectrumData object and return
        Data retval = new SpectrumData(wavelengths, 
                pixels, 
                0, 
                feature.getMaxIntensityCounts(), 
                saturationHasOccurred,
                timestamp);
        
        // Convert X-Unit here
        XAxisFunction xa = XAxisFunction.getInstance(this.toString());
        // Conversion uses the stored unit name, which defaults to wavelengths.
        retval = xa.apply(new DataPair(this.xaxis, retval));
                
        // Add any driver alerts that may be present.
        List<DriverAlert> alerts = new ArrayList<>();
        // Alerts fire only on a change of state. Both use the same key, so the in-range alert
        // replaces the saturation alert rather than adding a second one.
        if (saturationHasOccurred && !lastScanSaturated) {
            DriverAlert saturationAlert = new DriverAlert(SATURATION_ALERT_STRING,
                    NbBundle.getMessage(OOISpectrometerFeature.class, "SpectrometerSaturated"),
                    0,
                    DriverAlertPriority.ERROR,
                    null /* no image */);
            alerts.add(saturationAlert);
            lastScanSaturated = true;
        }
        // If last scan saturated and this scan doesn't, we need to clear the alert.
        if (!saturationHasOccurred && lastScanSaturated) {
            // Sent once when saturation ends, then the flag is cleared so no further alerts go out
            // until the next saturation.
            DriverAlert saturationClearAlert = new DriverAlert(SATURATION_ALERT_STRING,
                    NbBundle.getMessage(OOISpectrometerFeature.class, "SpectrometerInRange"),
                    0,
                    DriverAlertPriority.NORMAL,
                    null);
            alerts.add(saturationClearAlert);
            lastScanSaturated = false;
        }

        retval.getMetadata().addDriverAlerts(alerts);
        // The original nanometre wavelengths are attached after the x-axis conversion, so later
        // conversions can start from the device values.
        NamedQuantity wave = retval.getNamedQuantity(0);
        ((XunitConversionCompatable)wave).setOriginLengths(feature.getWavelengthsNanometers());
        // Add the data properties to the data
        DataProperties context = getAcquisitionContext();
        retval.getMetadata().addDataProperties(context);
        return retval;
        
    }

    public Data getDataExample() {
        // Carries no pixels or wavelengths. Only the maximum counts reflect the device.
        return new SpectrumData(new double[0], new double[0], 0, feature.getMaxIntensityCounts(), false, new Timestamp());
    }


    /**
     * Return the acquisition context that describes the current state of the 
     * master controls.
     * @return 
     */
    protected DataProperties getAcquisitionContext() {
        // Get all of the master controls, pull the context objects out, and add those that
        // are FeatureContextPropertiesProvider instances to a new DataProperties object to return.
        DataProperties retval = new DataProperties();
        
        // Properties are gathered in master-control order, and only from contexts that can provide
        // them.
        FeatureControlPanel[] masterControls = this.getMasterControls();
        for (int i = 0; i < masterControls.length; i++) {
            FeatureContext context = masterControls[i].getCurrentContext();
            if (context instanceof FeatureContextPropertiesProvider) {
                retval.addDataProperties((FeatureContextPropertiesProvider)context);
            }
        }
        
        return retval;
    }
    
    public FeatureControlPanel[] getControls() {
        List<FeatureControlPanel> panels = new ArrayList<FeatureControlPanel>();
        
        //  Need clearer rules around whether we create a new per-scan drop-down control
        //  or not
        NonlinearityCorrectionControl nonlinearity = null;
        // Offered only when valid coefficients were kept at construction. This is the same rule
        // used by getMasterControls.
        if (null != nonlinearityCoefficients) {
            if(nonlinearityCoefficients.length > 0) {
                nonlinearity = new NonlinearityCorrectionControl(this, 
                        isNonlinearityCorrectionEnabled, 
                        false);        
                zeroHandler.addListener(nonlinearity);
            }            
        } 
        // Per-call panels built from the current settings, not the master instances.
        panels.add(new IntegrationTimeControl(this, false, integrateTime));
        panels.add(new ScansToAverageControl(this, scansToAverageSetting, false));
        // Constrain boxcar width so that it cannot be larger than the smallest possible pixel count.
        panels.add(new BoxcarAverageControl(this, boxcarAverageSetting, getMaximumValidBoxcarWidth(), false));
        // Same two-pixel minimum as the master list.
        if ((null != electricDarkPixelIndices)
                && (electricDarkPixelIndices.length > 1)) { 
            panels.add(new ElectricDarkControl(this, isElectricDarkEnabled, false, zeroHandler));       
        }
        if (null != baselineCorrectionControl) {
            panels.add(new BaselineCorrectionControl(this, isBaselineCorrectionEnabled, false, zeroHandler));     
        } 
        if (null != storeDarkControl) {
            panels.add(new StoreDarkControl(this, zeroHandler));
        }
        if (null != nonlinearity) {
            panels.add(nonlinearity);
        }
        panels.add(new TriggerModeControl(this, trigger, false));
        panels.add(new XAxisControl(this, XAxisUnit.fromString(xaxis), false));
        if (null != resolutionControl) {
            panels.add(new ResolutionControl((VariableResolutionFeatureInterface)feature, allResolutions, resolutionMode, false));
        }
        if (null != decoupleControl) {
            panels.add(new DecoupleControl(this, isDecoupleEnabled, false, zeroHandler));
        }

        return panels.toArray(new FeatureControlPanel[0]);
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        List<FeatureControlPanel> panels = new ArrayList<FeatureControlPanel>();
        
        
        // Need clearer rules around whether we create a new per-scan drop-down control
        // or not        
        panels.add(integrationTimeControl);
        panels.add(scansToAverageControl);
        panels.add(boxcarAverageControl);
        if ((null != electricDarkPixelIndices)
            && (electricDarkPixelIndices.length > 1)) {
            panels.add(electricDarkControl);        
        }
        
        if (null != baselineCorrectionControl) {
            panels.add(baselineCorrectionControl);
        } 
        
        if (null != storeDarkControl) {
            panels.add(storeDarkControl);
        }
        
        if (null != nonlinearityCoefficients) {
            if(nonlinearityCoefficients.length > 0) { 
                panels.add(nonlinearityCorrectionControl);
            }
        }
        
        panels.add(triggerModeControl);
        panels.add(xAxisControl);
        if (null != resolutionControl) {
            panels.add(resolutionControl);
        }

        return panels.toArray(new FeatureControlPanel[0]);
    }

    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int id) {
        Double iTime = ReadFeature.getInstance().readDouble(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(), id);
        Integer averages = ReadFeature.getInstance().readInteger(FeatureContextPropertyConstants.SCANS_TO_AVERAGE.getKey(), id);
        Integer boxcar = ReadFeature.getInstance().readInteger(FeatureContextPropertyConstants.BOXCAR_WIDTH.getKey(), id);
        Boolean eDark = ReadFeature.getInstance().readBoolean("electricDarkCorrectionEnabled", id);
        Boolean base = ReadFeature.getInstance().readBoolean("baselineCorrectionEnabled", id);
        Boolean linearity = ReadFeature.getInstance().readBoolean("nonlinearityCorrectionEnabled", id);
        // trigger mode is read but not used; the device value takes precedence
        ReadFeature.getInstance().readInteger("triggerMode", id);
        String xAxis = ReadFeature.getInstance().readString("xAxisChange", id);
        String resolution = ReadFeature.getInstance().readString("resolutionMode", id);
        // Stored in seconds and held in microseconds. 0.1 s gives 100000 µs, which is also the
        // default when nothing was saved.
        integrateTime = (null == iTime) ? 100000 : (long)(1e6 * iTime);
        scansToAverageSetting = (null == averages) ? 1 : averages;
        boxcarAverageSetting = (null == boxcar) ? 0 : boxcar;
        // Missing saved values turn e-dark, baseline and nonlinearity correction off, unlike the
        // field defaults of true for e-dark and baseline.
        isElectricDarkEnabled = (null == eDark) ? false : eDark;
        isBaselineCorrectionEnabled = (null == base) ? false : base;
        isNonlinearityCorrectionEnabled = (null == linearity) ? false : linearity;
        // The saved trigger mode is ignored. The device's current mode is the starting point, and
        // getData shadows it from here.
        this.trigger = feature.getTriggerMode(); // pull from the device to start, and then we'll shadow it with a local
        xaxis = (null == xAxis) ? XAxisUnit.Wavelengths.name() : xAxis;
        if (feature instanceof VariableResolutionFeatureInterface) {
            // A saved resolution is matched by its toString text. If nothing matches, the current
            // mode is kept.
            if (null != resolution) {
                // allResolutions is set in the constructor whenever the feature supports variable
                // resolution, so it is not null here.
                Iterator<LinearResolutionMode> resIter = allResolutions.iterator();
                while (resIter.hasNext()) {
                    LinearResolutionMode mode = resIter.next();
                    if (mode.toString().equals(resolution)) {
                        resolutionMode = mode;
                        break;
                    }
                }
            }
        }
    }

    public void savePersistence(int id) {
        WriteFeature writer = new WriteFeature(this);
        writer.savePersistenceFeature(id);
    }
        
    OOISpectrometerFeatureInterface getFeature() {
        return feature;
    }

    public void setDetectorType(int value) {
        this.feature.setDetectorState(value);
    }

    public int getDetectorType() {
        return feature.getDetectorState();
    }

    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        AcquisitionAccessoryFeatures retval = new AcquisitionAccessoryFeatures();
        // Auto-select the ones that, if enabled, should be enabled for one 
        // or more spectrometers.  
        retval.addAccessoryFeatureType(StrobeLampEnableFeature.class, true);
        retval.addAccessoryFeatureType(LightSourceFeature.class, false);
        retval.addAccessoryFeatureType(LockingFeature.class, false);
        retval.addAccessoryFeatureType(ShutterFeature.class, false);
        retval.addAccessoryFeatureType(BurstFeature.class, true);
        return retval;
    }

    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        AcquisitionExcludedFeatures retval = new AcquisitionExcludedFeatures();
        // Exclude the spectrometer itself, except for all of the accessory 
        // features that have the ability to modulate the spectrometer but are not 
        // specifically spectrometers.
        retval.addExcludedFeatureType(OOISpectrometerFeature.class, true);
        // exclude all non-spectrometer features that might be on this module 
        // by category.
        retval.addExcludedFeatureType(ThermoElectricFeature.class, false);
        retval.addExcludedFeatureType(I2CFeature.class, false);
        retval.addExcludedFeatureType(SPIFeature.class, false);
        retval.addExcludedFeatureType(DataBufferFeature.class, false);
        retval.addExcludedFeatureType(AnalogOutFeature.class, false);
        // Exclude the acquisition delay feature as well
        retval.addExcludedFeatureType(AcquisitionDelayFeature.class, true);
        return retval;
    }

    public AcquisitionReadiness getAcquisitionReadiness() {
        
        Double acquisitionTime = null;
        List<DriverAlert> alerts = new ArrayList<DriverAlert>();
        
        // Check the trigger mode setting, as if there may be a trigger
        // signal we will warn the user
        TriggerMode mode = feature.getTriggerMode();
        // A trigger mode that may stall raises an informational alert, which takes effect after 5
        // seconds.
        if ((null != mode) && mode.mayCauseStall()) {
            alerts.add( new DriverAlert(OOISpectrometerFeature.TRIGGER_MODE_ALERT_STRING, 
                    NbBundle.getMessage(OOISpectrometerFeature.class, "TriggerSignalExpected"),
                    Integer.valueOf(5), // activate this alert after 5 seconds have elapsed
                    DriverAlertPriority.INFO,
                    null)); // since the driver level does not have a picture
        }
        // Capture the current integration time and averaging setting
        double iTime = ((double)getIntegrationTime())/1e6;
        int avgs = scansToAverageSetting;
        // The stability scan state is queried but does not affect the reported time
        feature.isStabilityScanPending();
        // Estimated time is integration time in seconds times scans to average. 100000 µs and 10
        // scans give 0.1 * 10 = 1.0 s.
        double totalTime = iTime * avgs;
        acquisitionTime = Double.valueOf(totalTime);
        AcquisitionReadiness retval = new AcquisitionReadiness(true, acquisitionTime, alerts);

        // Return
        return retval;
    }

    public Integer getDefaultDelayAcquisition() {
        // Default acquisition delay is 5.
        return Integer.valueOf(5);
    }
    
    public boolean isBurstTrigger() {
        return burstTrigger;
    }

    public void setBurstTrigger(boolean burstTrigger) {
        this.burstTrigger = burstTrigger;
    }


    /**
     * Collects the raw scans of one getData call. Its saturation flag and maximum only ever move
     * one way, so getData makes a new one for each acquisition. It reads the outer
     * saturationThreshold, which must be set before getAveragedSpectrum is called.
     */
    private class SpectrumAccumulator {

        public SpectrumAccumulator() {
        }

        public void addSpectrum(double[] pixelArray) {
            // Newest spectrum goes first. The order does not matter for the mean.
            spectrumCollection.addFirst(pixelArray);
            // The pixel count follows the most recently added spectrum.
            numberOfPixels = pixelArray.length;
        }

        /**
         * Check if the spectrum has saturated.
         * @return true if saturated, otherwise false
         */
        public boolean isSaturated() {
            return isSaturated;
        }

        /**
         * Sets the spectrumSaturated flag.
         * @param isSaturated true or false, indicates spectrum saturated or not
         */
        public void setSaturated(boolean isSaturated) {
            this.isSaturated = isSaturated;
        }

        /**
         * Returns the number of spectra accumulated.
         * @return
         */
        public int numberOfSpectra() {
            return spectrumCollection.size();
        }

        /**
         * Returns the largest pixel value seen while averaging.
         * @return
         */
        public double getMaximumPixelValue() {
            return maximumPixelValue;
        }

        /**
         * This applies an average in the case that multiple scans have been collected.
         * If saturation occurs on any pixel, then set saturation flag for this scan,
         * but still calculate mean of each pixel.  Write the averaged values into
         * a double[] to return.
         * @return
         */
        public double[] getAveragedSpectrum() throws DataAcquisitionException {
            int numberOfSpectra = spectrumCollection.size();

            // Sized from the last spectrum added. If no spectrum was added (zero scans to average)
            // this is an empty array, and the averaging loops do nothing.
            double[] accumulator = new double[numberOfPixels];

            try {
                for (int spectrumIndex = 0; spectrumIndex < numberOfSpectra; spectrumIndex++) {
                    double[] rawSpectrum = spectrumCollection.get(spectrumIndex);
                    for (int pixelIndex = 0; pixelIndex < numberOfPixels; pixelIndex++) {
                        // Any sample at or above the device maximum marks the whole average as
                        // saturated. The sample is still clamped and averaged rather than skipped.
                        if (rawSpectrum[pixelIndex] >= saturationThreshold) {
                            isSaturated = true;
                            // The clamp writes into the stored spectrum arrays themselves, not
                            // into a copy.
                            rawSpectrum[pixelIndex] = saturationThreshold;
                        }
                        if (rawSpectrum[pixelIndex] > maximumPixelValue) {
                            maximumPixelValue = rawSpectrum[pixelIndex];
                        }
                        accumulator[pixelIndex] += rawSpectrum[pixelIndex];
                    }
                }

                // A single scan is returned as the plain sum, since dividing by 1 changes nothing.
                if (numberOfSpectra != 1) {
                    for (int index = 0; index < numberOfPixels; index++) {
                        accumulator[index] /= ((double) numberOfSpectra);
                    }
                }

                return accumulator;
            } catch (ArrayIndexOutOfBoundsException exception) {
                throw new DataAcquisitionException("Scans in one average differ in pixel count.");
            }
        }
        /**
         * A list of spectrums.
         */
        private LinkedList<double[]> spectrumCollection = new LinkedList<double[]>();

        private int numberOfPixels = 0;
        private boolean isSaturated = false;
        private double maximumPixelValue = 0.0;
    }
    
    /**
     * Listener told whether a zero baseline is currently available.
     */
    public interface ZeroBaselineListener {
        public void setZeroBaselineAvailable(boolean available);
    }
    
    /**
     * Works out whether some zero reference is available. Decouple alone is enough. Otherwise
     * e-dark, a baseline estimate or a stored dark spectrum must be available.
     */
    public class ZeroBaselineHandler {
        // Held weakly, so per-scan panels that are dropped do not stay registered.
        private Set<ZeroBaselineListener> listeners =
                Collections.newSetFromMap(new WeakHashMap<ZeroBaselineListener, Boolean>());
        
        public void addListener(ZeroBaselineListener l) {
            listeners.add(l);
        }
        
        private boolean electricDarkAvailable;
        private boolean baselineEstimateAvailable;
        private boolean darkSpectrumAvailable;
        private boolean decoupleAvailable;
        
        /**
         * Each setter calls this, so listeners receive the combined availability after every
         * change.
         */
        protected void fireUpdate() {
            Iterator<ZeroBaselineListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                if (decoupleAvailable) {
                    iter.next().setZeroBaselineAvailable(true);
                } else {
                    iter.next().setZeroBaselineAvailable(electricDarkAvailable || baselineEstimateAvailable || darkSpectrumAvailable);
                }
            }
        }
        
        public void setElectricDarkAvailable(boolean electricDarkAvailable) {
            this.electricDarkAvailable = electricDarkAvailable;
            fireUpdate();
        }

        public void setBaselineEstimateAvailable(boolean baselineEstimateAvailable) {
            this.baselineEstimateAvailable = baselineEstimateAvailable;
            fireUpdate();
        }
        
        public void setDarkSpectrumAvailable(boolean available) {
            this.darkSpectrumAvailable = available;
            fireUpdate();
        }
        
        public void setDecoupleAvailable(boolean decoupleAvailable) {
            this.decoupleAvailable = decoupleAvailable;
            fireUpdate();
        }
        
        public boolean isDarkSpectrumAvailable() {
            return this.darkSpectrumAvailable;
        }
    }    
    
}
