/*
 * Abstract base for GPIO features that stores the pin count and reports the GPIO feature family, a
 * localized description and an adapter. Each accessor locks the synchObject passed in by the
 * subclass, so it shares one lock with the hardware access code.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.gpio;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIGPIOFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.baseclasses.FeatureImpl;
import com.ralvadex.omnidriver.common.features.GPIOFeature;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Provides access to General Purpose IO pins
 */
public abstract class GPIOFeatureBase extends FeatureImpl 
	implements GPIOFeature
{

    protected GPIOFeatureBase(Module moduleDescriptor, Object synchObject,
	ProtocolHelper[] neededProtocols, int numberOfBits) 
	{
		// The superclass must be built first; numberOfBits is then set under the shared lock so
		// other threads that lock it see the value.
		super(moduleDescriptor, synchObject, neededProtocols);
			
		synchronized(synchObject) {
			this.numberOfBits = numberOfBits;
		}
	}

	public int getNumberOfGPIO()
	{
		synchronized(synchObject) {
			return numberOfBits;
		}
	}

	  public FeatureFamily getFeatureFamily() {
		  synchronized (synchObject) {
			  return FeatureFamilies.OOI_GPIO_FEATURE;
		  }
	  };    
    
	  public String getFeatureDescription() {
		  synchronized (synchObject) {
			  return BundleReader.getMessage(GPIOFeatureBase.class, "TXT_GPIOFeature"); 
		  }
	  }   
	  
	  public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, 
	  		DeviceInterfaceHelper deviceInterface)
	  {
		  // Builds a new adapter around this feature on every call and takes no lock.
		  return new OOIGPIOFeatureAdapter(this, protocol, bus, deviceInterface);
	  }   	  

    /**
     * Pin states as booleans: false means low, input or normal function, and true means high,
     * output or alternate function.
     */
    public static final boolean BIT_VALUE_LOW = false;
    public static final boolean BIT_VALUE_HIGH = true;
    public static final boolean BIT_DIRECTION_INPUT = false;
    public static final boolean BIT_DIRECTION_OUTPUT = true;
    public static final boolean BIT_FUNCTION_NORMAL = false;
    public static final boolean BIT_FUNCTION_ALT = true;

	/**
	 * Set only in the constructor; GPIOFeatureBaseFPGA sizes its pin caches and mask from it.
	 */
	protected int numberOfBits;
}
