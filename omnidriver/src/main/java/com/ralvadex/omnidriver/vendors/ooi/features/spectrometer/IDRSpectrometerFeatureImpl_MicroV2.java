/*
 * Adapts a Raman spectrometer feature to a device that supports few of the parent's controls.
 * Raman shift wavenumbers are not read from the device; they are generated as the pixel index plus
 * 200. Most setters return at once without touching the device, and the capability queries report
 * false for auto-integrate and raster and true for reference spectrum. Only setReferenceSpectrum
 * and the enabling path of interlockLaser send anything. Both look up the
 * RamanSpectrometerProtocolInterface under the shared lock and wrap lookup and protocol errors in
 * FeatureException. Enabling the interlock closes the shutter wheel and then turns the reference
 * spectrum off.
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

/**
 * The Feature implementation for the IDRaman MicroV2 Spectrometer
 * @see SpectrometerFeature
 */

public class IDRSpectrometerFeatureImpl_MicroV2 extends IDRamanSpectrometerFeatureImpl {

    /**
     * The wavenumber given to pixel 0. Each later pixel adds 1.
     */
    protected static final int STARTING_RAMAN_SHIFT = 200;

    public IDRSpectrometerFeatureImpl_MicroV2(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers, boolean primary) {
        super(moduleDescriptor, synchObject, helpers, primary, 3001);
    }

    @Override
    public double[] readRamanShiftsWavenumbers(Protocol protocol, Bus bus) throws FeatureException {
        // No bus traffic happens here. For pixel i the result is i + 200: pixel 0 gives 200.0, and
        // with 1024 pixels the last gives 1223.0. If numberOfPixels is 0, an empty array is
        // returned.
        double[] retval = new double[numberOfPixels];
        for (int i=0; i<retval.length; i++) {
            retval[i] = (double)(i + STARTING_RAMAN_SHIFT);
        }
        return retval;
    }


    /**
     * Reports safe without querying the device, whatever its state.
     */
    @Override
    public boolean isInterlockSafe(Protocol protocol, Bus bus) throws FeatureException {
        //If microV2 does't support this, return true.
        return true;
    }

    @Override
    public void interlockLaser(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;

        synchronized (synchObject) {
            //MicroV2 either has a safety switch or has no safety interlock mechanism. If the latter, return
            if (!enable) {
                // A disable request sends nothing to the device and returns immediately, so the
                // reference spectrum state is left unchanged.
                return;
            }

            try {
                // A missing protocol is turned into a FeatureException, which ends the call before
                // the shutter is touched.
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
            }

            try {
                // Only the ProtocolException's message is carried into the FeatureException.
                ramanProtocolInterface.closeShutterWheel(bus);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }

        }
        // Runs after the shutter has closed and the lock is released. setReferenceSpectrum takes
        // the same lock itself. If this call fails, the shutter stays closed while reference mode
        // keeps its previous state.
        setReferenceSpectrum(protocol, bus, false);
        return;
    }

    /**
     * Stays consistent with setDeviceAutoIntegrate, which ignores every request.
     */
    @Override
    public boolean isAutoIntegrateSupported() {
        //MicroV2 does not support AutoIntegrate
        return false;

    }

    /**
     * Returns without error and sends nothing, so a caller cannot tell that the request was
     * ignored.
     */
    @Override
    public void setDeviceAutoIntegrate(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        //dont do anything if microV2..
        return;
    }


    /**
     * The value is neither checked nor stored, so even a negative count is silently accepted.
     */
    @Override
    public void setScanAveraging(Protocol protocol, Bus bus, int value) throws FeatureException {
        //microV2 doesnt support setting of scans to average. return.
        return;
    }

    @Override
    public void setMatch(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        //microV2 doesnt support match. Return.
        return;
    }

    @Override
    public boolean isReferenceSpectrumSupported()
    {
        // Always return true, since it has only reference function.
        return true;
    }

    /**
     * This is the device's one real reference control. It is called directly by callers and also
     * by interlockLaser with enable set to false.
     */
    @Override
    public void setReferenceSpectrum(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        synchronized (synchObject) {
            try {
                // The same lookup-then-wrap pattern as interlockLaser. A missing protocol becomes
                // a FeatureException before anything is sent.
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
            }

            try {
                // Any ProtocolException is rethrown with only its message kept.
                ramanProtocolInterface.setRefSpectrum(bus, enable);
            } catch (ProtocolException ex) {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

    /**
     * setReference is separate from setReferenceSpectrum and is ignored here.
     */
    @Override
    public void setReference(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        //not supported by microv2
        return;
    }

    @Override
    public void setCalibrate(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        //calibrate not supported by microV2. return.
        return;
    }

    /**
     * The level is ignored for every value, including 0.
     */
    @Override
    public void setLaserEnable(Protocol protocol, Bus bus, int level) throws FeatureException {
        //not supported by microV2. return.
        return;
    }

    @Override
    public void setBaseline(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        //no baseline for microV2.
        return;
    }

    @Override
    public void setRaster(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
        //raster not supported by microV2
        return;
    }

    /**
     * Matches setRaster above, which ignores every request.
     */
    @Override
    public boolean isRasterSupported() {
        return false;
    }
}
