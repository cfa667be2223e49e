/*
 * Reads and writes a device serial number and reports its maximum length. It does this through the
 * SerialNumberProtocolInterface implementation matched to the caller's protocol. Each device call
 * holds synchObject across both the lookup and the bus access. A failed lookup throws
 * FeatureProtocolNotFoundException. Protocol failures become FeatureException, except in the
 * length query. getModuleProperties exports the serial number as a single property by calling
 * readSerialNumber, so a subclass that overrides readSerialNumber changes that output too.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.serialnumber;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISerialNumberFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.SerialNumberProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Properties;

public class SerialNumberImpl extends FeatureImpl implements SerialNumberFeature
{
 	/*=============================================================+
  | CONSTRUCTORS                                                 |
  +=============================================================*/
	
 /**
  * Constructor
  * 
  * @param synch synchObject
  * @param protocolHelpers A set of supported protocols and bridges
  */
  public SerialNumberImpl(
      Module moduleDescriptor, 
      Object synch,
      ProtocolHelper[] protocolHelpers)
    {
        // FeatureImpl keeps the descriptor, the lock object and the protocol helpers. This class
        // stores no extra state.
        super(moduleDescriptor, synch, protocolHelpers);
    }

 	/*=============================================================+
  | UNIQUE FEATURE METHODS                                       |
  +=============================================================*/

  /**
   * Get maximum supported serial number length; 0 if the protocol fails.
   *
   * @see SerialNumberFeature#getMaximumSerialNumberLengthBytes(Protocol, Bus)
   */  
  @Override
   public int getMaximumSerialNumberLengthBytes(Protocol protocolHelper,
      Bus bus) throws FeatureException 
    {
    	SerialNumberProtocolInterface serialNumber = null;

      synchronized (synchObject) {
            // Get the correct protocol interface
            try {
                // The lookup picks, among the constructor's helpers, the
                // SerialNumberProtocolInterface implementation that matches protocolHelper.
                serialNumber = lookupProtocolImpl(protocolHelper,
                                    SerialNumberProtocolInterface.class);
            }
            catch (FeatureProtocolNotFoundException fpnfe) {
                // Even in this method, a failed lookup is still thrown, unlike a failed length
                // query, which is absorbed below.
                throw new FeatureProtocolNotFoundException( 
                    "Could not find matching protocol implementation for serial number feature");
            }

            try {
                // Returning from inside the synchronized block releases synchObject as the method
                // exits.
                return serialNumber.getMaximumSerialNumberLengthBytes(bus);
                
            }
            catch (ProtocolException ex) 
            {
                // The ProtocolException is swallowed here, so a caller cannot tell a failed query
                // from a genuine result of 0.
                return 0;
            }
      }
    }

  /**
   * Read the serial number
   *
   * @see SerialNumberFeature#readSerialNumber(Protocol, Bus)
   */
  @Override
    public String readSerialNumber(Protocol protocolHelper, Bus bus) 
    	throws FeatureException
    {
    	SerialNumberProtocolInterface bridge = null;
      String sNumber;

      synchronized (synchObject) {
            // Get the correct protocol interface
            try
            {
                // The helper is looked up again on every call and is not cached, so each call
                // follows the protocolHelper it is given.
                bridge = lookupProtocolImpl (protocolHelper,
                    SerialNumberProtocolInterface.class);
            }
            catch (
                FeatureProtocolNotFoundException fpnfe
            )
            {
                    // The original lookup exception is replaced by a new one of the same type with
                    // a serial-number message.
                    throw new FeatureProtocolNotFoundException( 
                            "Could not find matching protocol implementation for serial number feature");
            }

            try
            {
                // sNumber is definitely assigned here, because every other path out of this try
                // throws.
                sNumber = bridge.readSerialNumber(bus);

            }
            catch (ProtocolException exception)
            {
                // Only the message text of the protocol exception is carried into the
                // FeatureException.
                throw new FeatureException ("Caught protocol exception: " + exception.getMessage());
            }

      }

      // The string is returned after the lock is released. It comes back exactly as the protocol
      // produced it, and this method adds no null check.
      return sNumber;

    }

  /**
   * Write the serial number
   *
   * @see SerialNumberFeature#writeSerialNumber(Protocol, Bus, String)
   */  
  @Override
  public void writeSerialNumber(Protocol protocolHelper, Bus bus,
      String serialNumber) throws FeatureException {
      SerialNumberProtocolInterface snProtocol = null;

      synchronized (synchObject) {
            // Get the correct protocol interface
            try
            {
                // Same lookup as in readSerialNumber. Writing and reading share one lock, so a
                // read never interleaves with a write.
                snProtocol = lookupProtocolImpl (protocolHelper,
                    SerialNumberProtocolInterface.class);
            }
            catch (
                FeatureProtocolNotFoundException fpnfe
            )
            {
                    throw new FeatureProtocolNotFoundException( 
                            "Could not find matching protocol implementation for serial number feature");
            }

            try
            {
                // The string is passed on as given. This method does not compare its length with
                // getMaximumSerialNumberLengthBytes.
                snProtocol.writeSerialNumber(bus, serialNumber);

            }
            catch (ProtocolException exception)
            {
                // Only the message text is kept. The method throws before returning, so callers
                // can treat a normal return as a successful write.
                throw new FeatureException ("Caught protocol exception: " + exception.getMessage());
            }
      }
    }

    /**
     * Exports this feature as <code>Properties</code>.
     * 
     * @return a <code>Properties</code> describing
     * this feature, empty if the serial number cannot be read.
     */  
    @Override
    public Properties getModuleProperties(Protocol protocolHelper, Bus bus)  
    {
        try {
            // This is a virtual call, so an overriding readSerialNumber supplies the value here.
            String serialNumber = readSerialNumber(protocolHelper, bus);
            Properties props = new Properties();
            // The property name comes from the resource bundle tied to this class, so consumers
            // must use that same bundle key.
            String key = BundleReader.getMessage(SerialNumberImpl.class, "TXT_SerialNumberProperty");
            // A null serial number would make setProperty throw NullPointerException, which the
            // FeatureException catch does not handle.
            props.setProperty(key, serialNumber);
            return props;
        } catch (FeatureException fe) {return new Properties();}
    }

    /**
     * Returns the feature family of this feature
     */
  @Override
    public FeatureFamily getFeatureFamily (
  		) 
  	{
        synchronized (synchObject) {
            // The lock makes this call wait while another thread holds synchObject, even though
            // the result is a constant.
            return FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE;
        }
    }
  	
    /**
     * Returns a description of this feature
     */
  @Override
    public String getFeatureDescription() 
  {
    synchronized (synchObject) {
        // The description is read from the bundle associated with FeatureFamilies, not from this
        // class's own bundle.
        return BundleReader.getMessage(FeatureFamilies.class, "TXT_Serial_Number_Feature_Description");
    }
  }

  @Override
    public FeatureInterface getFeatureInterface(Protocol protocolHelper, Bus bus,
      DeviceInterfaceHelper deviceInterface)
    {
        // A new adapter is built on each call, bound to this feature and to the given protocol,
        // bus and device interface.
        return new OOISerialNumberFeatureAdapter(this,protocolHelper,bus, deviceInterface);
    }
}
