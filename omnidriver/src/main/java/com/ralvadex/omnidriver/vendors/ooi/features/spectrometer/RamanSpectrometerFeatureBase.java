package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.Metadata;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.IDRamanSpectrometerFeatureAdapter;
import com.ralvadex.omnidriver.api.adapters.PrimaryFeatureDescriptor;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.RamanSpectrometerProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.text.DecimalFormat;
import java.util.Properties;

/**
* <P>
* This class uses the RamanSpectrometerProtocolInterface, and
* it is through that protocol interface that all interaction
* is made with the hardware.
* </P>
*
* <P>
* The class globals constitute the <B>protected data object</B>
* for the Raman spectrometer feature. All access to reading or writing
* any of the class globals must be done holding the lock of the
* synchronization object.
* </P>
*
**/
public abstract class RamanSpectrometerFeatureBase extends FeatureImpl implements RamanSpectrometerFeature
{
    /**
    * @param moduleDescriptor descriptor for the module which contains this feature
    * @param synchObject synchronization object for access to this feature
    * @param protocolHelpers list of Protocol helpers
    * @param primary true if the features to which this Feature belongs are the primary Features
    * of the specified module
    **/
    public RamanSpectrometerFeatureBase( Module moduleDescriptor,
                                         java.lang.Object synchObject,
                                         ProtocolHelper []protocolHelpers,
                                         boolean primary)
    {
        // The primary flag is kept only to decide, in getFeatureInterface, whether the adapter
        // carries a PrimaryFeatureDescriptor.
        super( moduleDescriptor, synchObject, protocolHelpers);
        primaryFeature = primary;
    }

