/*
 * Raman spectrometer feature for a 2048-pixel device that reads a calibration polynomial from the
 * device and evaluates it to get a Raman shift for every raw pixel. It then exposes only a window
 * of pixels, from the first shift at or above 200 up to the first shift at or above 3000, or 2000
 * for shorter devices. initialize must run first, because it computes startingPixel, endingPixel
 * and the wavenumbers copy that readRamanShiftsWavenumbers, readSpectrumCounts and
 * getModuleProperties all rely on. Reference-spectrum and interlock calls reach the device through
 * RamanSpectrometerProtocolInterface under synchObject, while raster and most settings are
 * ignored.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.CalibrationPolynomialProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.RamanSpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRICalibrationPolynomial2Protocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.snri.impls.SnRICalibrationPolynomialProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.text.DecimalFormat;
import java.util.Properties;

/**
 * ID Raman spectrometer feature that reports only the pixels within a
 * Raman shift window derived from the device calibration.
 */
public class IDRamanSpectrometerFeatureImpl_Microscope extends
		IDRamanSpectrometerFeatureImpl {

	/**
	 * Inclusive raw-pixel bounds of the reported window. They start as the full range and are
	 * narrowed by initialize.
	 */
	protected int startingPixel;
	protected int endingPixel;
	/**
	 * Raman shifts of the window pixels only. The array stays empty until initialize succeeds, so
	 * the pixel count reported before then is 0.
	 */
	protected double[] wavenumbers = {};

	/**
	 * Constructs a new IDRamanSpectrometerFeatureImpl_Microscope which
	 * implements the SpectrometerFeature on a particular device.
	 * 
	 * @param moduleDescriptor
	 *            the module descriptor
	 * @param synchObject
	 *            the synchronization object
	 * @param helpers
	 *            the necessary ProtocolHelper bundles
	 * @param primary
	 *            flag passed on to the base feature
	 */
	public IDRamanSpectrometerFeatureImpl_Microscope(Module moduleDescriptor,
			Object synchObject, ProtocolHelper[] helpers,
			boolean primary) {
		super(moduleDescriptor, synchObject, helpers, primary,
				NUMBER_OF_RAW_PIXELS);

		this.startingPixel = 0;
		// With 2048 raw pixels this is 2047.
		this.endingPixel = numberOfPixels - 1;
	}

	@Override
	public boolean initialize(Protocol protocol, Bus bus) {
		try {
			// Must be set before readAllRamanShiftsWavenumbers runs, because that method picks the
			// calibration protocol from this string.
			this.familyVersion = this.getAggregate();

			double[] allShifts = readAllRamanShiftsWavenumbers(protocol, bus);
			// Use a shorter range when the last Raman shift is below 2500 cm-1
			double target = 3000;
			// Example: a last shift of 2400 is below 2500, so the window ends near 2000 instead of
			// 3000.
			if (allShifts[allShifts.length - 1] < 2500) {
				target = 2000;
			}
			// If no shift reaches 200, startingPixel keeps its earlier value, which is 0 on the
			// first run.
			for (int i = 0; i < this.numberOfPixels; i++) {
				if (allShifts[i] >= IDRSpectrometerFeatureImpl_ReadV2.STARTING_RAMAN_SHIFT) {
					startingPixel = i;
					break;
				}
			}
			// The search starts at startingPixel. If no shift reaches the target, endingPixel
			// keeps its earlier value, initially the last pixel. Example: start 15 and end 1800
			// give a 1786-entry window.
			for (int i = startingPixel; i < this.numberOfPixels; i++) {
				if (allShifts[i] >= target) {
					endingPixel = i;
					break;
				}
			}
			wavenumbers = new double[endingPixel - startingPixel + 1];
			System.arraycopy(allShifts, startingPixel, wavenumbers, 0,
					wavenumbers.length);
			return true;
		} catch (FeatureException fe) {
			// A calibration failure leaves the window and wavenumbers unchanged and makes
			// initialize report false.
			OmniDriverLogger.getLogger().warning("Failed to read calibration from device.");
			return false;
		}
	}

	@Override
	public double[] readRamanShiftsWavenumbers(Protocol protocol, Bus bus)
			throws FeatureException {
		// Returns the stored array itself, computed once by initialize, and does not use protocol
		// or bus.
		return wavenumbers;
	}

	@Override
	public double[] readSpectrumCounts(Protocol protocol, Bus bus,
			Metadata metadata) throws FeatureException {
		// The base class reads all raw pixels. Only startingPixel through endingPixel are kept, so
		// counts line up index for index with readRamanShiftsWavenumbers.
		double[] allCounts = super.readSpectrumCounts(protocol, bus, metadata);
		double[] retval = new double[endingPixel - startingPixel + 1];
		System.arraycopy(allCounts, startingPixel, retval, 0, retval.length);
		return retval;
	}

	public double[] readAllRamanShiftsWavenumbers(Protocol protocol, Bus bus)
			throws FeatureException {
		synchronized (synchObject) {
			CalibrationPolynomialProtocolInterface calibrationProtocolInterface = null;
			// Only the SNRI protocol family yields a calibration interface, and any other family
			// throws below.
			if (protocol.getProtocolFamily().equals(
					ProtocolFamilies.SNRI_PROTOCOL)) {
				// A familyVersion starting with 2- selects SnRICalibrationPolynomialProtocol. Any
				// other value, including the empty default, selects
				// SnRICalibrationPolynomial2Protocol.
				if (this.familyVersion.startsWith("2-")) {
					calibrationProtocolInterface = new SnRICalibrationPolynomialProtocol();
				} else {
					calibrationProtocolInterface = new SnRICalibrationPolynomial2Protocol();
				}
			}
			if (null == calibrationProtocolInterface) {
				throw new FeatureException(
						"Unable to get a calibration protocol.");
			}
			double[] coeffs = null;
			try {
				coeffs = calibrationProtocolInterface.getCalibrationPolynomial(
						bus, 0);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught Protocol Exception: "
						+ ex.getMessage());
			}
			// All returned coefficients are used, so the polynomial order follows the device data,
			// and the result has one shift per raw pixel.
			return computeWavelengths(coeffs, coeffs.length);
		}
	}

	@Override
	public Properties getModuleProperties(Protocol protocol, Bus bus) {
		Properties retval = new Properties();

		// The pixel count is the window length, not the raw 2048.
		retval.setProperty(
				BundleReader.getMessage(SpectrometerFeature.class,
						"TXT_PixelCount"),
				Integer.toString(this.wavenumbers.length));
		retval.setProperty(
				BundleReader.getMessage(SpectrometerFeature.class,
						"TXT_MaximumCounts"),
				Integer.toString(getMaxIntensityCounts()));
		// Any FeatureException while reading shifts is swallowed, leaving only the pixel-count and
		// maximum-count entries.
		try {
			double[] ramanShifts = readRamanShiftsWavenumbers(protocol, bus);
			DecimalFormat format = new DecimalFormat("0.00");
			// The range is added only when at least two shifts exist, formatted like
			// 200.41-3001.27 and followed by the localized unit text.
			if (null != ramanShifts && ramanShifts.length > 1) {
				retval.setProperty(
						BundleReader.getMessage(RamanSpectrometerFeature.class,
								"TXT_RamanShiftRange"),
						format.format(ramanShifts[0])
								+ "-"
								+ format.format(ramanShifts[ramanShifts.length - 1])
								+ " "
								+ BundleReader.getMessage(
										RamanSpectrometerFeature.class,
										"TXT_cm1"));
			}

		} catch (FeatureException fe) {
		}

		return retval;
	}

	/**
	 * Calculates the wavelength values of the pixels using the polynomial
	 * passed in as an argument
	 * 
	 * @param polynomial
	 *            polynomial coefficients
	 * @param length
	 *            the number of polynomial coefficients to use
	 * @return corresponding wavelength values
	 */
	protected double[] computeWavelengths(double[] polynomial, int length) {
		synchronized (synchObject) {
			double[] retval = new double[numberOfPixels];
			// For each pixel index i this computes c0 + c1*i + c2*i^2 + ..., keeping a running
			// power of i in acc. Example: coefficients {100, 2, 0.001} at i = 10 give 100 + 20 +
			// 0.1 = 120.1. The polynomial needs at least one entry and at least length entries.
			for (int i = 0; i < numberOfPixels; i++) {
				double temp = polynomial[0];
				double acc = 1.0;
				for (int order = 1; order < length; order++) {
					acc *= (double) i;
					temp += polynomial[order] * acc;
				}
				retval[i] = temp;
			}
			return retval;
		}
	}

	@Override
	public boolean isAutoIntegrateSupported() {
		return false;
	}

	@Override
	public void setDeviceAutoIntegrate(Protocol protocol, Bus bus,
			boolean value) throws FeatureException {
	}

	@Override
	public void interlockLaser(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		synchronized (synchObject) {
			// A false request does nothing and also skips the reference-spectrum reset at the end
			// of the method.
			if (value == false) {
				return;
			}
			RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
			try {
				ramanProtocolInterface = lookupProtocolImpl(
						protocol, RamanSpectrometerProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureException("Could not find matching "
						+ "protocol implementation to write request spectrum");
			}
			try {
				ramanProtocolInterface.closeShutterWheel(bus);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught Protocol Exception: "
						+ ex.getMessage());
			}
		}
		// Runs after the lock is released, and setReferenceSpectrum takes synchObject itself.
		this.setReferenceSpectrum(protocol, bus, false);
	}

	@Override
	public boolean isReferenceSpectrumSupported() {
		return true;
	}

	@Override
	public void setReferenceSpectrum(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		synchronized (synchObject) {
			RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
			try {
				ramanProtocolInterface = lookupProtocolImpl(
						protocol, RamanSpectrometerProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureException("Could not find matching "
						+ "protocol implementation to write request spectrum");
			}
			try {
				ramanProtocolInterface.setRefSpectrum(bus, value);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught Protocol Exception: "
						+ ex.getMessage());
			}
		}

	}

	@Override
	public boolean isInterlockSafe(Protocol protocol, Bus bus)
			throws FeatureException {
		return true;
	}

	@Override
	public boolean isRasterSupported() {
		// Unlike ReadV2, raster is reported as unsupported, and setRaster below ignores the flag.
		return false;
	}

	@Override
	public void setMatch(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		// DOES NOTHING
	}

	@Override
	public void setLaserEnable(Protocol protocol, Bus bus, int value)
			throws FeatureException {
		// Does nothing
	}

	@Override
	public void setBaseline(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		// Does nothing
	}

	@Override
	public void setRaster(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		// Does nothing
	}

	@Override
	public void setReference(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		// Does nothing
	}

	@Override
	public void setCalibrate(Protocol protocol, Bus bus, boolean value)
			throws FeatureException {
		// Does nothing
	}

	@Override
	public void setScanAveraging(Protocol protocol, Bus bus, int value)
			throws FeatureException {
		//does nothing
	}

	/**
	 * Protocol family version string read by readAllRamanShiftsWavenumbers. It stays empty until
	 * initialize sets it from getAggregate.
	 */
	private String familyVersion = "";
}
