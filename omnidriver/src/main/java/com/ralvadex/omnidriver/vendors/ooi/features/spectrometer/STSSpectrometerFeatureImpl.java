/*
 * Drives an Ocean Binary Protocol spectrometer with a 1024-pixel sensor that can bin pixels down
 * to 512, 256 or 128 values, and adds spectrum-mode and baseline queries on top of the shared
 * spectrometer base class. The constructor builds the read and request exchanges and registers one
 * OBP spectrometer protocol. initialize must run next: it asks the device which binnings it
 * supports, which one is active and which host interface version it runs, then hands off to the
 * base class. The current resolution sets both how many values the read exchanges expect and how
 * wavelengths are averaged per binned pixel. Most methods lock the shared synchObject passed in by
 * the caller.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISTSSpectrometerFeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.PrimaryFeatureDescriptor;
import com.ralvadex.omnidriver.api.constants.LinearResolutionMode;
import com.ralvadex.omnidriver.api.constants.SpectrumMode;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.constants.SpectrumModeHint;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.HostInterfaceVersionProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.ResolutionSelectProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.TargetBaselineProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadFormattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.ReadUnformattedSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestRawSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.exchanges.TriggerModeCommand;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPHostInterfaceVersionProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPResolutionSelectProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPSpectrometerProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.oceanbinary.impls.OBPTargetBaselineProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STSSpectrometerFeatureImpl extends OOISpectrometerFeatureImpl implements STSSpectrometerFeature {

	// ----------------------
	// -----CONSTRUCTOR------
	// ----------------------

	public STSSpectrometerFeatureImpl(Module moduleDescriptor, Object synchObject, BadPixelRemovalFeature badPixels, boolean primary, int family,
			WavelengthCoefficientFeature wlCoeffs, IntegrationTimeFeature intTime) {
		super(moduleDescriptor, synchObject, primary, wlCoeffs, intTime);
		// The lock covers the whole setup, so another thread sharing synchObject never sees a
		// half-built feature.
		synchronized(synchObject) {
			//  Set up the spectrometer channel
			badPixelRemovalFeature = badPixels;
			// Pixel count starts at the full 1024; binning later changes only what the read
			// exchanges expect, through setNumberOfPixels, not this field.
			numberOfPixels = 1024;
			maxIntensityCounts = 16383;

			//	Create the ReadSpectrumExchanges
			readUnformattedSpectrumExchange = new ReadUnformattedSpectrumExchange(numberOfPixels);
			// Both exchanges are sized for the full sensor here; initializeResolutions resizes
			// them once the device's active binning is known.
			readFormattedSpectrumExchange = new ReadFormattedSpectrumExchange(numberOfPixels);

			//	Create the Exchanges for triggering
			Transfer requestSpectrum = new RequestSpectrumExchange();
			Transfer requestRawSpectrum = new RequestRawSpectrumExchange();

	 		//	Assign the correct triggermodes
	 		if(family == 0){
	 			triggerModes = new STSTriggerModes();
	 		}else if(family == 1){
	 			triggerModes = new SparkTriggerModes();
	 		}
	 		lastTriggerMode = triggerModes.getDefaultTriggerMode();

			//  Create the trigger mode command for the spectrometer protocol
			TriggerModeCommand triggerModeTransfer = new TriggerModeCommand(triggerModes);

			//  Create the SpectrometerProtocol
			OBPSpectrometerProtocol obpSpectrometerProtocol = new OBPSpectrometerProtocol(requestSpectrum, requestRawSpectrum,
					readUnformattedSpectrumExchange, readFormattedSpectrumExchange, triggerModeTransfer, numberOfPixels);
			// Adds the OBP spectrometer protocol, built from the exchanges above, to the inherited
			// helper collection.
			protocolHelperCollection.add(obpSpectrometerProtocol);

			// Map binning values to resolution modes
			modeMap.put(0, RESOLUTION_1024);
			modeMap.put(1, RESOLUTION_512);
			modeMap.put(2, RESOLUTION_256);
			modeMap.put(3, RESOLUTION_128);
		}
	}

	// ----------------------
	// --PROTOCOL METHODS---
	// ----------------------

	protected void initializeResolutions(Protocol protocol, Bus bus) {
		// Only OBP has a resolution protocol; for any other family the list stays empty and the
		// exchange sizes are left as they are.
		ResolutionSelectProtocolInterface resolutionProtocolInterface = null;
		if (protocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL) ) {
				resolutionProtocolInterface = new OBPResolutionSelectProtocol();
		}

		if (null != resolutionProtocolInterface) {
			try {
				int[] modes = resolutionProtocolInterface.getAllResolutionModes(bus);
				// A null or empty report leaves full resolution as the only choice.
				if (null == modes || 0 == modes.length) {
					resolutions.add(RESOLUTION_1024);
				}
				else {
					// Each reported entry is a binning value and is mapped to its resolution mode.
					for (int i = 0; i < modes.length; i++) {
						// Reported values with no entry in modeMap, such as 7, are skipped instead
						// of failing.
						if (modeMap.containsKey(modes[i])) {
							STSResolutionMode mode = modeMap.get(modes[i]);
							if (null != mode) {
								resolutions.add(mode);
							}
						}
					}
				}
				// If the active mode is unknown, currentResolution keeps its prior value, which is
				// RESOLUTION_1024 on first use.
				int currentMode = resolutionProtocolInterface.getResolutionMode(bus);

				if (modeMap.containsKey(currentMode)) {
					STSResolutionMode mode = modeMap.get(currentMode);
					if (null != mode) {
						currentResolution = mode;
					}
				}
			}
			catch (ProtocolException pe) {
				// A protocol failure at any step throws away partial results, so only full
				// resolution is offered and selected.
				resolutions.clear();
				resolutions.add(RESOLUTION_1024);
				currentResolution = RESOLUTION_1024;
			}
			// Makes sure the list offers the mode that is actually active, even when the device
			// left it out of its report.
			if (! resolutions.contains(currentResolution)) {
				resolutions.add(currentResolution);
			}
			// Resizes the read exchanges; after binning mode 2, for example, the next read expects
			// 256 values.
			setNumberOfPixels(currentResolution.getPixelCount());
		}
	}

	protected void initializeSpectrumModes(Protocol protocol, Bus bus) {
		// Normal mode is always offered; raw is added only when an OBP device reports host
		// interface version 40 or higher, so version 39 yields normal only.
		HostInterfaceVersionProtocolInterface versionProtocol = null;

		if (protocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL) ) {
			versionProtocol = new OBPHostInterfaceVersionProtocol();
		}

		spectrumModes.add(SPECTRUM_NORMAL);
		currentSpectrumMode = SPECTRUM_NORMAL;

		if (null != versionProtocol) {
			try {
				Number version = versionProtocol.readVersionNumber(bus);
				if (version.intValue() >= VERSION_HAS_RAW_MODE) {
					spectrumModes.add(SPECTRUM_RAW);
				}
			} catch (ProtocolException pe) {
				// no-op, version not supported
			}
		}
	}

	@Override
	public boolean initialize(Protocol protocol, Bus bus) {
		synchronized(synchObject) {
			// Both device queries run before super.initialize, so the read exchanges already match
			// the active binning when the base class runs.
			initializeResolutions(protocol, bus);
			initializeSpectrumModes(protocol, bus);

			return super.initialize(protocol, bus);
		}
	}

	@Override
	public double[] readWavelengthsNanometers(Protocol protocol, Bus bus, int index) throws FeatureException {
		synchronized(synchObject) {
			// Calibration is read for numberOfPixels, which the constructor sets to 1024, and is
			// then reduced to match the binning.
			double [] rawWavelengths = wavelengthCalibration.readWavelengths(protocol, bus, 0, numberOfPixels);

			// Null or full resolution needs no averaging, so the calibration is returned
			// unchanged.
			if ((null == currentResolution) || currentResolution.equals(RESOLUTION_1024)) {
				return rawWavelengths;
			}

			double [] retval = new double[currentResolution.getPixelCount()];

			// Average the wavelengths over the binning box for each pixel
			// This gives the wavelength value for the center of mass of the box
			int pixelWidth = 1 << currentResolution.getMode();
			for (int i = 0; i < retval.length; i++) {
				int offset = i*pixelWidth;
				double averageWavelength = 0.0;
				for (int j = 0; j < pixelWidth; j++) {
					averageWavelength += rawWavelengths[offset + j];
				}
				retval[i] = averageWavelength/pixelWidth;
			}

			return retval;
		}
	}

	@Override
	public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata metadata) throws FeatureException {
		synchronized(synchObject) {

			// The base class reads the counts; bad pixels are removed from the result before it is
			// returned.
			double spectrum[] = super.readSpectrumCounts(protocol, bus, metadata);

			return badPixelRemovalFeature.removeBadPixels(spectrum);
		}
	}


	@Override
	public String getFeatureDescription() {
		synchronized(synchObject) {
			return BundleReader.getMessage(STSSpectrometerFeatureImpl.class, "TXT_STSSpectrometerFeature");
		}
	}

	
	@Override
	public double getBaselineCounts(Protocol protocol, Bus bus) throws FeatureException {
		synchronized (synchObject) {
			// The baseline is fetched from the device once and cached; later calls return the
			// cached value without bus traffic.
			if (null == baseline) {
				TargetBaselineProtocolInterface target = null;
				if (protocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL)) {
					target = new OBPTargetBaselineProtocol();
				}

				if (null != target) {
					try {
						baseline = new Double(target.getTargetBaselineCounts(bus));
					} catch (ProtocolException ex) {
						// A failed query caches 1500 counts, so the device is not asked again.
						baseline = new Double(1500);
					}
				}
			}
			return baseline;
		}
	}

	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		synchronized(synchObject) {
			// Only the primary feature gets an adapter tagged with a PrimaryFeatureDescriptor.
			if (true == primaryFeature) {
				return new OOISTSSpectrometerFeatureAdapter(this, protocol, bus, deviceInterface, new PrimaryFeatureDescriptor(true));
			}
			else {
				return new OOISTSSpectrometerFeatureAdapter(this, protocol, bus, deviceInterface);
			}
		}

	}

	@Override
	public List<LinearResolutionMode>  getResolutionModes(Protocol proto, Bus bus) throws FeatureException {
		synchronized(synchObject) {
			// Returns the list that initializeResolutions fills, not a copy.
			return resolutions;
		}
	}

	@Override
	public LinearResolutionMode getResolutionMode(Protocol protocol, Bus bus) throws FeatureException {
		synchronized (synchObject) {
			return currentResolution;
		}
	}

	@Override
	public void setResolutionMode(Protocol protocol, Bus bus, LinearResolutionMode mode) throws FeatureException {
		synchronized(synchObject) {
			// Only this class's STSResolutionMode instances carry the binning value the device
			// needs.
			if (! (mode instanceof STSResolutionMode) ) {
				throw new FeatureException("Resolution mode did not come from this feature.");
			}

			STSResolutionMode resolution = (STSResolutionMode) mode;

			ResolutionSelectProtocolInterface resolutionProtocolInterface = null;
			if ( protocol.getProtocolFamily().equals(ProtocolFamilies.OCEAN_BINARY_PROTOCOL) ) {
				resolutionProtocolInterface = new OBPResolutionSelectProtocol();
			}

			// For a protocol other than OBP, nothing is sent and no state changes.
			if (null != resolutionProtocolInterface) {
				try {
					// The device is updated first; if it throws, currentResolution and the
					// exchange sizes keep their old values.
					resolutionProtocolInterface.setResolutionMode(bus, resolution.getMode());
				}
				catch (ProtocolException ex) {
					throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
				}
				currentResolution = resolution;
				setNumberOfPixels(currentResolution.getPixelCount());
			}
		}
	}

	@Override
	public List<SpectrumMode> getSpectrumModes(Protocol proto, Bus bus) throws FeatureException {
		// Returns the list built by initializeSpectrumModes: normal, plus raw when the host
		// interface version allows it.
		return spectrumModes;
	}

	@Override
	public SpectrumMode getSpectrumMode(Protocol proto, Bus bus) throws FeatureException {
		return currentSpectrumMode;
	}

	@Override
	public void setSpectrumMode(Protocol protocol, Bus bus, SpectrumMode mode) throws FeatureException {
		synchronized(synchObject) {
			SpectrumModeHint hint = null;
			// Any mode other than SPECTRUM_RAW, including null or a mode from another feature, is
			// sent as normal.
			if (SPECTRUM_RAW.equals(mode)) {
				hint = SpectrumModeHint.MODE_RAW;
			} else {
				hint = SpectrumModeHint.MODE_NORMAL;
			}
			
			// Find the most applicable protocol between the given protocol and the environment
			SpectrometerProtocolInterface spectrometerProtocolInterface = null;
			try {
				// The spectrometer protocol comes from the inherited lookup, not from the protocol
				// argument directly.
				spectrometerProtocolInterface = lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
			} catch(FeatureProtocolNotFoundException ex) {
				throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
			}
				
			try {
				spectrometerProtocolInterface.setSpectrumMode(bus, hint);
			}
			catch (ProtocolException ex) {
				throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
			}
			// Stored only after the device accepts the hint, and always as one of this class's two
			// constants.
			currentSpectrumMode = SPECTRUM_RAW.equals(mode) ? SPECTRUM_RAW : SPECTRUM_NORMAL;
		}
	}
	
	@Override
	public boolean needsStabilityScan() {
		// Reports that this spectrometer never needs a stability scan.
		return false;
	}

	// ----------------------
	// --PROTECTED METHODS---
	// ----------------------

	protected void setNumberOfPixels(int numberOfPixels) {
		// Only the two read exchanges are resized; the numberOfPixels field and the calibration
		// read stay at full size.
		readFormattedSpectrumExchange.setNumberOfPixels(numberOfPixels);
		readUnformattedSpectrumExchange.setNumberOfPixels(numberOfPixels);
	}

	// ----------------------
	// -----INNER CLASSES----
	// ----------------------

	// Resolution mode carrying the device's binning value
	protected static class STSResolutionMode extends LinearResolutionMode{

		/**
		 * Binning value sent to the device; for the constants below the pixel count equals 1024 >>
		 * mode.
		 */
		private int resolutionMode;

		public STSResolutionMode(int pixels, int mode) {
			super(pixels);
			resolutionMode = mode;
		}

		public int getMode() {
			return resolutionMode;
		}
	}

	protected static class STSSpectrumMode extends SpectrumMode {

		public STSSpectrumMode(String description, int id, boolean auto) {
			super(description, id, auto);
		}
	}
	
	private static class STSTriggerModes extends TriggerModeAdapterImpl<Integer>{
		public STSTriggerModes(){
			// The second argument is the integer stored for each trigger mode, here 0 to 2.
			addMode(TriggerMode.ON_DEMAND, 0);
			addMode(TriggerMode.RISING_EDGE, 1);
			addMode(TriggerMode.INTERNAL, 2);
		}
		@Override
		public TriggerMode getDefaultTriggerMode() {
			return TriggerMode.ON_DEMAND;
		}
	}
	private static class SparkTriggerModes extends TriggerModeAdapterImpl<Integer>{
		public SparkTriggerModes(){
			// Family 1 offers only on-demand triggering.
			addMode(TriggerMode.ON_DEMAND, 0);
		}
		@Override
		public TriggerMode getDefaultTriggerMode() {
			return TriggerMode.ON_DEMAND;
		}
	}
	
	
	public static class STSIntegrationTime extends IntegrationTimeFeatureImpl {
		/**
		 * Integration time runs from 10 µs to 60,000,000 µs (60 s), in steps of 1 µs.
		 */
		private static final int INTEGRATION_TIME_MINIMUM_USEC = 10;
		private static final int INTEGRATION_TIME_MAXIMUM_USEC = 60000000;
		private static final int INTEGRATION_TIME_INCREMENT_USEC = 1;

		public STSIntegrationTime(Module module, Object synchObject, ProtocolHelper[] helpers) {
			super(module, synchObject, helpers);
		}

		@Override
		public long getIntegrationTimeMinimumMicroseconds() {
			return INTEGRATION_TIME_MINIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeMaximumMicroseconds() {
			return INTEGRATION_TIME_MAXIMUM_USEC;
		}

		@Override
		public long getIntegrationTimeIncrementMicroseconds() {
			return INTEGRATION_TIME_INCREMENT_USEC;
		}
	}



	// ----------------------
	// -------VARIABLES------
	// ----------------------

	// ---Specific Instances of STSResolutionMode ---
	protected static final STSResolutionMode RESOLUTION_1024 = new STSResolutionMode(1024,0);
	protected static final STSResolutionMode RESOLUTION_512 = new STSResolutionMode(512,1);
	protected static final STSResolutionMode RESOLUTION_256 = new STSResolutionMode(256,2);
	protected static final STSResolutionMode RESOLUTION_128 = new STSResolutionMode(128,3);

	/**
	 * These hold the same values as the modes in the RESOLUTION_ constants above.
	 */
	protected static final int BINNING_MODE_1024 = 0;
	protected static final int BINNING_MODE_512 = 1;
	protected static final int BINNING_MODE_256 = 2;
	protected static final int BINNING_MODE_128 = 3;

	// Version of the host interface that supports the SpectrumMode.RAW
	protected static final int VERSION_HAS_RAW_MODE = 40;

	// ---Specific Instances of STS Spectrum Modes
	protected static final STSSpectrumMode SPECTRUM_NORMAL = new STSSpectrumMode(BundleReader.getMessage(STSSpectrometerFeatureImpl.class, "TXT_SpectrumMode_normal"), 0, false);
	/**
	 * Raw is built with id 1 and the auto flag set; normal uses id 0 with the flag cleared.
	 */
	protected static final STSSpectrumMode SPECTRUM_RAW = new STSSpectrumMode(BundleReader.getMessage(STSSpectrometerFeatureImpl.class, "TXT_SpectrumMode_raw"), 1, true);

	// Instances of spectrometer features and readers
	protected BadPixelRemovalFeature badPixelRemovalFeature;

	// Baseline value
	protected Double baseline = null;

	// Lists of various STS characterisitcs
	protected List<LinearResolutionMode> resolutions = new ArrayList<LinearResolutionMode>();
	/**
	 * Both lists stay empty until initialize fills them.
	 */
	protected List<SpectrumMode> spectrumModes = new ArrayList<SpectrumMode>();

	// Current settings to initialize to the first value in the lists
	protected STSResolutionMode currentResolution = RESOLUTION_1024;
	protected SpectrumMode currentSpectrumMode = SPECTRUM_NORMAL;

	// Map for getting the enum from binning value.
	protected Map<Integer, STSResolutionMode> modeMap = new HashMap<Integer, STSResolutionMode>();
	
	//Read SpectrumExchanges
	protected ReadUnformattedSpectrumExchange readUnformattedSpectrumExchange;
	/**
	 * Kept as fields so setNumberOfPixels can resize them after the constructor.
	 */
	protected ReadFormattedSpectrumExchange readFormattedSpectrumExchange;

	
	
}
