/*
 * Raman spectrometer feature for a 3001-pixel device whose Raman shift axis is computed locally
 * rather than read from the device. Pixel i maps to i + 200. Interlock, reference-spectrum and
 * raster requests go to the RamanSpectrometerProtocolInterface looked up for the given protocol,
 * each under the shared synchObject lock. Lookup and protocol failures are rethrown as feature
 * exceptions. Closing the interlock (value true) first closes the shutter wheel and then clears
 * the reference-spectrum flag. Auto-integration is reported as unsupported, and the scan
 * averaging, match, reference, calibrate, laser-enable and baseline settings are accepted without
 * effect.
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
 * ID Raman spectrometer feature whose Raman shift axis starts at a fixed
 * shift and advances by one wavenumber per pixel.
 */
public class IDRSpectrometerFeatureImpl_ReadV2 extends IDRamanSpectrometerFeatureImpl
{
    /**
     * First Raman shift of the computed axis. The microscope feature also uses it as the lower
     * bound when choosing which raw pixels to report.
     */
    protected static final int STARTING_RAMAN_SHIFT = 200;

    /**
     * Constructs a new IDRSpectrometerFeatureImpl_ReadV2 which implements the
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
     */
    public IDRSpectrometerFeatureImpl_ReadV2(Module moduleDescriptor, Object synchObject, 
                                         ProtocolHelper[] helpers, 
                                         boolean primary)
    {
        // The fixed pixel count 3001 equals NUMBER_OF_CAL_V2_PIXELS in the base class, and
        // readRamanShiftsWavenumbers sizes its array from it.
        super(moduleDescriptor, synchObject, helpers, primary, 3001);
    }

    @Override
    public double[] readRamanShiftsWavenumbers (Protocol protocol, Bus bus) 
                                                           throws FeatureException
    {
        // Protocol and bus are not used, so the result depends only on numberOfPixels. With 3001
        // pixels, pixel 0 maps to 200 and pixel 3000 maps to 3200.
        double[] retval = new double[numberOfPixels];
        for(int i = 0; i < retval.length; i++){
            retval[i] = i + STARTING_RAMAN_SHIFT;
        }
        return retval;
    }
	
    @Override
    public boolean isInterlockSafe (Protocol protocol, Bus bus)
              throws FeatureException
    {
        // Reports the interlock as safe without querying the device.
        return true;
    }

	@Override
	public void interlockLaser(Protocol protocol, Bus bus, boolean value)
			throws FeatureException
	{
		synchronized(synchObject)
		{
			// A false request does nothing, and returning here also skips the reference-spectrum
			// reset at the end of the method.
			if(value == false){
				return;
			}
			RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
			try
			{
				ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
			}
			catch (FeatureProtocolNotFoundException ex)
			{
				throw new FeatureException("Could not find matching " + 
                "protocol implementation to write request spectrum");
			}
			try
			{
				// The shutter wheel closes before the reference spectrum is cleared. The lock is
				// released before that call, and setReferenceSpectrum takes synchObject again
				// itself.
				ramanProtocolInterface.closeShutterWheel(bus);
			}
			catch (ProtocolException ex)
			{
                throw new FeatureException("Caught Protocol Exception: " +
                                            ex.getMessage());
			}
		}
		this.setReferenceSpectrum(protocol, bus, false);
	}

    @Override
    public boolean isAutoIntegrateSupported ()
    {
        // Paired with the empty setDeviceAutoIntegrate below, so no device-side auto-integration
        // takes place.
        return false;
    }

    @Override
    public void setDeviceAutoIntegrate (Protocol protocol, Bus bus, boolean value)
                                                        throws FeatureException
    {
    }

    @Override
    public void setScanAveraging(Protocol protocol, Bus bus, int value) throws FeatureException
    {
        //DOES NOTHING
    }

    @Override
    public void setMatch (Protocol protocol, Bus bus, boolean value) throws FeatureException
    {
        //DOES NOTHING
    }

    @Override
    public boolean isReferenceSpectrumSupported()
    {
        // Returns true because setReferenceSpectrum below forwards the flag to the device.
        return true;
    }

    @Override
    public void setReferenceSpectrum(Protocol protocol, Bus bus, boolean value) throws FeatureException
    {
        synchronized(synchObject)
        {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try
            {
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                throw new FeatureException("Could not find matching " + 
                "protocol implementation to write request spectrum");
            }
            try
            {
                // The value is sent as given, and interlockLaser relies on passing false here to
                // clear the reference spectrum.
                ramanProtocolInterface.setRefSpectrum(bus, value);
            }
            catch (ProtocolException ex)
            {
                    throw new FeatureException("Caught Protocol Exception: " +
                                                ex.getMessage());
            }
        }
    }
    
    @Override
    public void setReference(Protocol protocol, Bus bus, boolean value) throws FeatureException
    {
        //Does nothing
    }

	@Override
	public void setCalibrate(Protocol protocol, Bus bus, boolean value)
			throws FeatureException
	{
		//Does nothing
	}

	@Override
	public void setLaserEnable(Protocol protocol, Bus bus, int value)
			throws FeatureException
	{
		//Does nothing
	}

    @Override
    public void setBaseline(Protocol protocol, Bus bus, boolean value)
            throws FeatureException
    {
        //Does nothing
    }

    @Override
    public void setRaster(Protocol protocol, Bus bus, boolean value)
            throws FeatureException
    
    {
        synchronized(synchObject)
        {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try
            {
                ramanProtocolInterface = lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                // A missing protocol implementation is rethrown as
                // FeatureProtocolNotFoundException with a raster-specific message, while the other
                // forwarding methods here wrap it in a plain FeatureException.
                throw new FeatureProtocolNotFoundException("Could not find matching " + 
                "protocol implementation to control raster");
            }
            
            try
            {
                ramanProtocolInterface.setRastering(bus, value);
            }
            catch (ProtocolException ex)
            {
                throw new FeatureException("Caught protocol exception: " + ex.getMessage());
            }
        }
    }
    
    @Override
    public boolean isRasterSupported()
    {
        // Matches setRaster above, which forwards the flag to the device.
        return true;
    }
}
