/*
 * Handles spectrum acquisition, wavelength calibration, integration time, triggering, detector
 * state and device limits by forwarding calls to a vendor spectrometer feature over the adapter's
 * protocol and bus. Most methods reset the shared error code to success, forward the call, and on
 * any exception log the message and set a feature-error code. They then return an empty array,
 * empty set, 0, false or UNDEFINED. The adapter keeps per-instance state: a lazily read wavelength
 * array, plus the last integration time, trigger mode and detector state sent, which are used to
 * skip writes that would repeat the current setting. That state is updated only after the feature
 * call returns, so a failed write leaves it as it was.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.constants.TriggerMode;
import com.ralvadex.omnidriver.api.features.OOISpectrometerFeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.HashSet;
import java.util.Set;

/**
 * T is bounded by SpectrometerFeature, so a subclass can hold a more specific feature type while
 * these methods still reach the common operations.
 */
public class OOISpectrometerFeatureAdapter<T extends SpectrometerFeature> extends FeatureAdapter<T> implements OOISpectrometerFeatureInterface {

	public OOISpectrometerFeatureAdapter(T feature,
			                             Protocol protocol, 
			                             Bus bus,
			                             DeviceInterfaceHelper deviceInterface) {
    	
		super(feature, protocol, bus, deviceInterface);
	}

	/**
	 * Also hands a PrimaryFeatureDescriptor up to FeatureAdapter; nothing in this class reads it
	 * directly.
	 */
	public OOISpectrometerFeatureAdapter(T feature,
			                             Protocol protocol, 
			                             Bus bus,
			                             DeviceInterfaceHelper deviceInterface,
			                             PrimaryFeatureDescriptor primary) {
    	
		super(feature, protocol, bus, deviceInterface, primary);
	}
	

