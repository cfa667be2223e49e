package com.ralvadex.omnidriver.vendors.ooi.features.wavelengthcalibration;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIWavelengthCoefficientFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.WavelengthCoefficientProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * <p>Provides access to the wavelength calibration coefficients stored on the device.
 * This feature may support multiple sets of wavelength calibration coefficients.
 *
 */
public class WavelengthCoefficientFeatureImpl extends FeatureImpl implements WavelengthCoefficientFeature
{
     /**
     * Constructor for the wavelength calibration feature based on wavelength coefficients
     *
     * @param module <code>Module</code> root tree
     * @param synchObject to synchronize access of
     * @param helpers to support transport protocols (IO)
     */
    public WavelengthCoefficientFeatureImpl(Module module, Object synchObject, ProtocolHelper[] helpers)
    {
        super(module, synchObject, helpers);
    }
    
    /**
     * Return the number of wavelength calibration coefficient feature supported.  This number
     * represents the number of slots with wavelength calibration coefficients.
     * 
     * @param p protocol to use to communicate with the device
     * @param r bus to use to communicate with the device
     * @return number of supported wavelength calibration coefficient sets
     * @throws FeatureException FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation
     */
    public int getNumberOfWavelengthCalibrations(Protocol p, Bus r) throws FeatureException
    {
        // This is always one slot, so 0 is the only index accepted by the range checks in this
        // class. It is not synchronized because it reads no device state.
        return 1;
    }    
    