    /**
    * <P>This method reads a spectrum from the module. The data returned
    * are a set of intensity values.
    * </P>
    *
    * @param protocol protocol to use to contact the module
    * @param bus bus to use to contact the module
    * @return spectrum intensities
    * @throws FeatureException if anything goes wrong
    **/
    public double[] readSpectrumCounts( Protocol protocol, Bus bus, Metadata metadata) throws FeatureException
    {
        // The lock is held across both the protocol lookup and the bus read, so no other call on
        // the same synchronization object can interleave with this transfer.
        synchronized( synchObject)
        {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try
            {
                ramanProtocolInterface = lookupProtocolImpl( protocol,
                                                                                                 RamanSpectrometerProtocolInterface.class);
            }
            catch ( FeatureProtocolNotFoundException ex)
            {
                throw new FeatureException("Could not find matching protocol implementation to get spectrum");
            }

            try
            {
                return( ramanProtocolInterface.readSpectrum( bus));
            }
            catch ( ProtocolException ex)
            {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

	    /**
     * <P>This method sets the integration time to be used in the module.
     * </P>
     *
     * @param protocol protocol to use to contact the module
     * @param bus bus to use to contact the module
     * @param integrationTimeMicroseconds number of microseconds to
     *   use for the integration time
     * @throws FeatureException if anything goes wrong
     * @throws IllegalArgumentException if the integration time does
     *   not lie within the minimum and maximum integration times
     *   for this feature.
     **/
    public void setIntegrationTime( Protocol protocol, Bus bus, long integrationTimeMicroseconds)
        throws FeatureException
        , IllegalArgumentException
    {
        synchronized( synchObject)
        {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try
            {
                ramanProtocolInterface =
                    lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex)
            {
                throw new FeatureException("Could not find matching protocol implementation to set integration time");
            }

            // The range check is done in whole base units, and the maximum is also checked in
            // microseconds. For example, with base 1000 and maximum 65535000, a request of
            // 65535999 gives 65535 but is rejected. A base of 0, which is the field default, makes
            // these divisions throw ArithmeticException, so a subclass must set it first.
            long iMin = integrationTimeMinimumMicroseconds/integrationTimeBaseMicroseconds;
            long iMax = integrationTimeMaximumMicroseconds/integrationTimeBaseMicroseconds;
            long iTime = integrationTimeMicroseconds/integrationTimeBaseMicroseconds;
            // With base 1000 and minimum 3000, a request of 3500 gives 3 and passes, while 2999
            // gives 2 and is rejected.
            if ( iTime > iMax || iTime < iMin || integrationTimeMicroseconds > integrationTimeMaximumMicroseconds)
                throw new IllegalArgumentException( "Specified integration time is out of range.");
            try
            {
                // The untruncated microsecond value is sent, not the value rounded to base units
                // that was range-checked.
                ramanProtocolInterface.setIntegrationTimeMicroseconds( bus, integrationTimeMicroseconds);
            }
            catch(ProtocolException ex)
            {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

    /**
    * <P>This method requests a spectrum from the spectrometer
    * </P>
    *
    * @param protocol protocol to use to contact the module
    * @param bus bus to use to contact the module
    * @throws FeatureException if anything goes wrong
    **/
    public void writeRequestSpectrum( Protocol protocol, Bus bus) throws FeatureException
    {
        // This only issues the request; no spectrum data is returned here.
        synchronized( synchObject)
        {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try
            {
                ramanProtocolInterface =
                    lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex)
            {
                throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
            }

            try
            {

                    ramanProtocolInterface.requestSpectrum( bus);

            }
            catch(ProtocolException ex)
            {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }
        }
    }

	 /**
     * <P>This method requests a clean spectrum 
     * </P>
     *
     * @param protocol protocol to use to contact the module
     * @param bus bus to use to contact the module
     * @throws FeatureException if anything goes wrong
     **/
    public void writeReqCleanSpectrum( Protocol protocol, Bus bus) throws FeatureException
    {
        // This only issues the request for a clean spectrum; the data is fetched separately by
        // readCleanSpectrum.
        synchronized( synchObject)
        {
            RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
            try
            {
                ramanProtocolInterface =
                    lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
            }
            catch(FeatureProtocolNotFoundException ex)
            {
                throw new FeatureException("Could not find matching protocol implementation to write request spectrum");
            }

   
            try
            {   
                ramanProtocolInterface.requestCleanSpectrum( bus);
            }
            catch(ProtocolException ex)
            {
                throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
            }

        }

    }

    // Transfer Clean spectrum that were previously requested

    public double[] readCleanSpectrum( Protocol protocol, Bus bus) throws FeatureException
    {
    	 synchronized( synchObject)
         {
             RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
             try
             {
                 ramanProtocolInterface =
                     lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
             }
             catch(FeatureProtocolNotFoundException ex)
             {
                 throw new FeatureException("Could not find matching protocol implementation to get spectrum");
             }

             try
             {
                 return( ramanProtocolInterface.readCleanSpectrum( bus));
             }
             catch ( ProtocolException ex)
             {
                 throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
             }
         }
    	
    }



    /**
     * <P>This method enables Verbose mode
     * </P>     	
     * @param protocol protocol to use to contact the module
     * @param bus bus to use to contact the module
      * @param state state
     * @throws FeatureException if anything goes wrong
     **/
      public void setVerbose(Protocol protocol, Bus bus, boolean state) throws FeatureException
      {
      	synchronized(synchObject)
      	{
          	RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
          	try
          	{
              	ramanProtocolInterface =
                  	lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
          	}
          	catch(FeatureProtocolNotFoundException ex)
          	{
              	// Unlike the other methods, a missing protocol is rethrown here as
              	// FeatureProtocolNotFoundException rather than a plain FeatureException.
              	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to control raster");
          	}
          	try
          	{
              	ramanProtocolInterface.setVerbose(bus, state);
          	}
          	catch(ProtocolException ex)
          	{
              	throw new FeatureException("Caught protocol exception: " + ex.getMessage());
          	}
      	}
      }
      

    /**
     * <P>Method mode setting; does nothing in this base class.
     * </P>     	
     * @param protocol protocol to use to contact the module
     * @param bus bus to use to contact the module
      * @param state state
     * @throws FeatureException if anything goes wrong
     **/
      public void setMethod(Protocol protocol, Bus bus, boolean state) throws FeatureException
      {
      	
      }
      
    
    /**
     * <P>This method gets the number of user active libs to be used in a method;
     * this base class always returns 0.
     * </P>
     * 
     *
     * @param protocol protocol to use to contact the module
     * @param bus bus to use to contact the module
     * @throws FeatureException if anything goes wrong
     * @return int containing  number of active libs in a method
     **/
    public int getLibCount(Protocol protocol, Bus bus) 
        throws FeatureException
    {
    	return 0;
    }
  
    //--------------------------------------------------------------------------
    // JSON Format Output
	
    public byte[] readJsonFormat( Protocol protocol, Bus bus) throws FeatureException
    {
    	 // The device's JSON output is returned as raw bytes, with no decoding or parsing at this
    	 // level.
    	 synchronized( synchObject)
         {
             RamanSpectrometerProtocolInterface ramanProtocolInterface = null;
             try
             {
                 ramanProtocolInterface =
                     lookupProtocolImpl(protocol, RamanSpectrometerProtocolInterface.class);
             }
             catch(FeatureProtocolNotFoundException ex)
             {
                 throw new FeatureException("Could not find matching protocol implementation to get spectrum");
             }

             try
             {
                 return( ramanProtocolInterface.readJson( bus));
             }
             catch ( ProtocolException ex)
             {
                 throw new FeatureException("Caught Protocol Exception: " + ex.getMessage());
             }
         }
    }
		
    /**
     * Like the other limit getters, this reads under the lock because subclasses fill these fields
     * in and all access to them goes through the synchronization object.
     */
    public final long getIntegrationTimeMaximumMicroseconds()
    {
        synchronized( synchObject)
        {
            return( integrationTimeMaximumMicroseconds);
        }
    }

    public final long getIntegrationTimeMinimumMicroseconds()
    {
        synchronized( synchObject)
        {
            return( integrationTimeMinimumMicroseconds);
        }
    }

    /**
     * The base is the unit, in microseconds, in which setIntegrationTime compares requested times
     * against the limits.
     */
    protected final long getIntegrationTimeBase()
    {
        synchronized( synchObject)
        {
            return( integrationTimeBaseMicroseconds);
        }
    }

    public final long getIntegrationTimeIncrementMicroseconds()
    {
        synchronized( synchObject)
        {
            return( integrationTimeIncrementMicroseconds);
        }
    }

    public final int getMaxIntensityCounts()
    {
        synchronized ( synchObject)
        {
            return( maxIntensityCounts);
        }
    }

    public int getNumberOfPixels()
    {
        synchronized( synchObject)
        {
            return( numberOfPixels);
        }
    }

    public int[] getElectricDarkPixelIndices()
    {
        synchronized( synchObject)
        {
            // This returns the held array itself, not a copy, so callers must not modify it.
            return( electricDarkPixels);
        }
    }

    public FeatureFamily getFeatureFamily()
    {
        synchronized( synchObject)
        {
            return( FeatureFamilies.OOI_RAMAN_SPECTROMETER_FEATURE);
        }
    }

    public FeatureInterface getFeatureInterface( Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface)
    {
        // A primary feature's adapter is tagged with a PrimaryFeatureDescriptor; otherwise the
        // adapter is built without a descriptor.
        if ( true == primaryFeature)
        {
            return( new IDRamanSpectrometerFeatureAdapter( this, protocol, bus, deviceInterface,
                                                        new PrimaryFeatureDescriptor( true)));
        }
        else
            return( new IDRamanSpectrometerFeatureAdapter( this, protocol, bus, deviceInterface));        
    }

    public Properties getModuleProperties( Protocol protocol, Bus bus)
    {
        // Pixel count and maximum counts are always present. The Raman shift range is added only
        // when the shifts can be read.
        Properties retval = new Properties();
        retval.setProperty( BundleReader.getMessage( SpectrometerFeature.class, "TXT_PixelCount"),
                            Integer.toString( getNumberOfPixels()));
        retval.setProperty( BundleReader.getMessage( SpectrometerFeature.class, "TXT_MaximumCounts"),
                            Integer.toString( getMaxIntensityCounts()));
        try
        {
            double[] ramanShifts = readRamanShiftsWavenumbers( protocol, bus);
            DecimalFormat format = new DecimalFormat( "0.00");
            
            // At least two shifts are needed to form a range. The first and last entries are used
            // as they lie in the array, not a computed minimum and maximum. For example, shifts
            // starting at 200.0 and ending at 3200.456 give "200.00-3200.46" followed by the unit
            // text.
            if ( null != ramanShifts && ramanShifts.length > 1)
            {
                retval.setProperty( BundleReader.getMessage( RamanSpectrometerFeature.class, "TXT_RamanShiftRange"),
                                    format.format( ramanShifts[0]) + "-" + format.format( ramanShifts[ramanShifts.length - 1])
                                    + " " + BundleReader.getMessage( RamanSpectrometerFeature.class, "TXT_cm1"));
            }
        }
        catch( FeatureException fe)
        {
            // Too bad, we just won't do that one
        }

        return( retval);
    }

    
    /**
     * All limits default to zero until a subclass sets them. The empty dark-pixel array means the
     * getter returns an empty array rather than null unless a subclass replaces it.
     */
    protected int numberOfPixels = 0;
    protected int maxIntensityCounts = 0;
    protected long integrationTimeMinimumMicroseconds = 0;
    protected long integrationTimeMaximumMicroseconds = 0;
    protected long integrationTimeBaseMicroseconds = 0;
    protected long integrationTimeIncrementMicroseconds = 0;
    protected boolean primaryFeature;
    protected int[] electricDarkPixels = new int[0];
    
}
