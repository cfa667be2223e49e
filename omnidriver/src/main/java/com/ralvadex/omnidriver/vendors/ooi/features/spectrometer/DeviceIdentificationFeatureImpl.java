/*
 * Exposes a spectrometer's identification settings (vendor and product IDs, their original values,
 * manufacturer and device strings, and a detector value). Each get or set goes through the
 * DeviceIdentificationProtocolInterface implementation that matches the caller's protocol
 * descriptor. Every accessor locks the shared synchObject, looks that protocol up again, and turns
 * a ProtocolException into a FeatureException that carries only its message. initialize first asks
 * whether the device reports recovery mode; if it does not, it reads every value once into fields
 * and marks each stored value with a valid flag. getFeatureInterface hands out an adapter over
 * this object, and getFeatureDescription reads its text from a resource bundle.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIDeviceIdentificationFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.DeviceIdentificationProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

/**
 * Device Identification Feature Implementation.  
 * <p>
 * The Device Identification Feature provides access to a spectrometer's
 * Vendor ID (VID), Product ID (PID), Device String and Manufacturer String.  
 * It can be used to change any or all of these settings.
 * <p>
 * The initialize() method returns false if the spectrometer is in recovery mode;
 * otherwise it reads and caches the identification values.
 */
public class DeviceIdentificationFeatureImpl extends FeatureImpl implements DeviceIdentificationFeature {

	/**
	 * The Original VID.
	 */
	private short originalVID;

	/**
	 * The Original VID Valid flag.
	 */
	private boolean originalVIDValid = false;

	/**
	 * The Original PID.
	 */
	private short originalPID;

	/**
	 * The Original PID Valid flag.
	 */
	private boolean originalPIDValid = false;

	/**
	 * The Original Manufacturer String.
	 */
	private String originalManufacturerString;

	/**
	 * The Original Manufacturer String Valid flag.
	 */
	private boolean originalManufacturerStringValid = false;

	/**
	 * The Original Device String.
	 */
	private String originalDeviceString;

	/**
	 * The Original Device String Valid flag.
	 */
	private boolean originalDeviceStringValid = false;

	/**
	 * The VID.
	 */
	private short vid;

	/**
	 * The VID Valid flag.
	 */
	private boolean vidValid = false;

	/**
	 * The PID.
	 */
	private short pid;

	/**
	 * The PID Valid flag.
	 */
	private boolean pidValid = false;

	/**
	 * The Device String.
	 */
	private String deviceString;

	/**
	 * The Device String Valid flag.
	 */
	private boolean deviceStringValid = false;

	/**
	 * The Manufacturer String.
	 */
	private String manufacturerString;

	/**
	 * The Manufacturer String Valid flag.
	 */
	private boolean manufacturerStringValid = false;


	/**
	 * The Detector Type.
	 */
	private int detectorType = 0;


