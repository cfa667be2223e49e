/*
 * Drives a USB-LS-450 plug-in through the USB_LS450_ProtocolInterface implementation that
 * lookupProtocolImpl resolves for the caller's protocol. It covers the LED mode, calibration
 * coefficients kept in numbered EEPROM slots, and saving that information on the device.
 * Coefficients travel as ASCII decimal text, one slot per coefficient type, and getSlot supplies
 * the slot number for both reads and writes. Every method declared here except getFeatureInterface
 * and getSlot runs under the shared synchObject lock, and writeCoefficients calls setCoefficients
 * inside that lock before asking the device to save. The operation methods throw
 * FeatureProtocolNotFoundException when the lookup fails, while initialize logs the failure and
 * returns false.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.plugins;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOI_USB_LS_450_FeatureAdapter;
import com.ralvadex.omnidriver.api.constants.LS450CoefficientTypes;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.api.types.LS450Coefficients;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.exceptions.FeatureProtocolNotFoundException;
import com.ralvadex.omnidriver.common.exceptions.ProtocolException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.continuousstrobe.ContinuousStrobeFeatureImpl_FPGA_16bit;
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.USB_LS450_ProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.logging.Level;

/**
 * An access point to the USB-LS-450 device.
 * 
 */
public class USB_LS_450_FeatureImpl extends PlugInFeatureBase  implements USB_LS_450_Feature {

	/**
	 * Construct the implementation
	 * @param moduleDescriptor
	 * @param synchObject
	 * @param helpers
	 */
	public USB_LS_450_FeatureImpl(Module moduleDescriptor, Object synchObject, ProtocolHelper [] helpers) {
		super (moduleDescriptor, synchObject, helpers);
		
		// The identity fields inherited from PlugInFeatureBase are assigned under the same lock
		// that every other method here takes.
		synchronized (synchObject) {
			// Initialize all of the base class PlugIn info
			plugInName = "USB-LS-450";
			// ID 2 is the same value that getNumberOfPlugIns counts as a USB-LS-450 entry in the
			// provider's identifier array.
			plugInID = 2;
		}
	}
	
	/**
	 * Asks the device to load its LS-450 information. It returns true on success and false after a
	 * SEVERE log entry if either the lookup or the load fails, so callers must check the result
	 * instead of catching an exception.
	 */
	public boolean initialize (Protocol protocol, Bus bus) {

		synchronized (this.synchObject) {
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface;
			try {
				usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
		    	OmniDriverLogger.getLogger().severe("Could not find matching protocol implementation to set POT value");
		    	return false;
			}
	    	
		    try {
			    // Load the LS-450 information correctly
			    usb_LS_450_Protocol_Interface.loadLS450Info(bus);
			} catch (ProtocolException ex) {
				OmniDriverLogger.getLogger().log(Level.SEVERE, "Caught protocol exception: {0}", ex.getMessage());
		    	return false;
		    }
	    	
		    return true;
		}
	}


	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature#setLEDMode
	 */
	public void setLEDMode (Protocol protocol, Bus bus, boolean pulsed) throws FeatureException {

		synchronized (this.synchObject) {
			
			// Only pulsed mode touches the strobe: a 16-bit FPGA continuous-strobe feature sharing
			// this module and lock sets a 100000 microsecond period (10 Hz). Constant mode leaves
			// the strobe period as it was.
			if ( pulsed )
			{
			    //Set the continuous strobe to pulse the LS-450 LED
			    //Setting a 100000 microsecond period
			     ContinuousStrobeFeature continuousStrobe = 
			         new ContinuousStrobeFeatureImpl_FPGA_16bit(this.moduleDescriptor, this.synchObject);
			        
			     continuousStrobe.setContinuousStrobePeriodMicroseconds(protocol, bus, 0, 100000);
			}
			
			// Configure the protocol layer ...
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface = null;
		    try {
		    	usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
		    } catch (FeatureProtocolNotFoundException ex) {
		    	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to set POT value");
		    }
		    
		    try {
		    	// The strobe setup above runs first, so any exception it throws propagates before
		    	// this mode is sent to the device.
		    	usb_LS_450_Protocol_Interface.setLEDMode (bus, pulsed);
		    }
		    catch(ProtocolException ex)
		    {
		    	throw new FeatureException("Caught protocol exception: "+ex.getMessage());
		    }
		}
	}
	
