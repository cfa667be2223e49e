/*
 * Gives a Raman spectrometer a fixed, computed shift axis and forwards each laser, interlock,
 * averaging, matching, reference, baseline, raster, calibration and method switch to the
 * RamanSpectrometerProtocolInterface found for the given protocol. Every method that talks to the
 * device has the same shape: it takes the shared synchObject lock, looks up the protocol
 * implementation, and makes one protocol call, so commands from threads that share that lock never
 * interleave. A failed lookup or a ProtocolException is rethrown as a FeatureException or a new
 * FeatureProtocolNotFoundException. The exception is finalize, which reports failure by returning
 * false.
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

public class IDRamanSpectrometerFeatureImpl_Mini extends IDRamanSpectrometerFeatureImpl {
    /**
     * Shift value given to pixel 0; each later pixel adds one, so pixel i maps to i + 400.
     */
    protected static final int STARTING_RAMAN_SHIFT = 400;

    /**
     * Passes the fixed value 1901 to the parent constructor along with the caller's module, lock
     * object, helpers and primary flag.
     */
    public IDRamanSpectrometerFeatureImpl_Mini(Module moduleDescriptor, Object synchObject, ProtocolHelper[] helpers, boolean primary) {
        super(moduleDescriptor, synchObject, helpers, primary, 1901);
    }

    /**
     * Builds the axis without any device I/O, so protocol and bus are unused. The array length
     * comes from the parent's numberOfPixels, and pixel i gets i + STARTING_RAMAN_SHIFT, so pixel
     * 0 is 400.0 and pixel 10 is 410.0. A new array is built on each call.
     */
    public double[] readRamanShiftsWavenumbers(Protocol protocol, Bus bus) throws FeatureException {
        double[] retval = new double[numberOfPixels];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = (double) (i + STARTING_RAMAN_SHIFT);
        }
        return retval;
    }
    
    /**
     * Reports auto-integration as available, which matches setDeviceAutoIntegrate below forwarding
     * the flag to the device.
     */
    public boolean isAutoIntegrateSupported() { return true; }

    public void setDeviceAutoIntegrate(Protocol protocol, Bus bus,
				       boolean enable)
        throws FeatureException 
    {
	// The lock is held across both the lookup and the protocol write, so another command using the
	// same lock cannot slip in between them.
	synchronized (synchObject) {
	    RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
	    try {
		ramanProtocolInterface =
		    lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
	    } catch (FeatureProtocolNotFoundException ex) {
		// The lookup exception is not chained, so only this fixed message reaches the caller.
		throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
	    }
	    try {
		// The enable flag goes to setDeviceIntegrate unchanged.
		ramanProtocolInterface.setDeviceIntegrate(bus, enable);
	    } catch (ProtocolException ex) {
		// Only the message of the ProtocolException is carried over; its stack trace is not kept.
		throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
	    }
	}    
    }

    /**
     * The averaging count goes straight to setScansToAve with no range check here, so any int,
     * including zero or a negative number, reaches the protocol.
     */
    public void setScanAveraging(Protocol protocol, Bus bus, int value) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
          throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
        }
        try {
          ramanProtocolInterface.setScansToAve(bus, value);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
        }
      }
    }

    /**
     * Turns matching on or off through setMatching, using the same lock, lookup and call pattern.
     */
    public void setMatch(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
          throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
        }
        try {
          ramanProtocolInterface.setMatching(bus, enable);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
        }
      }
    }

    /**
     * Reports reference spectrum support, which matches setReferenceSpectrum below forwarding to
     * setRefSpectrum.
     */
    public boolean isReferenceSpectrumSupported() {
       return true;
    }

    /**
     * Forwards the interlock flag to the protocol's interlockLaser. Unlike the methods above, a
     * failed lookup here is rethrown as FeatureProtocolNotFoundException rather than a plain
     * FeatureException.
     */
    public void interlockLaser(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          ramanProtocolInterface.interlockLaser(bus, enable);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * level is an int passed straight to setLaserEnable, so which values are allowed is decided by
     * the protocol, not here.
     */
    public void setLaserEnable(Protocol protocol, Bus bus, int level) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
          throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try {
          ramanProtocolInterface.setLaserEnable(bus, level);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage());
        }
      }
    }

    /**
     * Sends the reference spectrum flag to setRefSpectrum; a failed lookup becomes a plain
     * FeatureException.
     */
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
          throw new FeatureException("Caught Protocol Exception: "+ex.getMessage());
        }
      }
    }

    /**
     * Returns whatever the device reports from isInterlockSafe. The return sits inside the
     * synchronized block, so the lock is released only after the read completes.
     */
    public boolean isInterlockSafe(Protocol protocol, Bus bus) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          return ramanProtocolInterface.isInterlockSafe(bus);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * Passes the baseline flag to setBaselining.
     */
    public void setBaseline(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          ramanProtocolInterface.setBaselining(bus, enable);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * Passes the raster flag to setRastering; isRasterSupported below reports true to match.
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
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * Passes the flag to setReferencing, a separate protocol call from setRefSpectrum used by
     * setReferenceSpectrum.
     */
    public void setReference(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          ramanProtocolInterface.setReferencing(bus, enable);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * Passes the calibration flag to setCalibrating.
     */
    public void setCalibrate(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          ramanProtocolInterface.setCalibrating(bus, enable);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * Passes the method flag to the protocol's setMethod.
     */
    public void setMethod(Protocol protocol, Bus bus, boolean enable) throws FeatureException {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          ramanProtocolInterface.setMethod(bus, enable);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
      }
    }

    /**
     * The initial 0 is never returned on a failure, because each failure path throws. Only a value
     * read by readLibCount comes back.
     */
    public int getLibCount(Protocol protocol, Bus bus) throws FeatureException {
      synchronized (synchObject) {
        int libCount = 0;
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
            throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
        }
        try { 
          libCount = ramanProtocolInterface.readLibCount(bus);
        } catch (ProtocolException ex) {
          throw new FeatureException("Caught protocol exception: "+ex.getMessage()); 
        }
        return libCount;
      }
    }

    /**
     * Reports raster support, matching setRaster above.
     */
    public boolean isRasterSupported() {
      return true;
    }

    /**
     * Takes parameters, so it is an overload and not Object.finalize(). It turns the device's
     * software mode off through setSoftware(bus, false) and reports the outcome as a boolean:
     * false if no protocol implementation is found or the call throws, true otherwise. Nothing is
     * thrown, so callers must check the return value.
     */
    public boolean finalize(Protocol protocol, Bus bus) {
      synchronized (synchObject) {
        RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
        try {
          ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
        } catch (FeatureProtocolNotFoundException ex) {
          return false;
        }
        try { 
          ramanProtocolInterface.setSoftware(bus, false);
        } catch (ProtocolException ex) {
          return false;
        }
        return true;
      }
    }
    
}
