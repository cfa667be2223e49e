package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.Transfer;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration.WavelengthCoefficientFeature;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SpectrometerProtocolInterface;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.ReadSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.RequestSpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.TriggerModeExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.exchanges.USBFPGASpectrumExchange;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.SpectrometerProtocol;
import com.ralvadex.ooiutils.math.CommonNumericalMethods;

import java.util.logging.Level;

/**
 * Spectrometer Feature Implementation.
 * <p>
 * Reads the full 2048-pixel spectrum and interpolates it with a cubic spline
 * onto a fixed wavelength grid.
 * </p>
 */
public class FPGAInterpolatedSpectrometerFeature extends USB2000PlusSpectrometerFeature {
    /**
     * The Bad Pixel Removal Feature.
     */
    protected final BadPixelRemovalFeature badPixelRemovalFeature;
    /**
     * The actual wavelengths.
     */
    protected double[] actualWavelengths = null;
    /**
     * The interpolated wavelengths.
     */
    protected double[] interpolatedWavelengths = null;
    /**
     * The number of interpolated pixels.
     */
    protected final int numberOfInterpolatedPixels;

    /**
     * Create a new Spectrometer Feature.
     * @param moduleDescriptor - The Module Descriptor.
     * @param synchObject - The Synchronization Object.
     * @param numberOfPixels - The number of interpolated pixels.
     * @param badPixelRemovalFeature - The Bad Pixel Removal Feature.
     * @param primary - True if it is a Primary Spectrometer; false otherwise.
     * @param wlCoeff - The Wavelength Coefficients Feature.
     * @param autoNullCfg - The Autonulling Configuration Feature.
     */
    public FPGAInterpolatedSpectrometerFeature(Module moduleDescriptor, Object synchObject, int numberOfPixels, BadPixelRemovalFeature badPixelRemovalFeature, boolean primary, WavelengthCoefficientFeature wlCoeff, AutonullingConfigurationFeature autoNullCfg) {
        // The superclass is built with the interpolated count; the lines below then replace
        // numberOfPixels with the detector's 2048.
        super(moduleDescriptor, numberOfPixels, primary, wlCoeff, autoNullCfg);
        synchronized (synchObject) {
            // The detector delivers 2048 pixels; the spectrum is interpolated to numberOfInterpolatedPixels.
            this.numberOfPixels = 2048;
            this.numberOfInterpolatedPixels = numberOfPixels;
            maxIntensityCounts = 65535;
            this.badPixelRemovalFeature = badPixelRemovalFeature;
            // Set up the driver's understanding of the commands and responses allowed in the device communications.
            Transfer unformattedSpectrum = new ReadSpectrumExchange(2 * this.numberOfPixels + 1, this.numberOfPixels);
            Transfer formattedSpectrum = new USBFPGASpectrumExchange(2 * this.numberOfPixels + 1, this.numberOfPixels, this);
            Transfer requestSpectrum = new RequestSpectrumExchange();
            triggerModes = new FPGAInterpolatedTriggerModes();
            // This must follow the triggerModes assignment, since the default mode is taken from
            // it.
            lastTriggerMode = triggerModes.getDefaultTriggerMode();
            TriggerModeExchange triggerMode = new TriggerModeExchange(triggerModes);
            // Here numberOfPixels is the constructor parameter (the interpolated count) because it
            // shadows the field; it is not this.numberOfPixels (2048).
            SpectrometerProtocol ooiSpectrometerProtocol = new SpectrometerProtocol(requestSpectrum, unformattedSpectrum, formattedSpectrum, triggerMode, numberOfPixels);
            protocolHelperCollection.add(ooiSpectrometerProtocol);
            // The electric dark pixels 6..21 are scaled to positions in the interpolated spectrum.
            final float scaleFactorDueToInterpolation = (float) numberOfInterpolatedPixels / this.numberOfPixels;
            final int firstElectricDarkPixel = (int) Math.ceil(6 * scaleFactorDueToInterpolation);
            final int lastElectricDarkPixel = (int) Math.floor(21 * scaleFactorDueToInterpolation);
            final int numberOfeElecticrDarkPixels = lastElectricDarkPixel - firstElectricDarkPixel + 1;
            electricDarkPixels = new int[numberOfeElecticrDarkPixels];
            for (int i = 0; i < electricDarkPixels.length; i++) {
                electricDarkPixels[i] = i + firstElectricDarkPixel;
            }
        }
    }


    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized (synchObject) {
            try {
                // If the saturation setup fails, the method stops before any wavelengths are read.
                boolean saturationOK = saturation.initialize(protocol, bus);
                if (false == saturationOK) {
                    return false;
                }
                // All 2048 calibrated wavelengths are read here. They are the x values for the
                // spline in readSpectrumCounts.
                actualWavelengths = wavelengthCalibration.readWavelengths(protocol, bus, 0, 2048);
                interpolatedWavelengths = new double[numberOfInterpolatedPixels];
                // 326 pixels at 2 nm span 350..1000 nm and 251 span 350..850 nm.
                if ((numberOfInterpolatedPixels == 326) || (numberOfInterpolatedPixels == 251)) {
                    for (int i = 0; i < numberOfInterpolatedPixels; i++) {
                        interpolatedWavelengths[i] = 350 + i * 2.0;
                    }
                    return true;
                } else if (numberOfInterpolatedPixels == 651) {
                    // A first calibrated wavelength at or below 210 nm selects the 200..850 nm
                    // grid; otherwise the grid is 350..1000 nm.
                    if (actualWavelengths[0] > 210f) {
                        for (int i = 0; i < numberOfInterpolatedPixels; i++) {
                            interpolatedWavelengths[i] = 350 + i * 1.0;
                        }
                    } else { // UV model
                        for (int i = 0; i < numberOfInterpolatedPixels; i++) {
                            interpolatedWavelengths[i] = 200 + i * 1.0;
                        }
                    }
                    return true;
                } else if (numberOfInterpolatedPixels == 501) {
                    // 501 pixels at 1 nm span 350..850 nm.
                    for (int i = 0; i < numberOfInterpolatedPixels; i++) {
                        interpolatedWavelengths[i] = 350 + i * 1.0;
                    }
                    return true;
                } else {
                    // Any other count returns false, leaving interpolatedWavelengths allocated but
                    // all zero.
                    OmniDriverLogger.getLogger().log(Level.SEVERE, "Unexpected number of pixels: {0}", numberOfInterpolatedPixels);
                    return false;
                }
            } catch (FeatureException ex) {
                OmniDriverLogger.getLogger().log(Level.SEVERE, "WARNING: Could not initialize Spectrometer Feature: {0}", ex.getMessage());
                return false;
            }
        }
    }


    @Override
    public double[] readSpectrumCounts(Protocol protocol, Bus bus, Metadata metadata) throws FeatureException {
        synchronized (synchObject) {
            // Bad pixels are removed from the raw 2048-pixel spectrum before interpolation.
            double[] retval = getUnInterpolatedSpectrum(protocol, bus, metadata);
            // This relies on a successful initialize having filled both wavelength arrays.
            retval = CommonNumericalMethods.cubicSpline(actualWavelengths, retval, interpolatedWavelengths);
            return retval;
        }
    }


    @Override
    public double[] readWavelengthsNanometers(Protocol protocol, Bus bus, int index) throws FeatureException {
        synchronized (synchObject) {
            // The internal array itself is returned and the index is ignored, so a caller that
            // writes to it changes the grid for later reads.
            return interpolatedWavelengths;
        }
    }


    @Override
    public int getNumberOfPixels() {
        synchronized (synchObject) {
            // The reported count is the interpolated one, not the 2048 detector pixels.
            return numberOfInterpolatedPixels;
        }
    }


    /**
     * Get the un-interpolated spectrum from the spectrometer.
     * @param protocol - The protocol to use to get the spectrum.
     * @param bus - The bus to use to get the spectrum.
     * @param metadata - The metadata passed on to the spectrum read.
     * @return the array of pixel values.
     * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException - on error.
     */
    protected double[] getUnInterpolatedSpectrum(Protocol protocol, Bus bus, Metadata metadata) throws FeatureException {
        synchronized (synchObject) {
            // The spectrum request is written before the read, under the same lock, so no other
            // exchange can come between them.
            writeRequestSpectrum(protocol, bus);
            SpectrometerProtocolInterface proto = null;
            double[] retval = null;
            try {
                proto = lookupProtocolImpl(protocol, SpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to get spectrum");
            }
            try {
                retval = proto.readSpectrum(bus, metadata);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
            retval = badPixelRemovalFeature.removeBadPixels(retval);
            return retval;
        }
    }

    /**
     * Trigger Modes supported by the Spectrometer; continuous is the default.
     */
    protected static class FPGAInterpolatedTriggerModes extends TriggerModeAdapterImpl<Integer> {

        /**
         * Creates a new FPGAInterpolatedTriggerModes object with the specified trigger 
         * modes.
         */
        public FPGAInterpolatedTriggerModes() {
            // These integers are the values the TriggerModeExchange uses for each mode.
            addMode(TriggerMode.CONTINUOUS, 0);
            addMode(TriggerMode.LEVEL, 1);
            addMode(TriggerMode.SYNCHRONOUS, 2);
            addMode(TriggerMode.RISING_EDGE, 3);
        }


        @Override
        public TriggerMode getDefaultTriggerMode() {
            return TriggerMode.CONTINUOUS;
        }
    }
}