	/* 
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature#readCoefficients
	 */
	public LS450Coefficients readCoefficients (Protocol protocol, Bus bus) throws FeatureException {
		
		synchronized (this.synchObject) {
			
			// Configure the protocol layer ...
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface = null;
		    try {
		    	usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
		    } catch (FeatureProtocolNotFoundException ex) {
		    	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to set POT value");
		    }

			// Initialize the return result
			LS450Coefficients retval = new LS450Coefficients();
	
		    // Slots are read one at a time in the enum's declaration order. The first failure
		    // stops the loop, and the partly filled result is discarded.
		    try {
		    	// Read every coefficient from its EEPROM slot
		    	for ( LS450CoefficientTypes coefficient : LS450CoefficientTypes.values() )
		    	{
		    		byte [] data = usb_LS_450_Protocol_Interface.readLS450EEPROMSlot (bus, getSlot(coefficient));
		    		// The slot bytes are decoded with the platform default charset and parsed as
		    		// decimal text. Malformed text throws NumberFormatException, which is an
		    		// IllegalArgumentException, so it lands in the catch below along with an
		    		// unmapped type from getSlot.
		    		double value = Double.parseDouble(new String(data));            
		    		retval.setCoefficient(coefficient, value);
		    	}
		    }
		    catch(ProtocolException ex)
		    {
		    	throw new FeatureException("Caught protocol exception: "+ex.getMessage());
		    }
		    catch(IllegalArgumentException ex)
		    {
		    	throw new FeatureException("Caught illegal argument exception: "+ex.getMessage());
		    }
		    return retval;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature#readCoefficient
	 */
	public double readCoefficient (Protocol protocol, Bus bus, LS450CoefficientTypes coefficient) throws FeatureException {

		synchronized (this.synchObject) {
			
			// Configure the protocol layer ...
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface = null;
		    try {
		    	usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
		    } catch (FeatureProtocolNotFoundException ex) {
		    	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to set POT value");
		    }
   
		    double retval = 0.0;
		    
		    try {
		    	// Read the requested coefficient from its EEPROM slot
		    	byte [] data = usb_LS_450_Protocol_Interface.readLS450EEPROMSlot (bus, getSlot(coefficient));
		    	// The decoding matches readCoefficients: slot text "0.0125" becomes 0.0125, and
		    	// unparseable text is reported as an illegal-argument FeatureException.
		    	retval = Double.parseDouble(new String(data));
		    }
		    catch(ProtocolException ex)
		    {
		    	throw new FeatureException("Caught protocol exception: "+ex.getMessage());
		    }
		    catch(IllegalArgumentException ex)
		    {
		    	throw new FeatureException("Caught illegal argument exception: "+ex.getMessage());
		    }
			
		    return retval;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature#setCoefficients
	 */
	public void setCoefficients (Protocol protocol, Bus bus, LS450Coefficients coefficients) throws FeatureException {

		synchronized (this.synchObject) {
			
			// Configure the protocol layer ...
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface = null;
		    try {
		    	usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
		    } catch (FeatureProtocolNotFoundException ex) {
		    	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to set POT value");
		    }
			
		    try {
		    	// Write every coefficient to its EEPROM slot
		    	for ( LS450CoefficientTypes coefficient : LS450CoefficientTypes.values() )
		    	{
		    		// Each value is written as its Double.toString text in US-ASCII; for example,
		    		// 1.5 becomes the three bytes of "1.5". Writes follow enum order, so a failure
		    		// partway through leaves the earlier slots already updated on the device.
		    		usb_LS_450_Protocol_Interface.writeLS450EEPROMSlot (bus, getSlot(coefficient), Double.toString(coefficients.getCoefficient(coefficient)).getBytes("US-ASCII")); //$NON-NLS-1$
		    	}
		    }
		    catch(ProtocolException ex)
		    {
		    	throw new FeatureException("Caught protocol exception: "+ex.getMessage());
		    }
		    catch(IllegalArgumentException ex)
		    {
		    	throw new FeatureException("Caught illegal argument exception: "+ex.getMessage());
		    }
		    catch(java.io.UnsupportedEncodingException ex)
		    {
		    	// Every Java platform must support US-ASCII, so this branch exists only to satisfy
		    	// the checked exception declared by getBytes.
		    	throw new FeatureException("Caught unsupported encoding exception: "+ex.getMessage());
		    }
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature#setCoefficient
	 */
	public void setCoefficient (Protocol protocol, Bus bus, LS450CoefficientTypes coefficient, double value) throws FeatureException {

		synchronized (this.synchObject) {
			
			// Configure the protocol layer ...
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface = null;
		    try {
		    	usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
		    } catch (FeatureProtocolNotFoundException ex) {
		    	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to set POT value");
		    }
			
		    try {
		    	// Writes only the single slot that getSlot maps for this type, with the same text
		    	// encoding as setCoefficients; other slots are left untouched.
		    	usb_LS_450_Protocol_Interface.writeLS450EEPROMSlot (bus, getSlot(coefficient), Double.toString(value).getBytes("US-ASCII")); //$NON-NLS-1$
		    }
		    catch(ProtocolException ex)
		    {
		    	throw new FeatureException("Caught protocol exception: "+ex.getMessage());
		    }
		    catch(IllegalArgumentException ex)
		    {
		    	throw new FeatureException("Caught illegal argument exception: "+ex.getMessage());
		    }
		    catch(java.io.UnsupportedEncodingException ex)
		    {
		    	throw new FeatureException("Caught unsupported encoding exception: "+ex.getMessage());
		    }

		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.plugins.USB_LS_450_Feature#writeCoefficients
	 */
	public void writeCoefficients (Protocol protocol, Bus bus, LS450Coefficients coefficients) throws FeatureException {

		// The lock is held across writing the slots and saving them, so no other call synchronized
		// on synchObject can change coefficients in between. The nested setCoefficients re-enters
		// the same monitor.
		synchronized (this.synchObject) {

			// Make sure everything has been synced before it is persisted
			this.setCoefficients(protocol, bus, coefficients);

			// Configure the protocol layer ...
		    USB_LS450_ProtocolInterface usb_LS_450_Protocol_Interface = null;
		    try {
		    	usb_LS_450_Protocol_Interface = lookupProtocolImpl (protocol, USB_LS450_ProtocolInterface.class);
		    } catch (FeatureProtocolNotFoundException ex) {
		    	throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to set POT value");
		    }
			
		    try {
		    	// Per the interface contract, this save step is what keeps the values across a
		    	// power cycle; the slot writes from setCoefficients alone are lost.
		    	usb_LS_450_Protocol_Interface.saveLS450Info(bus);
		    }
		    catch(ProtocolException ex)
		    {
		    	throw new FeatureException("Caught protocol exception: "+ex.getMessage());
		    }
		}
	}

	public FeatureFamily getFeatureFamily() {
		synchronized (this.synchObject) {
			return FeatureFamilies.OOI_USB_LS_450_FEATURE;
		}
	}

	public String getFeatureDescription() {
		synchronized (this.synchObject) {
			return BundleReader.getMessage(USB_LS_450_FeatureImpl.class, "TXT_USB_LS_450_FeatureDescription"); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralvadex.omnidriver.api.FeatureInterfaceProvider#getFeatureInterface
	 */
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		// To utilize the strict type checking available on the public API, wrap all calls to a specific API wrapper
		return new OOI_USB_LS_450_FeatureAdapter(this, protocol, bus, deviceInterface);
	}

	// Maps a coefficient type to its EEPROM slot
	@SuppressWarnings("nls")
	private int getSlot(LS450CoefficientTypes coefficient) throws IllegalArgumentException {
		// Slots run from 1 to 18 in the order of the cases. The temperature slope and intercept
		// take slots 1 and 2, and each probe group takes four consecutive slots: its no-correction
		// value, then 0, 1 and 2. A constant without a case throws IllegalArgumentException, which
		// callers turn into a FeatureException.
		switch(coefficient)
		{
			case TEMPERATURE_CALIBRATION_SLOPE:
				return 1;
			case TEMPERATURE_CALIBRATION_INTERCEPT:
				return 2;
			case O2_PROBE_IO_NO_TEMPERATURE_CORRECTION:
				return 3;
			case O2_PROBE_IO_0:
				return 4;
			case O2_PROBE_IO_1:
				return 5;
			case O2_PROBE_IO_2:
				return 6;
			case O2_PROBE_K_NO_TEMPERATURE_CORRECTION:
				return 7;
			case O2_PROBE_K_0:
				return 8;
			case O2_PROBE_K_1:
				return 9;
			case O2_PROBE_K_2:
				return 10;
			case O2_PROBE_K1_NO_TEMPERATURE_CORRECTION:
				return 11;
			case O2_PROBE_K1_0:
				return 12;
			case O2_PROBE_K1_1:
				return 13;
			case O2_PROBE_K1_2:
				return 14;
			case O2_PROBE_K2_NO_TEMPERATURE_CORRECTION:
				return 15;
			case O2_PROBE_K2_0:
				return 16;
			case O2_PROBE_K2_1:
				return 17;
			case O2_PROBE_K2_2:
				return 18;
			default:
				throw new IllegalArgumentException("Unsupported Type"); //$NON-NLS-1$
		}
   }
}