    /**
     * Return the maximum number of calibration coefficient's supported for this calibration.
     * 
     * @param protocol protocol to use to communicate with the device
     * @param bus bus to use to communicate with the device
     * @param index number of the wavelength calibration (zero-based index)
     * @return number of supported wavelength calibration coefficients
     * @throws FeatureException FeatureException for unsupported protocol, transport, or to describe an error with the 
     * read operation
     */
    public int getNumberOfWavelengthCoefficients(Protocol protocol, Bus bus, int index) throws FeatureException {
        
        // The index is checked before any protocol lookup, so a bad index fails without device IO.
        synchronized(synchObject) {
        
            /*
             * Error check, make sure the index is in supported range.
             */
            if (index < 0 || index >= getNumberOfWavelengthCalibrations(protocol, bus))
                throw new FeatureException("Invalid wavelength calibration index: " + index);
            
            WavelengthCoefficientProtocolInterface wlCoeff;
            try {
                wlCoeff = lookupProtocolImpl(protocol, WavelengthCoefficientProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find protocol to write wavelength calibration coefficients to device.");
            }
            
            try {
                // The maximum count is reported per calibration slot by the protocol, not fixed by
                // this feature.
                return wlCoeff.getMaximumWavelengthCoefficientCount(bus, index);
            } catch (ProtocolException ex) {
                // Only the protocol message is kept in the new exception.
                throw new FeatureException("Failed to get maximum number of wavelength coefficients for the device: " + ex.getMessage());
            }
        }
    }
    
    /**
     * Read the wavelength calibration coefficients for the spectrometer, each wavelength
     * calibration supported can return a different value.
     *
     * @param protocol to read values with
     * @param bus bus to read values from
     * @param index number of the wavelength calibration (zero-based index)
     * @return array of coefficients
     * @throws FeatureException for unknown calibration index or a reading error
     */
    public double[] readWavelengthCalibrationCoefficients(Protocol protocol, Bus bus, int index) throws FeatureException
    {
        synchronized(synchObject)
        {
            //checking to make sure the index is in a valid range
            if (index < 0 || index >= getNumberOfWavelengthCalibrations(protocol, bus))
                throw new FeatureException("Invalid wavelength calibration index: " + index);

            //checking for a known protocol interface that has implemented wavelength calibrations
            WavelengthCoefficientProtocolInterface wlCoeff;
            // The count is fetched before the read so the fallback array below can be sized. If
            // the count itself cannot be obtained, the method throws instead of falling back.
            int coeffCount;

            try
            {
                wlCoeff = lookupProtocolImpl(protocol, WavelengthCoefficientProtocolInterface.class);
                coeffCount = wlCoeff.getMaximumWavelengthCoefficientCount(bus, index);
            }
            catch (FeatureProtocolNotFoundException ex)
            {
                throw new FeatureException("Internal error: no protocol for retrieving wavelength calibration coefficients.");
            }
            catch (ProtocolException pe)
            {
                throw new FeatureException("Wavelength calibration protocol unable to determine number of coefficients.");
            }

            // A failed read does not throw. The caller receives the defaults below and cannot tell
            // them from coefficients stored on the device.
            try
            {
                //reading the array of wavelength calibration coefficients
                return wlCoeff.readWavelengthCoefficients(bus, index);
            }
            catch (ProtocolException ex)
            {
                //fall through to the default coefficients below
            }

            //reading failed, so return default coefficients
            double[] retval = new double[coeffCount];
            // Identity defaults: with coeffCount 4 the result is {0.0, 1.0, 0.0, 0.0}, with
            // coeffCount 1 it is {0.0}, and with 0 it is an empty array.
            for (int i=0; i<retval.length; i++)
            {
                //identity polynomial: c1 is 1, all other coefficients are zero
                if (1 == i)
                    retval[i] = 1.0;
                else
                    retval[i] = 0.0;
            }

            return retval;
        }
    }
    
    /**
     * Write wavelength calibration coefficients to the device
     *
     * @param p protocol interface
     * @param r bus to use to communicate with the device
     * @param index number of the wavelength calibration to write to
     * @param coeffs values to write to the device
     * @throws FeatureException for any index out of the supported range, less than zero,
     * or if more coefficients are written to the device than the maximum returned by
     * {@link #getNumberOfWavelengthCoefficients}    
     */
    public void writeWavelengthCalibrationCoefficients(Protocol p, Bus r, int index, double[] coeffs) throws FeatureException
    {
        // The checks and the write share one lock hold, so other methods locking synchObject
        // cannot run between the count check and the write. The nested lock taken in
        // getNumberOfWavelengthCoefficients is reentrant and does not block.
        synchronized(synchObject) {
            //check for correct index range
            if (index < 0 || index >= getNumberOfWavelengthCalibrations(p, r))
                throw new FeatureException("Invalid wavelength calibration index: " + index);

            // Null is rejected before the count query, so no device IO happens for it.
            if (null == coeffs)
                throw new FeatureException("Coefficients array cannot be null");
            
            //write the array of wavelength calibration coefficients
            
            int maxCoeffCount = getNumberOfWavelengthCoefficients(p, r, index);
            // Only an excess is rejected; shorter arrays, including empty ones, are passed
            // through. For example, with a maximum of 4, a length of 5 throws and a length of 3 is
            // written.
            if (coeffs.length > maxCoeffCount)
                throw new FeatureException("Too many coefficients provided.  Can use up to " + maxCoeffCount + ", " +
                                           "got " + coeffs.length);


            // A fresh lookup is done here even though getNumberOfWavelengthCoefficients already
            // resolved the same interface.
            WavelengthCoefficientProtocolInterface wlCoeff;
            try {
                wlCoeff = lookupProtocolImpl(p, WavelengthCoefficientProtocolInterface.class);
            } catch (FeatureProtocolNotFoundException ex) {
                throw new FeatureException("Could not find protocol to write wavelength calibration coefficients to device.");
            }
            
            try {
                wlCoeff.writeWavelengthCoefficients(r, index, coeffs);
            } catch (ProtocolException ex)
            {
                // Only the protocol message is kept. The device contents after a failed write are
                // whatever the protocol left.
                throw new FeatureException("Failed to write calibration coefficients to the device: " + ex.getMessage());
            }
        }
    }
    
    /**
     * Unlike the methods above, this and the description are not synchronized; they return
     * constants or bundle text and touch no device state.
     */
    public FeatureFamily getFeatureFamily()
    {
        return FeatureFamilies.OOI_WAVELENGTH_COEFFICIENTS_FEATURE;
    }

    public String getFeatureDescription()
    {
        return BundleReader.getMessage(WavelengthCoefficientFeatureImpl.class, "TXT_WavelengthCoefficientFeature");
    }

    public FeatureInterface getFeatureInterface(Protocol p, Bus r, DeviceInterfaceHelper deviceInterface)
    {
        // A new adapter is built on every call, bound to the protocol and bus passed in.
        return new OOIWavelengthCoefficientFeatureAdapter(this, p, r, deviceInterface);
    }
}
