package com.ralvadex.omnidriver.vendors.ooi.features.straylight;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIStrayLightFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.StrayLightCoefficientProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Stray light coefficients with a single calibration, index 0. Every operation checks the index,
 * looks up the protocol helper and delegates to the device, all under synchObject.
 */
public class StrayLightFeatureImpl extends FeatureImpl implements StrayLightCoefficientFeature
{
    public StrayLightFeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelpers)
    {
        super(moduleDescriptor, synchObject, protocolHelpers);
    }

    /**
     * returns number of stray light calibrations, which is always 1.
     * @param protocol
     * @param bus
     * @return 
     * @throws FeatureException
     */
    @Override
    public int getNumberOfStrayLightCalibrations(Protocol protocol, Bus bus) throws FeatureException {
        // only one stray light calibration is supported
        return 1;
    }

    /**
     * returns the number of stray light coefficients for a given
     *  straylight calibration.
     * @param protocol
     * @param bus
     * @param calibrationIndex specifies the stray light coefficient calibration.
     * @return number of light coefficients derived from the device.
     * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException
     */
    @Override
    public int getNumberOfStrayLightCoefficients(Protocol protocol, Bus bus, int calibrationIndex) throws FeatureException
    {
        // The index check, the protocol lookup and the device query run as one step under the
        // lock. Only index 0 passes the check. Negative values or values of 1 and above throw
        // before the device is contacted.
        synchronized( synchObject )
        {
            // validate
            if( calibrationIndex < 0 || calibrationIndex >= getNumberOfStrayLightCalibrations(protocol, bus))
                throw new FeatureException( "Invalid calibration index: " + calibrationIndex );

            // get the protocol
            StrayLightCoefficientProtocolInterface strayLightProtocol = null;
            try
            {
                strayLightProtocol = lookupProtocolImpl(protocol, StrayLightCoefficientProtocolInterface.class);
            }
            catch( FeatureProtocolNotFoundException ex ) {
                // The original lookup exception is not chained, only this fixed message is kept.
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for stray light coefficients feature");
            }

            // The value reported is the protocol's maximum coefficient count for the calibration.
            try
            {
                // query the device for the number of stray light coefficients
                return strayLightProtocol.getMaximumStrayLightCoefficientCount(bus, calibrationIndex);
            }
            catch( ProtocolException ex )
            {
                // Only the ProtocolException message survives the conversion.
                throw new FeatureException( "Caught protocol exception: " + ex.getMessage() );
            }
        }  // synchronized block
    }

    /**
     * Gets the desired stray light calibration.
     * @param protocol
     * @param bus
     * @param calibrationIndex
     * @return
     * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException
     */
    @Override
    public double[] readStrayLightCoefficients( Protocol protocol, Bus bus,int calibrationIndex) 
		throws FeatureException
    {
        // Same check-lookup-query sequence as the count query, and only index 0 is accepted.
        synchronized( synchObject )
        {                     
            // validate
            if( calibrationIndex < 0 || calibrationIndex >= getNumberOfStrayLightCalibrations(protocol, bus))
                throw new FeatureException( "Invalid calibration index: " + calibrationIndex );            

             // get the protocol
            StrayLightCoefficientProtocolInterface strayLightProtocol = null;
            try
            {
                strayLightProtocol = lookupProtocolImpl(protocol, StrayLightCoefficientProtocolInterface.class);
            }
            catch( FeatureProtocolNotFoundException ex ) {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for stray light coefficients feature");
            }
                        
            // The array is returned as the protocol gives it, with no length check against
            // getNumberOfStrayLightCoefficients.
            try
            {
                 // query the device
                return   strayLightProtocol.readStrayLightCoefficients( bus, calibrationIndex );
               
            }
            catch( ProtocolException ex )
            {
                throw new FeatureException( "Caught protocol exception: " + ex.getMessage() );
            }            
        }  // synchronized block
    }


    /**
     * writes the specified strayLight coefficients for the given calibration index.
     * @param protocol
     * @param bus
     * @param calibrationIndex specifies the stray light coefficient calibration
     * @param strayLightCoefficients
     * @throws com.ralvadex.omnidriver.common.exceptions.FeatureException
     */
    @Override
    public void writeStrayLightCoefficients( Protocol protocol, 
                                             Bus bus, 
                                             int calibrationIndex,
                                             double[] strayLightCoefficients )
        throws FeatureException
    {
        // Only the index is validated. The coefficient array, including null or its length, is
        // handed to the protocol unchecked.
        synchronized( synchObject )
        {

            // validate
            if( calibrationIndex < 0 || calibrationIndex >= getNumberOfStrayLightCalibrations(protocol, bus))
            {
                throw new FeatureException( "Invalid calibration index: " + calibrationIndex );
            }

            // get the protocol
            StrayLightCoefficientProtocolInterface strayLightProtocol = null;
            try
            {
                strayLightProtocol = lookupProtocolImpl(protocol, StrayLightCoefficientProtocolInterface.class);
            }
            catch( FeatureProtocolNotFoundException ex )
            {
                throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation for stray light coefficients feature");
            }

            try
            {
                // change the device
                strayLightProtocol.writeStrayLightCoefficients( bus, calibrationIndex, strayLightCoefficients );

            }
            catch( ProtocolException ex )
            {
                throw new FeatureException( "Caught protocol exception: " + ex.getMessage() );
            }
        }
    }


    /**
     * returns the Stray Light Coefficient Feature Family
     * @return
     */
    @Override
    public FeatureFamily getFeatureFamily() {
        synchronized( synchObject ) {
            return FeatureFamilies.OOI_STRAY_LIGHT_COEFFICIENT_FEATURE;
        }
    }

    /**
     * returns the description of the stray light coefficient feature.
     * @return
     */
    @Override
    public String getFeatureDescription() {
        synchronized( synchObject )
        {
            final String text = "TXT_Stray_Light_Feature_Description";
            // The key is resolved against FeatureFamilies.class, not this class, so the text comes
            // from that class's bundle.
            return BundleReader.getMessage(FeatureFamilies.class, text);
        }
    }
    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        // Each call creates a new adapter bound to the given protocol and bus.
        return new OOIStrayLightFeatureAdapter( this, protocol, bus, deviceInterface );
    }





}
