/*
 * Shared base for the ID Raman spectrometer features. The constructor stores the pixel count
 * chosen by the subclass and sets integration-time limits, the maximum intensity and an empty
 * electric-dark pixel list on inherited fields. It also holds a model version set by callers. The
 * maximum laser level is read through the RamanSpectrometerProtocolInterface looked up for the
 * given protocol, under the shared synchObject lock.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.RamanSpectrometerProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Common base for the ID Raman spectrometer features.
 */
public abstract class IDRamanSpectrometerFeatureImpl extends
		RamanSpectrometerFeatureBase {

	/**
	 * Pixel counts for the subclass constructors: IDRSpectrometerFeatureImpl_ReadV2 uses 3001 and
	 * IDRamanSpectrometerFeatureImpl_Microscope uses the raw 2048.
	 */
	public static final int NUMBER_OF_CAL_PIXELS = 1901;
	public static final int NUMBER_OF_CAL_V2_PIXELS = 3001;
	public static final int NUMBER_OF_RAW_PIXELS = 2048;

	/**
	 * Limits copied into the microsecond integration-time fields by the constructor, running from
	 * 10000 to 60,000,000 in steps of 10000, that is 10 ms to 60 s in 10 ms steps.
	 */
	public static final int INTEGRATION_TIME_MINIMUM = 10000;
	public static final int INTEGRATION_TIME_MAXIMUM = (int) 60e6;
	public static final int INTEGRATION_TIME_INCREMENT = 10000;
	public static final int INTEGRATION_TIME_BASE = 1;

	/**
	 * Model version, changed only through setModelVersion and 0 until it is set.
	 */
	protected int version;

	/**
	 * Constructs a new IDRamanSpectrometerFeatureImpl which implements the
	 * SpectrometerFeature on a particular device.
	 * 
	 * @param moduleDescriptor
	 *            the module descriptor
	 * @param synchObject
	 *            the synchronization object
	 * @param helpers
	 *            the necessary ProtocolHelper bundles
	 * @param primary
	 *            flag passed on to the base feature
	 * @param pixelCount
	 *            the number of pixels reported by this feature
	 */
	public IDRamanSpectrometerFeatureImpl(Module moduleDescriptor,
			Object synchObject, ProtocolHelper[] helpers,
			boolean primary, int pixelCount) {
		super(moduleDescriptor, synchObject, helpers, primary);
		// The subclass chooses this count. ReadV2 sizes its shift axis from it, and the microscope
		// feature reports a window inside it.
		this.numberOfPixels = pixelCount;
		this.integrationTimeMinimumMicroseconds = INTEGRATION_TIME_MINIMUM;
		this.integrationTimeMaximumMicroseconds = INTEGRATION_TIME_MAXIMUM;
		this.integrationTimeIncrementMicroseconds = INTEGRATION_TIME_INCREMENT;
		this.integrationTimeBaseMicroseconds = INTEGRATION_TIME_BASE;
		// 0x00C350 is 50000 counts.
		this.maxIntensityCounts = 0x00C350;
		// An empty array, so no pixels are flagged as electric dark.
		this.electricDarkPixels = new int[0];

	}

	@Override
	public String getFeatureDescription() {
		synchronized (synchObject) {
			// Localized text looked up by key in this class's resource bundle.
			return BundleReader.getMessage(IDRamanSpectrometerFeatureImpl.class,
					"TXT_IDRamanSpectrometerFeature");
		}
	}

	@Override
	public int getModelVersion() {
		return version;
	}

	@Override
	public void setModelVersion(int version) {
		this.version = version;
	}

	@Override
	public int getMaxLaserLevel(Protocol protocol, Bus bus)
			throws FeatureException {
		synchronized (synchObject) {
			int level = 0;
			RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
			try {
				ramanProtocolInterface = lookupProtocolImpl(
						protocol, RamanSpectrometerProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				// A lookup failure is rethrown as FeatureProtocolNotFoundException, and device
				// errors below are wrapped in FeatureException with the protocol message.
				throw new FeatureProtocolNotFoundException(
						"Could not find matching "
								+ "protocol implementation to control raster");
			}

			try {
				level = ramanProtocolInterface.getMaxLaserLevel(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: "
						+ ex.getMessage());
			}
			return level;
		}
	}

}
