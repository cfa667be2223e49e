/*
 * Builds a Raman shift axis from a calibration polynomial read from the device, then trims it to a
 * window of pixels. initialize must run first. It stores the aggregate family version, evaluates
 * the polynomial for every pixel, picks startingPixel and endingPixel, and keeps the trimmed axis
 * in wavenumbers. readSpectrumCounts and readRamanShiftsWavenumbers cut the same inclusive window,
 * so counts and shifts line up index for index. Some control methods do nothing or return fixed
 * answers, while the shutter, reference spectrum and raster controls go to the
 * RamanSpectrometerProtocolInterface under the shared synchObject lock.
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

public class IDRamanSpectrometerFeatureImpl_Reader extends IDRamanSpectrometerFeatureImpl {

    /**
     * First pixel of the inclusive window; it stays 0 until initialize finds the first shift at or
     * above 200.
     */
    protected int startingPixel;
    /**
     * Last pixel of the inclusive window; it defaults to the final pixel and initialize moves it
     * to the first pixel that reaches the target shift.
     */
    protected int endingPixel;

    /**
     * Has length 0 until initialize succeeds, so both the shift axis and the pixel count property
     * are empty before then.
     */
    protected double[] wavenumbers = new double[0]; //filled in by initialize

    public IDRamanSpectrometerFeatureImpl_Reader(Module moduleDescriptor,
            Object synchObject,
            ProtocolHelper[] helpers,
            boolean primary) {
        // Passes the fixed value 2048 to the parent; the numberOfPixels read below is the parent's
        // field as set by this call.
        super(moduleDescriptor,
                synchObject,
                helpers,
                primary,
                2048
                );
        // The default window is the whole array. It stays in use if initialize never runs or if
        // its searches find no matching pixel.
        startingPixel = 0;
        endingPixel = this.numberOfPixels - 1;
    }

    public boolean initialize(Protocol protocol, Bus bus) {
        try {
            // familyVersion must be set before readAllRamanShiftsWavenumbers runs, because that
            // method picks the calibration protocol from its prefix.
            familyVersion = getAggregate();
            double[] allShifts = readAllRamanShiftsWavenumbers(protocol, bus);
            double target = 3000.0;
            // The upper bound depends on the shift of the last pixel. For example, a last value of
            // 2400 is below 2500, so the window stops near 2000; a last value of 3200 keeps the
            // 3000 target.
            if (allShifts[allShifts.length - 1] < 2500) {
                //shorter range: stop at ~2000cm^-1
                target = 2000.0;
            } //else stop at ~3000cm^-1
            // If no pixel reaches 200, startingPixel keeps the value it already had.
            for (int i = 0; i < numberOfPixels; i++) {
                if (allShifts[i] >= 200) {
                    startingPixel = i;
                    break;
                }
            }
            // The end search starts at startingPixel, so a found endingPixel is never below it.
            // For example, shifts rising by 1 from 150 reach 200 at pixel 50 and 2000 at pixel
            // 1850, which gives 1801 wavenumbers.
            for (int i = startingPixel; i < numberOfPixels; i++) {
                if (allShifts[i] >= target) {
                    endingPixel = i;
                    break;
                }
            }

            //assemble wavenumbers 
            wavenumbers = new double[endingPixel - startingPixel + 1];
            System.arraycopy(allShifts, startingPixel, wavenumbers, 0, wavenumbers.length);
        } catch (FeatureException fe) {
            // Only FeatureException is handled here. initialize then returns false, and if the
            // calibration read failed, wavenumbers keeps its earlier contents.
            OmniDriverLogger.getLogger().warning("Failed to read calibration from device.");
            return false;
        }
        return true;
    }

    /**
     * Returns the stored array itself without reading the device, so every caller shares that one
     * array.
     */
    public double[] readRamanShiftsWavenumbers(Protocol protocol, Bus bus) throws FeatureException {
        return wavenumbers;
    }

    /**
     * Reads the full counts from the parent and copies out the same window as wavenumbers; a
     * window of 50 to 1850 yields 1801 values.
     */
    public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata spectrumMetadata) throws FeatureException {
        double[] allCounts = super.readSpectrumCounts(protocol, bus, spectrumMetadata);
        double[] retval = new double[endingPixel - startingPixel + 1];
        System.arraycopy(allCounts, startingPixel, retval, 0, retval.length);
        return retval;
    }

    /**
     * A calibration protocol is chosen only for the SNRI protocol family, and any other family
     * throws. A familyVersion beginning with "2-" selects SnRICalibrationPolynomialProtocol; any
     * other value selects SnRICalibrationPolynomial2Protocol.
     */
    public double[] readAllRamanShiftsWavenumbers(Protocol protocol, Bus bus) throws FeatureException {
        synchronized (synchObject) {
            CalibrationPolynomialProtocolInterface calibrationProtocolInterface = null;
            if (protocol.getProtocolFamily().equals(ProtocolFamilies.SNRI_PROTOCOL)) {
                if (familyVersion.startsWith("2-")) {
                    calibrationProtocolInterface = new SnRICalibrationPolynomialProtocol();
                } else {
                    calibrationProtocolInterface = new SnRICalibrationPolynomial2Protocol();
                }
            }
            if (null == calibrationProtocolInterface) {
                throw new FeatureException("Unable to get a calibration protocol.");
            }

            double[] coeffs = null;
            try {
                // Reads coefficient set 0, and the full coefficient count is passed on as the
                // number of terms to evaluate.
                coeffs = calibrationProtocolInterface.getCalibrationPolynomial(bus, 0);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
            return computeWavelengths(coeffs, coeffs.length);
        }
    }

    /**
     * The pixel count reported is the length of the trimmed window, not numberOfPixels. The shift
     * range is added only when the read succeeds and returns at least two shifts.
     */
    public Properties getModuleProperties(Protocol protocol, Bus bus) {
        Properties retval = new Properties();
        retval.setProperty(BundleReader.getMessage(SpectrometerFeature.class, "TXT_PixelCount"), Integer.toString(wavenumbers.length));
        retval.setProperty(BundleReader.getMessage(SpectrometerFeature.class, "TXT_MaximumCounts"), Integer.toString(getMaxIntensityCounts()));
        try {

            double[] ramanShifts = readRamanShiftsWavenumbers(protocol, bus);
            // Keeps two decimals, so 200.4 and 1999.87 become "200.40-1999.87" followed by the
            // unit text.
            DecimalFormat format = new DecimalFormat("0.00");
            if (null != ramanShifts && ramanShifts.length > 1) {
                retval.setProperty(BundleReader.getMessage(RamanSpectrometerFeature.class, "TXT_RamanShiftRange"),
                        format.format(ramanShifts[0])
                        + "-"
                        + format.format(ramanShifts[ramanShifts.length - 1])
                        + " "
                        + BundleReader.getMessage(RamanSpectrometerFeature.class, "TXT_cm1"));
            }
        } catch (FeatureException fe) {
            //no raman info added to properties
        }
        return retval;
    }

    /**
     * Evaluates c0 + c1*i + c2*i^2 + ... for each pixel i by multiplying a running power acc by i
     * at each step; length limits how many coefficients are used. For example, coefficients {100,
     * 2, 0.001} give pixel 10 as 100 + 20 + 0.1 = 120.1.
     */
    protected double[] computeWavelengths(double[] polynomial, int length) {
        synchronized (synchObject) {
            double[] retval = new double[this.numberOfPixels];
            for (int i = 0; i < this.numberOfPixels; ++i) {
                double temp = polynomial[0];
                double acc = 1.0;
                for (int order = 1; order < length; ++order) {
                    acc *= i;
                    temp += polynomial[order] * acc;
                }
                retval[i] = temp;
            }
            return retval;
        }
    }
    
    /**
     * Reports no auto-integration; the matching setter below is empty.
     */
    public boolean isAutoIntegrateSupported() {
        return false;
    }

    public void setDeviceAutoIntegrate(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
    }

    /**
     * Disabling does nothing. Enabling closes the shutter wheel and then turns the reference
     * spectrum off.
     */
    public void interlockLaser(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        synchronized (synchObject) {
            if (!enable) {
                return;
            }

            // Interlocking closes the shutter wheel
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try {
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
            }
            try {
                // The lock is released before setReferenceSpectrum runs after this block; that
                // method takes the lock again for its own call.
                ramanProtocolInterface.closeShutterWheel(bus);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }

        //also turn the reference spectrum off
        setReferenceSpectrum(protocol, bus, false);
    }

    public boolean isReferenceSpectrumSupported() {
        return true;
    }

    public void setReferenceSpectrum(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        synchronized (synchObject) {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try {
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
            }
            try {
                ramanProtocolInterface.setRefSpectrum(bus, enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

    /**
     * Always reports safe, without asking the device.
     */
    public boolean isInterlockSafe(Protocol protocol, Bus bus) throws FeatureException {
        return true;
    }

    public boolean isRasterSupported() {
        return true;
    }


    //the following do nothing
    public void setLaserEnable(Protocol protocol, Bus bus, int level) throws FeatureException {
    }

    public void setBaseline(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
    }


    /**
     * Sends the raster flag to setRastering; this is one of the few controls this class forwards
     * to the device.
     */
    public void setRaster(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        synchronized (synchObject) {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try {
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
            }
            try {
                ramanProtocolInterface.setRastering(bus, enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }

    //the following do nothing
    public void setReference(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
    }

    public void setCalibrate(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
    }

    public void setMatch(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
    }

    public void setScanAveraging(Protocol protocol, Bus bus, int value) throws FeatureException {
    }

    /**
     * Read by readAllRamanShiftsWavenumbers only for its "2-" prefix.
     */
    private String familyVersion = ""; //set from getAggregate() in initialize
}