    @Override
    public synchronized double[] getSpectrumCounts(Metadata metadata) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            
            // When the feature reports that a stability scan is needed, one spectrum is requested,
            // read with null metadata and dropped before the one that is returned, so that call
            // costs two request/read exchanges instead of one.
            if (!isStabilityScanPending()) {
                ((SpectrometerFeature) feature).writeRequestSpectrum(protocol, bus);
                // In both branches every read is preceded by its own request, and the metadata
                // object is filled only by the read whose result is returned.
                return ((SpectrometerFeature) feature).readSpectrumCounts(protocol, bus, metadata);
            } else {
                ((SpectrometerFeature) feature).writeRequestSpectrum(protocol, bus);
                ((SpectrometerFeature) feature).readSpectrumCounts(protocol, bus, null); // discard
                ((SpectrometerFeature) feature).writeRequestSpectrum(protocol, bus);
                return ((SpectrometerFeature) feature).readSpectrumCounts(protocol, bus, metadata);
            } 
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            // An empty array signals failure; compare its length with getNumberOfPixels or check
            // the error code before using it.
            return new double[0]; // perhaps this should be an error condition
        }
    }
    

    @Override
    public synchronized double[] getWavelengthsNanometers() {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // wavelengths are read once and cached; later calibration changes are not picked up
            if (null == wavelengths) {
                // The first successful call fills the cache. If the read throws, wavelengths stays
                // null and the next call tries again.
                updateWavelengthsNanometers();
            }
            return wavelengths;
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return new double[0]; // perhaps this should be an error condition
        }
    }
    
    protected void updateWavelengthsNanometers() throws FeatureException { 

        // Replaces the cached array with a fresh read from the feature; the 0 argument is passed
        // through unchanged.
        wavelengths = ((SpectrometerFeature) feature).readWavelengthsNanometers(protocol, bus, 0);
        
    }

    @Override
    public synchronized void setIntegrationTime(long integrationTime_micros) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The null test must come first because lastIntegrationTime is unboxed for the
            // comparison. For example, after a successful set of 10000, a second call with 10000
            // returns without a device write, while 10001 is sent.
            if (null != lastIntegrationTime &&
                lastIntegrationTime == integrationTime_micros) {
                return; // nothing to do
            }
            ((SpectrometerFeature) feature).setIntegrationTime(protocol, bus, integrationTime_micros);
            // Recorded only after the feature call returns, so a failed write is retried on the
            // next call with the same value.
            lastIntegrationTime = new Long(integrationTime_micros);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public synchronized void setTriggerMode(TriggerMode triggerMode) {
        CodeEnforcement.assertNotAWTThread();
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // A null mode is ignored rather than sent. Because lastTriggerValue starts as
            // UNDEFINED, a request for UNDEFINED before any other mode is also skipped.
            if (null == triggerMode ||
                triggerMode == lastTriggerValue) {
                return; // nothing to do
            }
            ((SpectrometerFeature) feature).setTriggerMode(protocol, bus, triggerMode);
            // Recorded only after the feature accepts the mode, so a failed change is attempted
            // again on the next identical call.
            lastTriggerValue = triggerMode;
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public synchronized Set<TriggerMode> getSupportedTriggerModes() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // The supported set is asked of the feature without a protocol or bus; on failure an
            // empty set is returned.
            return ((SpectrometerFeature) feature).getSupportedTriggerModes();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return new HashSet<TriggerMode>();
        }
    }
    
    @Override
    public TriggerMode getTriggerMode() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Asks the feature over the bus each time and does not read lastTriggerValue.
            return ((SpectrometerFeature) feature).getTriggerMode(protocol, bus);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return TriggerMode.UNDEFINED;
        }        
    }

    @Override
    public final synchronized long getIntegrationTimeMaximumMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Both the maximum and minimum return 0 on failure, so a range of 0 to 0 means the
            // lookup failed rather than a real limit.
            return ((SpectrometerFeature) feature).getIntegrationTimeMaximumMicroseconds();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public final synchronized long getIntegrationTimeMinimumMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return ((SpectrometerFeature) feature).getIntegrationTimeMinimumMicroseconds();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public final synchronized long getIntegrationTimeIncrementMicroseconds() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return ((SpectrometerFeature) feature).getIntegrationTimeIncrementMicroseconds();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public final synchronized int getMaxIntensityCounts() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return ((SpectrometerFeature) feature).getMaxIntensityCounts();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public synchronized int getNumberOfPixels() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return ((SpectrometerFeature) feature).getNumberOfPixels();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }
    }

    @Override
    public synchronized boolean supportsElectricDarkCorrection() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            int[] indices = ((SpectrometerFeature) feature).getElectricDarkPixelIndices();
            // Support is inferred from the index array: {0, 1, 2} gives true, while an empty array
            // or null gives false.
            return (null != indices && indices.length > 0);
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return false;
        }
    }

    @Override
    public synchronized  int[] getElectricDarkPixelIndices() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            int[] indices = ((SpectrometerFeature) feature).getElectricDarkPixelIndices();
            // The feature's array is returned as it is, including null, while a failure gives a
            // new empty array; callers should handle both.
            return indices;
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return new int[0];
        }
    }

    @Override
    public boolean isStabilityScanPending() {
        // Has no try block of its own. Inside getSpectrumCounts an exception here becomes an error
        // code, but it reaches the caller directly when this method is called on its own.
        return ((SpectrometerFeature) feature).needsStabilityScan();
    }

    @Override
    public void setDetectorState(int state) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Compares against the last state sent. Since detector starts at 0x02, a first call
            // with that value returns without calling the feature.
            if (state == detector) return; // nothing to do
            
            ((SpectrometerFeature) feature).setDetectorState(state);
            // Updated only after the feature accepts the state, so a failed change is tried again
            // next time.
            detector = state;
            
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
        }
    }

    @Override
    public int getDetectorState() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            // Asks the feature each time and does not read the detector field.
            return ((SpectrometerFeature) feature).getDetectorState();
        } catch (Exception ex) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);
            return 0;
        }        
    }


    private int detector = 0x02; // last detector state sent, used to skip redundant writes
    
    /**
     * Null until the first successful setIntegrationTime, so the first call always reaches the
     * feature.
     */
    private Long lastIntegrationTime = null;
    /**
     * The same array object is returned to every caller of getWavelengthsNanometers, so changes
     * one caller makes to it are seen by later callers.
     */
    private double[] wavelengths = null;
    private TriggerMode lastTriggerValue = TriggerMode.UNDEFINED;
}
