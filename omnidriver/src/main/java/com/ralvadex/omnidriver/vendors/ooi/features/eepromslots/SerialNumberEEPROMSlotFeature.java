package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOISerialNumberFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Properties;

/**
 * Serial number kept as a null-terminated character string in EEPROM slot 0; reads and writes lock
 * on the shared synchObject so they do not interleave with other access to the same hardware.
 */
public class SerialNumberEEPROMSlotFeature extends EEPROMSlotFeatureBase 
        implements SerialNumberFeature, FeatureInterfaceProvider {
    
    public SerialNumberEEPROMSlotFeature(Module moduleDescriptor,  
            Object synchObject, ProtocolHelper[] helpers) {
        super(moduleDescriptor, synchObject, helpers);
    }
    
    /**
     * Returns the maximum number of characters which can be stored in 
     * the EEPROM which hold the serial number.
     */
    public int getMaximumSerialNumberLengthBytes( Protocol protocol, Bus bus )
        throws FeatureException {
        
        // The limit is whatever length the base class reports for an EEPROM slot. Slot 0 is the
        // one readSerialNumber and writeSerialNumber use.
        return getMaximumEEPROMSlotLength(protocol, bus);
    }
    
    /**
     * Reads the serial number from the spectrometer.
     *
     * @param protocol the connection to the spectrometer
     * @param bus the specific bus to access on the spectrometer
     *
     * @return the string containing the serial number.
     *         An empty string is returned if the serial number is not supported
     *         or it has not been stored in the spectrometer.
     *
     * @exception FeatureException if errors occur in reading the serial number
     */
    public String readSerialNumber( Protocol protocol, Bus bus ) throws FeatureException {
        synchronized ( synchObject ) {
            // Slot 0 holds the serial number. writeSerialNumber writes to the same slot.
            byte rawBytes[] = readEEPROMSlot(protocol, bus, 0);
            // Each byte becomes one char by a direct cast, with no charset decoding. If the first
            // byte is zero, the result is the empty string.
            String retval = "";
            // raw bytes consist of a string terminated by a null character
            // and possibly other garbage that we ignore
            for ( int i = 0 ; i < rawBytes.length && 0 != rawBytes[i] ; i++ )
                retval = retval + ((char)rawBytes[i]);
            
            return retval;
        }
    }
    

    /**
     *  Writes the serial number to the spectrometer.
     *
     *  @param serialNumber serial number to write to the spectrometer
     *  @exception FeatureException if errors occur in writing the serial number to the spectrometer
     */
    public void writeSerialNumber( Protocol protocol, Bus bus, String serialNumber ) throws FeatureException {
        synchronized ( synchObject ) {
            // Slot 0 must stay in step with readSerialNumber, which stops at the first zero byte.
            writeEEPROMSlot(protocol, bus, 0, serialNumber);
        }
    }

    
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, 
            DeviceInterfaceHelper deviceInterface) {
        return new OOISerialNumberFeatureAdapter(this, protocol, bus, deviceInterface);
    }

    
    /**
     *  Retrieves the module's property associated with this feature.
     *
     *  @return a Properties object populated with the either the serial
     * number if it was successfully read or an empty properties object
     * if the EEPROM slot could not be read
     */
    public Properties getModuleProperties( Protocol protocol, Bus bus ) {
        // A read failure yields an empty Properties with no key at all. A blank serial number
        // yields the key mapped to "". Callers can tell the two cases apart only by checking for
        // the key.
        try {
            String serialNumber = readSerialNumber(protocol, bus);
            Properties props = new Properties();
            String key = BundleReader.getMessage(
                SerialNumberEEPROMSlotFeature.class, "TXT_SerialNumberProperty");        
            props.setProperty(key, serialNumber);
            return props;
        } catch (FeatureException fe) {
            return new Properties();
        }
    }
    
    
    // FeatureInterface methods.
    
    /**
     *   Retrieves the family id associated with this feature.
     *
     *   @return a FeatureFamily descriptor uniquely identifying this
     *   feature.
     */
    public FeatureFamily getFeatureFamily() {
        synchronized ( synchObject ) {
            // The value is a constant. The lock only orders this call with other users of
            // synchObject.
            return FeatureFamilies.OOI_SERIAL_NUMBER_FEATURE;
        }
    }

    
    /**
     *   Retrieves a description of the feature.  This description should
     *   have more details than getModuleName()
     *
     *   @return a human readable description of this feature.
     */
    public String getFeatureDescription() {
        synchronized ( synchObject ) {
            return BundleReader.getMessage(SerialNumberEEPROMSlotFeature.class, 
                "TXT_SerialNumberEEPROMSlotFeature");
        }
    }
}