	/**
	 * Creates a new Device Identification Feature Implementation
	 * @param module - The Module Descriptor.
	 * @param synchObject - The Synchronization Object.
	 * @param protocolHelpers - The Array of Protocol Helpers.
	 */
	public DeviceIdentificationFeatureImpl(Module module, Object synchObject, ProtocolHelper[] protocolHelpers) {
		// Passes the module, lock object and protocol helpers to FeatureImpl, which provides the
		// synchObject monitor and the lookupProtocolImpl search used by every method below.
		super(module, synchObject, protocolHelpers);
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#isRecoveryMode(Protocol, Bus)
	 */
	@Override
	public boolean isRecoveryMode(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		boolean retval;
		// The lock is held across both the protocol lookup and the device exchange, so another
		// thread using the same lock object cannot interleave its own exchange between them.
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				// The lookup is repeated on every call rather than kept in a field, so each call
				// can pass a different protocol descriptor and still find its matching
				// implementation.
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				// The caught exception is replaced by a new one with a fixed message, so its
				// original message and cause do not reach the caller.
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				int typeValue = protocol.getRecoveryMode(busDescriptor);
				// Only a reported value of exactly 1 counts as recovery mode; 0, 2, -1 or any
				// other value yields false.
				retval = (1 == typeValue);
			} catch (ProtocolException ex) {
				// Only the text of the ProtocolException is kept; its type and stack trace are not
				// attached to the FeatureException.
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getOriginalVID(Protocol, Bus)
	 */
	@Override
	public short getOriginalVID(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		short retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Reads the value from the device on each call; the originalVID field filled by
				// initialize is neither consulted nor updated here.
				retval = protocol.getOriginalVID(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getOriginalPID(Protocol, Bus)
	 */
	@Override
	public short getOriginalPID(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		short retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// The short comes back exactly as the protocol gives it; an ID with the top bit
				// set, such as 0x8000, appears as -32768, so mask with 0xFFFF to show it as an
				// unsigned number.
				retval = protocol.getOriginalPID(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getOriginalManufacturerString(Protocol, Bus)
	 */
	@Override
	public String getOriginalManufacturerString(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		String retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Returned as the protocol produced it, with no trimming or null check in this
				// method.
				retval = protocol.getOriginalManufacturerString(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getOriginalDeviceString(Protocol, Bus)
	 */
	@Override
	public String getOriginalDeviceString(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		String retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Like the other original-value getters, this goes to the device every time
				// instead of returning the originalDeviceString field.
				retval = protocol.getOriginalDeviceString(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getVID(Protocol, Bus)
	 */
	@Override
	public short getVID(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		short retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Reads the device rather than the vid field, which only initialize assigns, so a
				// later setVID is not reflected in that field.
				retval = protocol.getVID(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getPID(Protocol, Bus)
	 */
	@Override
	public short getPID(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		short retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Same read-through pattern as getPID's original counterpart; the pid field is
				// assigned only by initialize.
				retval = protocol.getPID(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#setVID(Protocol, Bus, short)
	 */
	@Override
	public void setVID(Protocol protocolDescriptor, Bus busDescriptor, short value) throws FeatureException {
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// The value is handed to the protocol unchanged, with no range check in this
				// method, and the cached vid and vidValid fields are left as they were.
				protocol.setVID(busDescriptor, value);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#setPID(Protocol, Bus, short)
	 */
	@Override
	public void setPID(Protocol protocolDescriptor, Bus busDescriptor, short value) throws FeatureException {
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Writing the PID leaves pid and pidValid untouched; calling initialize again
				// rereads every cached value from the device.
				protocol.setPID(busDescriptor, value);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getManufacturerString(Protocol, Bus)
	 */
	@Override
	public String getManufacturerString(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		String retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// The manufacturer string is read fresh from the device; the manufacturerString
				// field is not refreshed by this call.
				retval = protocol.getManufacturerString(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getDeviceString(Protocol, Bus)
	 */
	@Override
	public String getDeviceString(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		String retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Returned without any null check in this method, so a null from the protocol
				// reaches the caller as null.
				retval = protocol.getDeviceString(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#setManufacturerString(Protocol, Bus, String)
	 */
	@Override
	public void setManufacturerString(Protocol protocolDescriptor, Bus busDescriptor, String value) throws FeatureException {
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// The string goes to the protocol with no null or length check in this method, and
				// the cached manufacturerString stays as initialize left it.
				protocol.setManufacturerString(busDescriptor, value);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#getDetectorState(Protocol, Bus)
	 */
	@Override
	public int getDetectorState(Protocol protocolDescriptor, Bus busDescriptor) throws FeatureException {
		int retval;
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// getDetectorState maps onto the protocol's getDetectorType; the names differ but
				// the integer is passed through unchanged.
				retval = protocol.getDetectorType(busDescriptor);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
		return retval;
	}


	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#setDetectorState(Protocol, Bus, int)
	 */
	@Override
	public void setDetectorState(Protocol protocolDescriptor, Bus busDescriptor, int value) throws FeatureException {
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// Paired with getDetectorState: the value goes to the protocol's setDetectorType
				// as given, and the detectorType field is not updated.
				protocol.setDetectorType(busDescriptor, value);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}


	/* (non-Javadoc)
	 * @see com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.DeviceIdentificationFeature#setDeviceString(Protocol, Bus, String)
	 */
	@Override
	public void setDeviceString(Protocol protocolDescriptor, Bus busDescriptor, String value) throws FeatureException {
		synchronized (synchObject) {
			DeviceIdentificationProtocolInterface protocol = null;
			try {
				protocol = lookupProtocolImpl(protocolDescriptor, DeviceIdentificationProtocolInterface.class);
			} catch (FeatureProtocolNotFoundException ex) {
				throw new FeatureProtocolNotFoundException("Could not find matching protocol implementation to access device identification");
			}
			try {
				// The device string is written as given; deviceString and deviceStringValid are
				// only changed by initialize.
				protocol.setDeviceString(busDescriptor, value);
			} catch (ProtocolException ex) {
				throw new FeatureException("Caught protocol exception: " + ex.getMessage());
			}
		}
	}


	/**
	 * Returns false only when the device reports recovery mode; otherwise it tries to cache every
	 * identification value and returns true.
	 */
	@Override
	public boolean initialize(Protocol interfaceDescriptor, Bus busDescriptor) {
		// The lock is held for the whole sequence. The getters lock synchObject again, which
		// Java's reentrant monitors allow, so all reads run as one series that no other holder of
		// this lock can interrupt.
		synchronized (synchObject) {
			try {
				// Recovery mode is checked before any read, so in that mode nothing is fetched and
				// every valid flag keeps its previous value, which is false if initialize never
				// succeeded.
				boolean recoveryMode = isRecoveryMode(interfaceDescriptor, busDescriptor);
				if (recoveryMode) {
					// return false if in recovery mode
					return false;
				}
				// Each value is stored before its flag is set. If a later read throws, the catch
				// below clears every flag, so a partly finished run leaves no value marked valid.
				this.originalVID = getOriginalVID(interfaceDescriptor, busDescriptor);
				originalVIDValid = true;
				this.originalPID = getOriginalPID(interfaceDescriptor, busDescriptor);
				originalPIDValid = true;
				this.originalManufacturerString = getOriginalManufacturerString(interfaceDescriptor, busDescriptor);
				originalManufacturerStringValid = true;
				this.originalDeviceString = getOriginalDeviceString(interfaceDescriptor, busDescriptor);
				originalDeviceStringValid = true;
				this.vid = getVID(interfaceDescriptor, busDescriptor);
				vidValid = true;
				this.pid = getPID(interfaceDescriptor, busDescriptor);
				pidValid = true;
				// detectorType has no valid flag and the catch does not reset it, so after a
				// failure it holds whatever was last read, or 0 if it was never read.
				this.detectorType = getDetectorState(interfaceDescriptor, busDescriptor);
				this.manufacturerString = getManufacturerString(interfaceDescriptor, busDescriptor);
				manufacturerStringValid = true;
				this.deviceString = getDeviceString(interfaceDescriptor, busDescriptor);
				deviceStringValid = true;
			} catch (FeatureException fe) {
				// Any FeatureException, including one from the recovery-mode check, lands here and
				// marks all eight cached values invalid, even those already read.
				originalVIDValid = false;
				originalPIDValid = false;
				originalManufacturerStringValid = false;
				originalDeviceStringValid = false;
				vidValid = false;
				pidValid = false;
				manufacturerStringValid = false;
				deviceStringValid = false;
			}
			// Reached both after a full read and after a caught FeatureException, so a true result
			// does not mean the values were cached.
			return true;
		}
	}


	@Override
	public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
		// A new adapter is built on every call, bound to this feature and the given protocol, bus
		// and device interface.
		return new OOIDeviceIdentificationFeatureAdapter(this, protocol, bus, deviceInterface);
	}


	@Override
	public FeatureFamily getFeatureFamily() {
		// Returns the same fixed family constant whatever the device state or whether initialize
		// has run.
		return FeatureFamilies.OOI_DEVICE_IDENTIFICATION_FEATURE;
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralvadex.omnidriver.common.baseclasses.FeatureImpl#getFeatureDescription()
	 */
	@Override
	public String getFeatureDescription() {
		synchronized (synchObject) {
			// The message is looked up through the DeviceIdentificationFeature interface rather
			// than this class, under a fixed key, so the description text lives with the
			// interface's bundle.
			return BundleReader.getMessage(DeviceIdentificationFeature.class, "TXT_DeviceIdentificationFeature");
		}
	}


}
