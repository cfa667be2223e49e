package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.DataProperties;
import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.constants.FeatureContextPropertyConstants;
import com.ralvadex.oceanview.driverlayer.constants.XAxisUnit;
import com.ralvadex.oceanview.driverlayer.data.GroupData;
import com.ralvadex.oceanview.driverlayer.data.RamanData;
import com.ralvadex.oceanview.driverlayer.data.json.JsonXchange;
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
import com.ralvadex.oceanview.driverlayer.interfaces.markers.SpectrometerFeature;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionAccessoryFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionExcludedFeatures;
import com.ralvadex.oceanview.driverlayer.utility.AcquisitionReadiness;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;
import com.ralvadex.oceanview.driverlayer.utility.XAxisFunction;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.ModuleInterface;
import com.ralvadex.omnidriver.api.features.OOIRamanSpectrometerFeatureInterface;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureCoupling;
import com.ralvadex.omnidriver.compatibility.implementations.FeatureSupport;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.ApertureWarningFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.LaserLevelChangeEvent;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.LaserLevelContext;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.LaserLevelControl;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.LaserLevelListener;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.LaserPowerFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.OrbitalRasterChangeEvent;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.OrbitalRasterContext;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.OrbitalRasterControl;
import com.ralvadex.omnidriver.compatibility.implementations.features.laserpower.OrbitalRasterListener;
import com.ralvadex.omnidriver.compatibility.implementations.features.library.LibraryFeature;
import com.ralvadex.omnidriver.compatibility.implementations.features.library.MatchingChangeEvent;
import com.ralvadex.omnidriver.compatibility.implementations.features.library.MatchingContext;
import com.ralvadex.omnidriver.compatibility.implementations.features.library.MatchingControl;
import com.ralvadex.omnidriver.compatibility.implementations.features.library.MatchingListener;
import com.ralvadex.omnidriver.compatibility.implementations.features.lightsource.LaserSourceFeature;
import com.ralvadex.spam.advancedprocessing.filter.cleanpeaks.CleanPeaks;
import com.ralvadex.spam.coreprocessing.CoreScopeMinusDark;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class IDRamanSpectrometerFeature extends
        OmniDriverDeviceFeature<OOIRamanSpectrometerFeatureInterface>
        implements
        FeatureContextConsumer,
        DataProducer,
        XAxisControlListener,
        IntegrationTimeControlListener,
        RamanReferenceControlListener,
        RamanScanAveControlListener,
        CleanPeaksListener,
        SpectrometerFeature,
        LaserLevelListener,
        OrbitalRasterListener,
        MatchingListener {

    /** The integration time control panel controling the measurement */
    private RamanIntegrationTimeControl integrationTimeControl = null;
    /** integration time in microseconds. The default value is 100 milliseconds. */
    private long integrationTime = 100000;
    /**
     * The raw x-data
     */
    private double ramanShifts[] = null;
    /**
     * The current and maximum laser level
     */
    private int laserLevel = 1,  maxLaserLevel = 1;
    /**
     * The last state of the saturation alert flag
     */
    private boolean lastScanSaturated = false;

    /** Should we take reference spectrum */
    private boolean isRefSpectrumEnabled = true,  supportsReference = false;
    /** Should we take Orbital Raster */
    private boolean isRasterEnabled = true, supportsRaster = false;
    private boolean isPeakEnabled = true;
    private boolean isMatchEnabled = false;
    /** The number of whitespectra to average before dark subtraction */
    private int scansToAverageSetting = 1;
    /** The maximum number of counts so an average spectrum can detect saturation */
    private double saturationThreshold = 0.0;
    /** Is the last measurement an auto-integrated measurement?  */
    private boolean isAutoIntegrate = false;
    /** Contexts and initial settings */
    private RamanXAxisControl xRamanAxisControl = null;
    private RamanReferenceControl referenceControl = null;
    private RamanScanAveContext lastScansToAverageContext = null;
    private RamanScanAveControl scansToAverageControl = null;
    private CleanPeaksControl cleanPeaksControl = null;
    private LaserLevelControl laserLevelControl = null;
    private MatchingControl matchControl = null;
    private OrbitalRasterControl rasterControl = null;

    private String xaxis = XAxisUnit.Ramanshift.name();
    private CleanPeaks peaks = new CleanPeaks(true);
    /** Methods used to accumulate data */
    private SpectrumAccumulator spectrumAccumulator = new IDRamanSpectrometerFeature.SpectrumAccumulator();
    protected CoreScopeMinusDark nm = new CoreScopeMinusDark();
    private Timer laserUpdate;
    private int versionNo = 1;
    private Data lastData;
    /**
     * The family string keys every FeatureCoupling event posted by this feature.
     */
    private final String family;
    private static final String SATURATION_ALERT_STRING = "SaturationAlert";
    private static final String LID_OPEN_ALERT_STRING = "LidOpenAlert";

    /**
     * Public constructor.
     *
     * @param device  The device that this feature belongs to
     * @param feature The backing device feature
     * @param mod     The module that this feature belongs to
     */
    public IDRamanSpectrometerFeature(DeviceInterface device,
            OOIRamanSpectrometerFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        this.feature = feature;
        // The integration time is passed in microseconds, here and again in getJsonData.
        this.feature.setIntegrationTime(integrationTime);
        this.versionNo = feature.getModelVersion();
        this.family = this.feature.getAggregate();
        this.feature.setVerbose(false);
        // Set initial GUI attributes to backing device

        integrationTimeControl = new RamanIntegrationTimeControl(this, true, this.feature.supportsAutoIntegrate(), this.integrationTime);
        scansToAverageControl = new RamanScanAveControl(this, 1, true);
        xRamanAxisControl = new RamanXAxisControl(this, XAxisUnit.Ramanshift, true);

        if (feature.supportsRefSpectrum()) {
            supportsReference = true;
            referenceControl = new RamanReferenceControl(this, true, true);
        }
        cleanPeaksControl = new CleanPeaksControl(this, true, true);


        this.maxLaserLevel = this.feature.getMaxLaserLevel();
        // Only devices other than version 2 get the laser timer. Only version 2 gets laser level
        // and matching controls, and getControls and getMasterControls add those under the same
        // test.
        if (this.versionNo != 2) {
            int delayAcquisition = 800;
            laserUpdate = new Timer(delayAcquisition, updateLaserAction);
        } else if (this.versionNo == 2) {
            this.feature.setMethod(false);
            laserLevelControl = new LaserLevelControl(this, 1, this.maxLaserLevel, true);
            laserLevelControl.addChangeListener(this);
            matchControl = new MatchingControl(this, true, true);
            matchControl.addChangeListener(this);

        }

        if (feature.supportsRaster()) {
            supportsRaster = true;
            rasterControl = new OrbitalRasterControl(this, true, true);
            rasterControl.addChangeListener(this);
        }
        // The limits are stored as display text with their unit, and the x-axis unit is keyed by
        // the XAxisUnit class.
        properties = new Properties();
        properties.put("Integration Time Minimum", this.feature.getIntegrationTimeMinimumMicroseconds() + " microseconds");
        properties.put("Integration Time Maximum", this.feature.getIntegrationTimeMaximumMicroseconds() + " microseconds");
        properties.put(XAxisUnit.class, xaxis);
        integrationTimeControl.addChangeListener(this);
        scansToAverageControl.addChangeListener(this);
        xRamanAxisControl.addChangeListener(this);

    }

    public OOIRamanSpectrometerFeatureInterface getFeature() {
        return (feature);
    }
    // /////////////////////////////////////////////////////////////////
    // FeatureInterface interface
    // /////////////////////////////////////////////////////////////////

    /**
     * Initialize any settings needed for this feature.
     * Follow the initialization with a set of initialization context events.
     */
    public boolean initialize() {
        // Initialize x-axis wavelengths
        ramanShifts = feature.getRamanShiftsWavenumbers();

        // Success is judged only by the device's last error code after the shifts are read.
        if (device.getLastErrorCode() != 0) {
            return (false);
        }
        return (true);
    }

    /**
     * Return a short description of the Spectrometer Feature.
     */
    public String getDescription() {
        return (feature.getFeatureDescription());
    }

    /**
     * Returns a name for this feature that can be used in the GUI.
     * @return the name
     */
    @Override
    public String getName() {
        return (NbBundle.getMessage(IDRamanSpectrometerFeature.class, "TNM_Spectrometer"));
    }

    /**
     * Returns a name for this feature that can be used in the GUI.
     * @return the name
     */
    public String getDisplayName() {
        ModuleInterface modules[] = device.getAllModules();
        String displayName = NbBundle.getMessage(IDRamanSpectrometerFeature.class, "TTL_Spectrometer");

        // The module ID is appended only when the device has more than one module.
        if ((null != modules) && (modules.length > 1)) {
            displayName = (displayName + " " + feature.getModuleID());
        }
        return (displayName);
    }

    /**
     * Returns an XML string with a complex description of the feature for
     * the purposes of the pretasks interface.
     * @return the short description
     */
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * A way to get the control panel from outside
     * of the class.
     *
     * @return The control panel instance
     */
    public FeatureControlPanel[] getControls() {
        Vector<FeatureControlPanel> panels = new Vector<>();

        // Fresh panels are built from the current field values on every call. The master panels
        // from getMasterControls are separate instances.
        panels.add(new RamanIntegrationTimeControl(this, false, feature.supportsAutoIntegrate(), integrationTime));
        panels.add(new RamanScanAveControl(this, this.scansToAverageSetting, false));
        ((Vector) panels).add(new RamanXAxisControl(this, XAxisUnit.fromString(xaxis), false));
        if (supportsReference) {
            RamanReferenceControl rrc = new RamanReferenceControl(this, this.isRefSpectrumEnabled, false);
            rrc.addChangeListener(this);
            panels.add(rrc);
        }
        CleanPeaksControl cpc = new CleanPeaksControl(this, this.isPeakEnabled, false);
        cpc.addChangeListener(this);
        panels.add(cpc);
        if (supportsRaster) {
            OrbitalRasterControl orc = new OrbitalRasterControl(this, this.isRasterEnabled, false);
            orc.addChangeListener(this);
            panels.add(orc);
        }
        if (versionNo == 2) {

            LaserLevelControl llc = new LaserLevelControl(this, this.laserLevel, this.maxLaserLevel, false);
            llc.addChangeListener(this);
            panels.add(llc);
            MatchingControl mc = new MatchingControl(this, this.isMatchEnabled, false);
            mc.addChangeListener(this);
            panels.add(mc);

        }
        return (panels.toArray(new FeatureControlPanel[]{}));
    }

    /**
     * Get the feature controls for this device feature
     *
     * @return Array of controls that interface with the state variables of the backing device
     */
    @Override
    public FeatureControlPanel[] getMasterControls() {
        Vector<FeatureControlPanel> panels = new Vector<FeatureControlPanel>();

        panels.add(integrationTimeControl);

        panels.add(scansToAverageControl);
        ((Vector) panels).add(xRamanAxisControl);
        if (supportsReference) {
            panels.add(referenceControl);
        }
        panels.add(cleanPeaksControl);
        if (supportsRaster) {
            panels.add(rasterControl);
        }
        if (versionNo == 2) {
            panels.add(laserLevelControl);
            panels.add(matchControl);
        }

        return (panels.toArray(new FeatureControlPanel[]{}));
    }

    /**
     * Deinitialize any settings made for this feature.
     */
    public boolean deinitialize() {
        return true;
    }

    public void loadPersistence(int id) {
        Double iTime = ReadFeature.getInstance().readDouble(FeatureContextPropertyConstants.INTEGRATION_TIME_SECONDS.getKey(),
                id);
        // The stored value is in seconds and is converted to microseconds with truncation; for
        // example, 0.25 s becomes 250000. A missing value restores the 100000 µs default.
        integrationTime = ((iTime == null) ? 100000
                : (long) (iTime.doubleValue() * 1000000));
    }

    /**
     * Stores context if necessary
     */
    public void savePersistence(int id) {
        new WriteFeature(this).savePersistenceFeature(id);
    }

    /**
     * Apply a particular context to the device.
     */
    public void applyContext(FeatureContext context)
            throws IllegalArgumentException, CommunicationException {

        // Each context type goes to its master control. Any other type is rejected with
        // IllegalArgumentException.
        if (context instanceof IntegrationTimeContext) {
            integrationTimeControl.applyContext((IntegrationTimeContext) context);
        } else if (context instanceof RamanScanAveContext) {
            // The last scans-to-average context is kept so that getData can poll its stop flag
            // between scans.
            lastScansToAverageContext = (RamanScanAveContext) context;
            scansToAverageControl.applyContext((RamanScanAveContext) context);
        } else if (context instanceof XAxisContext) {
            xRamanAxisControl.applyContext((XAxisContext) context);
        } else if (context instanceof RamanReferenceContext) {
            referenceControl.applyContext((RamanReferenceContext) context);
        } else if (context instanceof CleanPeaksContext) {
            cleanPeaksControl.applyContext((CleanPeaksContext) context);
        } else if (context instanceof LaserLevelContext) {
            laserLevelControl.applyContext((LaserLevelContext) context);
        } else if (context instanceof MatchingContext) {
            matchControl.applyContext((MatchingContext) context);
        } else if (context instanceof OrbitalRasterContext) {
            rasterControl.applyContext((OrbitalRasterContext) context);
        } else {
            throw new IllegalArgumentException("Unsupported Feature Context.");
        }
    }


    public Data getJsonData()
            throws DataAcquisitionException {
        Data retval = getDataExample();
        // With the interlock not safe, nothing is started on the device. The caller gets the
        // zero-filled example spectrum with a lid-open alert, and light energize is posted false
        // to undo the true posted in getData.
        if (!this.feature.isInterlockSafe()) {

            Vector<DriverAlert> alerts = new Vector<DriverAlert>();
            DriverAlert saturationAlert = new DriverAlert(LID_OPEN_ALERT_STRING, NbBundle.
                    getMessage(IDRamanSpectrometerFeature.class, "SpectrometerLidOpen"), 0,
                    DriverAlertPriority.ERROR,
                    null);
            alerts.add(saturationAlert);
            retval.getMetadata().addDriverAlerts(alerts);
            FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family,
                    "IDRAMAN_lightEnergize", false));
            return (retval);
        }


        // Auto-integrate is passed to the device as an integration time of 0.
        if (this.isAutoIntegrate) {
            this.feature.setIntegrationTime(0);
        } else {
            // The integration time is passed in microseconds, as in the constructor.
            this.feature.setIntegrationTime(integrationTime);
        }
        // Options are only ever switched on here. They are switched off again after the read, so
        // each acquisition starts from them being off.
        if (this.isRefSpectrumEnabled) {
            this.feature.setReferencing(this.isRefSpectrumEnabled);
        }
        if (this.isPeakEnabled) {
            this.feature.setBaselining(this.isPeakEnabled);
        }

        if (this.isMatchEnabled) {
            this.feature.setMatching(this.isMatchEnabled);
        }
        if (this.isRasterEnabled) {
            this.feature.setRaster(this.isRasterEnabled);
        }

        // The laser power is set for this acquisition only. It is set back to 0 after the read,
        // and also on a parse failure.
        feature.setLaserPower(this.laserLevel);
        feature.setScansToAve(this.scansToAverageSetting);

        this.feature.issueStartCommand();
        byte[] message = feature.getJsonFormat();
        // The reply bytes are decoded with the platform default charset.
        String part1 = new String(message);
        try {
            // Any exception from parsing the reply turns off the laser and raster, shows a
            // warning, and falls back to the last successful result.
            retval =
                    JsonXchange.xRamanDataGroup(part1, this.ramanShifts, this.xaxis,this.feature.getMaxIntensityCounts());

            lastData = retval;
        } catch (Exception e) {
            FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family, "IDRAMAN_lightEnergize", false));
            feature.setLaserPower(0);

            feature.setRaster(false);

            // The dialog is handed to the window system instead of being shown from the acquiring
            // thread.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public void run() {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            NbBundle.getMessage(IDRamanSpectrometerFeature.class, "RamanSpectrum.Error.Msg"),
                            NbBundle.getMessage(IDRamanSpectrometerFeature.class, "RamanSpectrum.Error.Title"),
                            JOptionPane.WARNING_MESSAGE);

                }
            });
            // The previous acquisition's data, when there is one, is returned in place of the failed one.
            if (null != lastData) {
                retval = lastData;
            }

        }

        // The converter is looked up by this object's string form, so the same lookup is used in
        // both acquisition paths.
        XAxisFunction xa = XAxisFunction.getInstance(this.toString());
        retval = xa.apply(new DataPair(this.xaxis, retval));
       this.feature.isInterlockSafe();

        feature.setLaserPower(0);

        feature.setRaster(false);
        feature.setMatching(false);
        feature.setBaselining(false);
        feature.setReferencing(false);

        DataProperties cont = getAcquisitionContext();
        retval.getMetadata().addDataProperties(cont);
        // For group results, the first element of the first named quantity also receives the
        // acquisition properties. The element array is assumed to be a non-empty Data[].
        if (retval instanceof GroupData) {
            Data dGroup[] = (Data[]) ((GroupData) retval).getNamedQuantity(0).getElements();
            dGroup[0].getMetadata().addDataProperties(cont);
        }
        FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family, "IDRAMAN_lightEnergize", false));
        return (retval);
    }

    /**
     * Acquire a spectrum from the device.
     * @return the data
     */
    public Data getData()
            throws DataAcquisitionException {

        boolean saturationHasOccurred, referenceEnabled, peakEnabled;
        double sampleCounts[], reference[], counts[], xresult[];

        // Obtain the Raman shifts if they have not been read yet.
        if (null == ramanShifts) {
            this.ramanShifts = feature.getRamanShiftsWavenumbers();
        }

        // Get saturation value for current configuration
        saturationThreshold = getMaxIntensityCounts();

        // Apply the number of spectra to average
        spectrumAccumulator = new SpectrumAccumulator();
        // Light energize is posted true before either path. Each normal return posts false again,
        // including the failure path, which reaches the final post.
        FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family, "IDRAMAN_lightEnergize", true));
        // Version 2 devices acquire through the JSON path. laserUpdate is null for them and must
        // not be touched.
        if (this.getVersionNo() == 2) {
            return getJsonData();
        } else {
            // The timer is stopped so that its action cannot call interlockLaser(true) while this
            // acquisition runs.
            if (this.laserUpdate.isRunning()) {
                this.laserUpdate.stop();
            }
            if (this.supportsRaster) {
                this.feature.setRaster(this.isRasterEnabled);
            }
            int aveScan = this.scansToAverageSetting;
            referenceEnabled = this.isRefSpectrumEnabled;
            peakEnabled = this.isPeakEnabled;
            for (int averages = 0; averages < aveScan; averages++) {
                // Permit abortion of averaging scans call based on event
                // initiated by an external source
                if ((averages > 0) && (null != this.lastScansToAverageContext) && (lastScansToAverageContext.isStoppingAverages())) {
                    lastScansToAverageContext.setStopAverages(false);
                    break;
                }
                // An interrupt restored below ends the averaging the same way.
                if ((averages > 0) && Thread.currentThread().isInterrupted()) {
                    break;
                }
                reference = null;
                if (this.feature.supportsAutoIntegrate()) {

                    if (feature.supportsRefSpectrum()) {

                        // When referencing is on, the reference is read with the reference mode
                        // set, and the mode is cleared straight after. This way the following
                        // sample read is not taken as a reference.
                        this.feature.setRefSpectrum(referenceEnabled);

                        if (!referenceEnabled) {
                            // On auto-integrating devices, the shutter refresh is posted only when
                            // no reference is taken. The other branch posts it after every pass.
                            FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family, "IDRAMAN_refreshSutter", true));

                        } else {
                            feature.issueStartCommand();
                            reference = this.feature.getSpectrumCounts();
                            this.feature.setRefSpectrum(false);
                        }
                    }

                } else {
                    if (feature.supportsRefSpectrum()) {
                        this.feature.setRefSpectrum(referenceEnabled);
                        if (referenceEnabled) {

                            feature.issueStartCommand();
                            reference = this.feature.getSpectrumCounts();
                            this.feature.setRefSpectrum(false);

                        }
                        FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family, "IDRAMAN_refreshSutter", true));
                    }
                }

                if (peakEnabled) {

                    // Auto-integrating devices return an already cleaned spectrum, with no start
                    // command issued here. Other devices are read raw and cleaned locally.
                    if (feature.supportsAutoIntegrate()) {
                        counts = this.feature.getCleanedSpectrum();
                    } else {
                        // A full copy of the shifts is passed to the peak cleaner, so ramanShifts
                        // itself is not handed over.
                        xresult =
                                Arrays.copyOfRange(ramanShifts, 0, ramanShifts.length);
                        feature.issueStartCommand();
                        counts = this.feature.getSpectrumCounts();

                        counts = peaks.process(xresult, counts, 0, 2);
                    }

                } else {
                    // The laser interlock call is made only when peak cleaning is off.
                    this.feature.interlockLaser(false);
                    if (aveScan > 1) {
                        // Multi-scan averages wait 90 ms before and 10 ms after each start
                        // command, while a single scan starts at once. An interrupt is
                        // logged, and the interrupt flag is restored.
                        try {
                            Thread.sleep(90);
                        } catch (InterruptedException ex) {
                            Exceptions.printStackTrace(ex);
                            Thread.currentThread().interrupt();
                        }

                        feature.issueStartCommand();
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException ex) {
                            Exceptions.printStackTrace(ex);
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        this.feature.issueStartCommand();
                    }
                    counts = this.feature.getSpectrumCounts();

                }


                // The reference is subtracted locally only when peak cleaning is off. The sample
                // counts are copied first, so the subtraction receives its own array.
                if (referenceEnabled && (!peakEnabled) && (null != reference)) {
                    sampleCounts = Arrays.copyOfRange(counts, 0, counts.length);
                    counts = nm.processSpectrum(reference, sampleCounts);
                }
                spectrumAccumulator.addSpectrum(counts);

            }
            counts = spectrumAccumulator.getAveragedSpectrum();
            saturationHasOccurred = spectrumAccumulator.isSaturated();
            // Make a data set out of the counts and return to the caller.
            Data retval =
                    new RamanData(ramanShifts, counts, 0.0, feature.getMaxIntensityCounts(), new Timestamp());
            // Scale data to current X-Axis.
            XAxisFunction xa = XAxisFunction.getInstance(this.toString());
            retval = xa.apply(new DataPair(this.xaxis, retval));
            // Apply metadata for current readings.
            DataProperties context = getAcquisitionContext();
            retval.getMetadata().addDataProperties(context);

            if (this.supportsRaster) {
                this.feature.setRaster(false);
            }
            // The timer fires once, 800 ms after the acquisition, because its action stops the
            // timer again after calling interlockLaser(true).
            laserUpdate.restart();

            // Setup driver alerts.
            Vector<DriverAlert> alerts = new Vector<DriverAlert>();
            // If it saturated just this time then flag it.
            if (saturationHasOccurred && !lastScanSaturated) {
                // The saturation alerts are edge-triggered. lastScanSaturated persists across
                // calls, so an alert is raised only when a scan becomes saturated or returns to
                // range, not on every scan.
                DriverAlert saturationAlert =
                        new DriverAlert(SATURATION_ALERT_STRING, NbBundle.
                        getMessage(OOISpectrometerFeature.class, "SpectrometerSaturated"), 0,
                        DriverAlertPriority.ERROR,
                        null);
                alerts.add(saturationAlert);
                lastScanSaturated = true;
            } else if (!saturationHasOccurred && lastScanSaturated) {
                DriverAlert saturationClearAlert =
                        new DriverAlert(SATURATION_ALERT_STRING, NbBundle.
                        getMessage(OOISpectrometerFeature.class, "SpectrometerInRange"), 0,
                        DriverAlertPriority.NORMAL,
                        null);
                alerts.add(saturationClearAlert);
                lastScanSaturated = false;
            }

            // Add any driver alerts.
            retval.getMetadata().addDriverAlerts(alerts);
            FeatureSupport.getInstance().getEventBus().post(new FeatureCoupling(this.family, "IDRAMAN_lightEnergize", false));
            return (retval);
        }
    }

    /**
     * The data object that gets returned during the pre-task setup
     *
     * @return Return a data object that shows the x and y axes.
     */
    public Data getDataExample() {
        // This requires ramanShifts to be loaded, either by initialize or by getData. The counts
        // are zeros of the same length.
        return new RamanData(ramanShifts, new double[ramanShifts.length],
                new Timestamp());
    }

    /**
     * Extract the properties of the acquisition from each control panel
     *
     * @return the collected acquisition properties
     */
    protected DataProperties getAcquisitionContext() {
        DataProperties retval = new DataProperties();
        // Only contexts that implement FeatureContextPropertiesProvider contribute properties. The
        // rest are ignored.
        FeatureControlPanel[] masterControls = getMasterControls();

        for (int i = 0; i < masterControls.length; i++) {
            FeatureContext context =
                    masterControls[i].getCurrentContext();

            if (context instanceof FeatureContextPropertiesProvider) {
                retval.addDataProperties((FeatureContextPropertiesProvider) context);
            }
        }
        return (retval);
    }

    /**
     * Returns the list of accessories as well as the indication of if multiple
     * accessory features can be used at the same time, so that if not they can
     * be deselected (or disabled) when another accessory feature is 'active'.
     *
     * @return the result
     */
    public AcquisitionAccessoryFeatures getAcquisitionAccessoryFeatureTypes() {
        AcquisitionAccessoryFeatures retval =
                new AcquisitionAccessoryFeatures();

        // LibraryFeature alone is registered with true.
        retval.addAccessoryFeatureType(ApertureWarningFeature.class, false);
        retval.addAccessoryFeatureType(LaserSourceFeature.class, false);
        retval.addAccessoryFeatureType(LaserPowerFeature.class, false);
        retval.addAccessoryFeatureType(LibraryFeature.class, true);

        return (retval);
    }

    /**
     * Make it easy for client applications to find what needs
     * to be excluded so as not to produce a conflict in choices
     * for the acquisition when running this feature.
     *
     * @return the combination
     */
    public AcquisitionExcludedFeatures getAcquisitionExcludedFeatureTypes() {
        return new AcquisitionExcludedFeatures();
    }

    /**
     * Calculate the approximate acquisition time, as well as the
     * readiness to acquire, and return this to the caller in
     * addition to any alerts retrieved from the backing device.
     *
     * @return an object with all of the relevant information
     */
    public AcquisitionReadiness getAcquisitionReadiness() {
        AcquisitionReadiness retval;
        Double acquisitionTime = null;
        List<DriverAlert> alerts = new Vector<DriverAlert>();

        // The estimate is integration seconds times scans to average; for example, 100000 µs × 4 =
        // 0.4 s. It always reports ready with no alerts.
        acquisitionTime = new Double((double) integrationTime / 1000000);
        int avgs = this.scansToAverageSetting;
        double totalTime = acquisitionTime * avgs;
        acquisitionTime = new Double(totalTime);
        retval = new AcquisitionReadiness(true, acquisitionTime, alerts);

        return (retval);
    }

    /**
     * Minimum time to delay acquisition between end of one measurement and
     * start of the next.
     *
     * @return the delay between measurment in milliseconds
     */
    public Integer getDefaultDelayAcquisition() {
        return (new Integer(0));
    }
    // /////////////////////////////////////////////////////////////////
    // Inner Classes: SpectrumAccumulator
    // /////////////////////////////////////////////////////////////////

    /**
     * Stores a collection of potentially averaged spectrum.
     * 
     */
    private class SpectrumAccumulator {

        public SpectrumAccumulator() {
        }

        public void addSpectrum(double[] pixelArray) {
            // Insertion order does not matter, because the result is a plain per-pixel mean.
            spectrumCollection.addFirst(pixelArray);
            numberOfPixels = pixelArray.length;
        }

        public boolean isSaturated() {
            return (isSaturated);
        }

        public void setSaturated(boolean isSaturated) {
            this.isSaturated = isSaturated;
        }

        public int numberOfSpectra() {
            return (spectrumCollection.size());
        }

        public double getMaximumPixelValue() {
            return (maximumPixelValue);
        }

        public double[] getAveragedSpectrum() {
            double[] rawSpectrum;
            int numberOfSpectra = spectrumCollection.size();
            // The width comes from the last spectrum added, so every spectrum in the set must have
            // the same length. With no spectra added, the result is an empty array.
            double accumulator[] = new double[numberOfPixels];
            // getData sets this outer field from the device's maximum intensity before each
            // acquisition, so the clamp always uses the current configuration.
            double maxCountsAllowed = IDRamanSpectrometerFeature.this.saturationThreshold;

            // average Spectra
            for (int spectrumIndex = 0; spectrumIndex < numberOfSpectra; spectrumIndex++) {
                rawSpectrum = spectrumCollection.get(spectrumIndex);
                for (int pixelIndex = 0; pixelIndex < numberOfPixels; pixelIndex++) {
                    // Pixels at or above the threshold are clamped to it inside the stored array
                    // itself, and the whole set is marked saturated. For example, with a threshold
                    // of 1000, scans of 1200 and 800 on one pixel average to (1000 + 800) / 2 =
                    // 900, and saturation is flagged.
                    if (rawSpectrum[pixelIndex] >= maxCountsAllowed) {
                        isSaturated = true;
                        rawSpectrum[pixelIndex] = maxCountsAllowed;
                    }
                    // The maximum is taken after clamping, so it never exceeds the saturation
                    // threshold.
                    if (rawSpectrum[pixelIndex] > maximumPixelValue) {
                        maximumPixelValue = rawSpectrum[pixelIndex];
                    }
                    accumulator[pixelIndex] += rawSpectrum[pixelIndex];
                }
            }

            // Produce running average
            if (numberOfSpectra != 1) { // don't bother if you didn't average
                for (int index = 0; index < numberOfPixels; index++) {
                    accumulator[index] /= numberOfSpectra;
                }
            }

            return (accumulator);
        }
        private LinkedList<double[]> spectrumCollection = new LinkedList<double[]>();
        private int numberOfPixels = 0;
        private boolean isSaturated = false;
        private double maximumPixelValue = 0;
    }


    // /////////////////////////////////////////////////////////////////
    // Event Handlers
    // /////////////////////////////////////////////////////////////////
    /**
     * A change in the state of the integration control.
     *
     * @param evt the event object
     */
    @Override
    public void controlStateChanged(IntegrationTimeChangeEvent evt) {
        IntegrationTimeContext context =
                evt.getContext();
        isAutoIntegrate = context.getAutoIntegrateEnable();
        integrationTime = context.getIntegrationTimeMicroseconds();
    }

    /**
     * A change in the state of the xaxis control
     *
     * @param evt the event object
     */
    @Override
    public void controlStateChanged(XAxisChangeEvent evt) {
        XAxisContext context = evt.getContext();

        XAxisUnit unit = context.getMode();

        // A null mode leaves the previous x-axis unit in place.
        if (null != unit) {
            xaxis = unit.name();
        }
    }

    /**
     * Perform referencing control logic
     *
     * @param event the event object
     */
    @Override
    public void controlStateChanged(RamanReferenceChangeEvent event) {
        RamanReferenceContext context = event.getContext();

        isRefSpectrumEnabled = context.isEnabled();
    }

    /**
     * Perform peak filtering logic
     *
     * @param event the event object
     */
    @Override
    public void controlStateChanged(CleanPeaksChangeEvent event) {
        CleanPeaksContext context = event.getContext();
        isPeakEnabled = context.isEnabled();
    }

    /**
     * A change in the number of scans to average occured
     *
     * @param event the event object
     */
    @Override
    public void controlStateChanged(RamanScanAveChangeEvent event) {
        RamanScanAveContext context =
                event.getContext();
        scansToAverageSetting = context.getScansToAverage();
    }

    /**
     * Handles change in laser level
     *
     * @param evt the event object
     */
    @Override
    public void controlStateChanged(LaserLevelChangeEvent evt) {
        LaserLevelContext context = evt.getContext();
        laserLevel = context.getLevel();

    }

    @Override
    public void stateChanged(ChangeEvent ce) {
    }

    /**
     * A change in the state of the Matching control.
     * @param evt the event object
     */
    @Override
    public void controlStateChanged(MatchingChangeEvent evt) {
        MatchingContext context =
                evt.getContext();
        isMatchEnabled = context.isMatching();
    }

    /**
     * Handles change in Raster use
     *
     * @param evt the event object
     */
    @Override
    public void controlStateChanged(OrbitalRasterChangeEvent evt) {
        OrbitalRasterContext context = evt.getContext();
        isRasterEnabled = context.isEnabled();
    }
    /**
     * This action runs only on the non-version-2 path, where the constructor creates laserUpdate.
     * It stops its own timer, so each restart yields a single call.
     */
    private Action updateLaserAction = new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            feature.interlockLaser(true);
            laserUpdate.stop();

        }
    };

    public int getMaxIntensityCounts() {
        return (feature.getMaxIntensityCounts());
    }

    public int getNumberOfPixels() {
        return (feature.getNumberOfPixels());
    }

    public long getIntegrationTime() {
        return (integrationTime);
    }

    public int getVersionNo() {
        return this.versionNo;
    }
}
