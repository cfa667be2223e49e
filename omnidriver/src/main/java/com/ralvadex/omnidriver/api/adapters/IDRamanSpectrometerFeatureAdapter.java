/*
 * Adapts a Raman spectrometer feature to the public feature interface by passing each call to the
 * wrapped feature together with the adapter's protocol and bus, all inherited from FeatureAdapter.
 * Most methods follow one pattern: reset the error code to success, delegate, and on an exception
 * log it and set the feature-error code while returning an empty array, zero, false or an empty
 * string. The adapter keeps four pieces of state between calls: the last integration time sent, an
 * auto-integrate flag, the last scan-averaging value and a cached wavenumber array.
 * setDeviceAutoIntegrate and setMatching both write the flag, which changes whether the next
 * setIntegrationTime reaches the device.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.OOIRamanSpectrometerFeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.RamanSpectrometerFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

/**
 * Adapter for Raman spectrometer features providing spectrum acquisition,
 * integration control including auto-integrate and integration time,
 * and laser interlock control.
 *
 */
public class IDRamanSpectrometerFeatureAdapter<T extends RamanSpectrometerFeature>
        extends FeatureAdapter<T> implements OOIRamanSpectrometerFeatureInterface {

    /**
     * Builds the adapter without a primary feature descriptor; the feature, protocol and bus
     * handed to the superclass are the fields every method below uses.
     */
    public IDRamanSpectrometerFeatureAdapter(T feature,
            Protocol protocol,
            Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    /**
     * Same as the other constructor but also forwards a PrimaryFeatureDescriptor to the
     * superclass.
     */
    public IDRamanSpectrometerFeatureAdapter(T feature,
            Protocol protocol,
            Bus bus,
            DeviceInterfaceHelper deviceInterface,
            PrimaryFeatureDescriptor primary) {
        super(feature, protocol, bus, deviceInterface, primary);
    }

    /**
     * Only writes the spectrum request and returns nothing; reading the data is left to
     * getSpectrumCounts, which sends no request of its own.
     */
    @Override
    public void issueStartCommand() {
        CodeEnforcement.assertNotAWTThread();
        try {
            // The code is reset first so a failure from an earlier call does not linger; the catch
            // block overwrites it if this call fails.
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.writeRequestSpectrum(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public synchronized double[] getSpectrumCounts() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The third argument is passed as null. On failure the caller gets a zero-length array
            // and must check the error code to tell it from a real result.
            return feature.readSpectrumCounts(protocol, bus, null);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return new double[0];
    }

    @Override
    public double[] getCleanedSpectrum() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The request and the read happen within this one call, and the request must go out
            // before the read.
            feature.writeReqCleanSpectrum(protocol, bus);
            return feature.readCleanSpectrum(protocol, bus);
        }
        catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return new double[0];
    }

    @Override
    public synchronized double[] getRamanShiftsWavenumbers() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Lazy cache: the first call reads from the device and later calls return the same
            // array without touching the bus. If the read throws, the field stays null, so the
            // next call tries again.
            if (null == wavenumbers) {
                updateRamanShiftsWavenumbers();
            }
            return wavenumbers;
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return new double[0];
        }
    }

    /**
     * Protected so a subclass can change how the cache is filled; it takes no lock itself, and the
     * only caller here is the synchronized getter.
     */
    protected void updateRamanShiftsWavenumbers() throws FeatureException {
        wavenumbers = feature.readRamanShiftsWavenumbers(protocol, bus);
    }

    /**
     * Returns the raw bytes from the feature unchanged; an empty array means the read failed.
     */
    @Override
    public byte[] getJsonFormat() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.readJsonFormat(protocol, bus);
        }
        catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return new byte[0];
    }

    @Override
    public synchronized void setIntegrationTime(long integrationTimeMicroseconds) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Example: with the flag at its initial true, a first call with 100000 is sent and
            // stored; a second call with 100000 is skipped and clears the flag; a third call with
            // 100000 is sent again.
            if ((null != lastIntegrationTime) &&
                    (lastIntegrationTime == integrationTimeMicroseconds) &&
                    lastAutoIntegrate) {
                // Unchanged time while auto-integrate was on: skip sending once
                lastAutoIntegrate = false;
                return;
            }
            feature.setIntegrationTime(protocol, bus, integrationTimeMicroseconds);
            // Stored only after the device call returns, so if the call throws, the previous value
            // remains the one used for comparison.
            lastIntegrationTime = new Long(integrationTimeMicroseconds);
        }
        catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    /**
     * These final getters take the value from the feature without the protocol or bus and skip the
     * AWT check; 0 is returned on failure.
     */
    @Override
    public final synchronized long getIntegrationTimeMaximumMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getIntegrationTimeMaximumMicroseconds();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    @Override
    public final synchronized long getIntegrationTimeMinimumMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getIntegrationTimeMinimumMicroseconds();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    @Override
    public final synchronized long getIntegrationTimeIncrementMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getIntegrationTimeIncrementMicroseconds();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    /**
     * Same pattern as the integration-time limits, with 0 on failure.
     */
    @Override
    public final synchronized int getMaxIntensityCounts() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getMaxIntensityCounts();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    /**
     * Unlike the getters above this one is not final, so a subclass may override it.
     */
    @Override
    public synchronized int getNumberOfPixels() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNumberOfPixels();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }

    @Override
    public synchronized boolean supportsElectricDarkCorrection() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Support means the feature reports at least one index; both null and an empty array
            // count as unsupported, as does a failure.
            int[] indices = feature.getElectricDarkPixelIndices();
            return null != indices && indices.length > 0;
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return false;
        }
    }

    @Override
    public synchronized int[] getElectricDarkPixelIndices() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The feature's array is returned as is, including null, whereas a failure yields an
            // empty array.
            return feature.getElectricDarkPixelIndices();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return new int[0];
        }
    }

    /**
     * Only FeatureException is caught here, so any other exception reaches the caller without
     * setting the error code. A failed read returns false, the same value as an unsafe interlock,
     * so only the error code tells the two apart.
     */
    @Override
    public boolean isInterlockSafe() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.isInterlockSafe(protocol, bus);
        } catch (FeatureException ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return false;
    }

    /**
     * Catches only FeatureException, like isInterlockSafe.
     */
    @Override
    public void interlockLaser(boolean enable) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.interlockLaser(protocol, bus, enable);
        } catch (FeatureException ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    /**
     * The level is passed to setLaserEnable without a range check here; getMaxLaserLevel reports
     * the device's upper bound.
     */
    @Override
    public void setLaserPower(int level) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setLaserEnable(protocol, bus, level);
        } catch (FeatureException ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    /**
     * No error-code reset or catch: exceptions from the feature propagate and the error code keeps
     * its previous value.
     */
    @Override
    public boolean supportsAutoIntegrate() {
        return feature.isAutoIntegrateSupported();
    }

    @Override
    public void setDeviceAutoIntegrate(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The flag is set before the device call, so it changes even when the call fails and
            // still affects the next setIntegrationTime.
            lastAutoIntegrate = enable;
            feature.setDeviceAutoIntegrate(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public void setScansToAve(int value) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A value equal to the cached one is not sent. Because averages starts at 0, a first
            // call with 0 sends nothing. The cache is updated before the device call, so after a
            // failed send, repeating the same value is treated as unchanged.
            if (value == averages) {
                return;
            }
            averages = value;
            feature.setScanAveraging(protocol, bus, value);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public void setMatching(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // This writes the same flag as setDeviceAutoIntegrate, so enabling matching also makes
            // the next setIntegrationTime with an unchanged value skip once.
            lastAutoIntegrate = enable;
            feature.setMatch(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    /**
     * Like supportsAutoIntegrate, exceptions propagate and the error code is not touched.
     */
    @Override
    public boolean supportsRefSpectrum() {
        return feature.isReferenceSpectrumSupported();
    }

    /**
     * Calls setReferenceSpectrum on the feature, which is a different method from the setReference
     * used by setReferencing.
     */
    @Override
    public void setRefSpectrum(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setReferenceSpectrum(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public int getModelVersion() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getModelVersion();
        } catch (Exception ex) {
        String message = "WARNING: Internal Error: " + ex.getMessage();
        logger.severe(message);
        setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
    }
    return 1;
}

/**
 * This toggle and the ones below cache nothing, so every call reaches the device, even with the
 * same value.
 */
@Override
    public void setBaselining(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setBaseline(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }


/**
 * Uses the feature's setReference, not setReferenceSpectrum.
 */
@Override
    public void setReferencing(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setReference(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }


/**
 * Same pattern: the flag goes straight to the feature's setCalibrate.
 */
@Override
    public void setCalibrating(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setCalibrate(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }


/**
 * Sends the raster flag every time; supportsRaster reports whether the feature offers it.
 */
@Override
    public void setRaster(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setRaster(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }


/**
 * Same pattern: the flag goes straight to the feature's setVerbose.
 */
@Override
    public void setVerbose(boolean enable) {
    CodeEnforcement.assertNotAWTThread();
    try {
        setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
        feature.setVerbose(protocol, bus, enable);
    } catch (Exception ex) {
        String message = "WARNING: Internal Error: " + ex.getMessage();
        logger.severe(message);
        setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
    }
}


    /**
     * Same pattern: the flag goes straight to the feature's setMethod.
     */
    @Override
    public void setMethod(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setMethod(protocol, bus, enable);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }


    /**
     * Reads the count through the protocol and bus; 0 is returned on failure, the same as an empty
     * library.
     */
    @Override
    public int getLibCount() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getLibCount(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }


    /**
     * Unlike supportsAutoIntegrate this call is wrapped, so a failure yields false with the error
     * code set. No AWT check because no bus traffic is passed in.
     */
    @Override
    public boolean supportsRaster() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.isRasterSupported();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return false;
        }
    }


    /**
     * Reads the level through the bus; 0 on failure.
     */
    @Override
    public int getMaxLaserLevel() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getMaxLaserLevel(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return 0;
    }


/**
 * Needs no protocol or bus; an empty string signals failure.
 */
@Override
    public String getAggregate() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getAggregate();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
        return "";
    }


    /**
     * Boxed so that null means no integration time has been sent successfully yet, which always
     * lets the first setIntegrationTime through.
     */
    private Long lastIntegrationTime = null;
    /**
     * Starts true, so even without any auto-integrate call, the second setIntegrationTime with the
     * same value as the first is skipped once.
     */
    private boolean lastAutoIntegrate = true;
    /**
     * Holds the last value passed to setScansToAve; starts at 0.
     */
    private int averages = 0;
    /**
     * Filled on first use by updateRamanShiftsWavenumbers and never cleared in this class.
     */
    private double[] wavenumbers = null;
}
