package com.ralvadex.uniusb;

import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * 
 * This is the java wrapper around the native methods handling the communications with USB devices.
 *
 */
public class UniUSB implements USBDriver {

	/**
	 * 
	 * Opens the device with the device ID given.
	 * 
	 * @param deviceID
	 * @return
	 * @throws IOException
	 */
	native long NatUSBOpenDevice(long deviceID) throws IOException;
	
	/**
	 * 
	 * Closes the opened device with the device handle.
	 * 
	 * @param deviceHandle
	 */
	native void NatUSBCloseDevice(long deviceHandle);
	
	/**
	 * 
	 * Bulk data in transaction from the USB bus.
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 * @param data
	 * @param numberOfBytes
	 * @return
	 * @throws IOException
	 */
	native int NatUSBBulkIn(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) throws IOException;
	
	/**
	 * 
	 * Bulk data out transaction to the USB bus.
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 * @param data
	 * @param numberOfBytes
	 * @return
	 * @throws IOException
	 */
	native int NatUSBBulkOut(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) throws IOException;
	
	/**
	 * 
	 * Reset the USB pipe
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 */
	native void NatUSBResetPipe(long deviceHandle, int endpointAddress) throws IOException;
	
	/**
	 * 
	 * Aborts the USB pipe.
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 * @throws IOException
	 */
	native void NatUSBAbortPipe(long deviceHandle, int endpointAddress) throws IOException;
	
	/**
	 * 
	 * Handles the case of a clearing a stall on the USB pipe.
	 * 
	 * @param deviceHandle
	 * @param endpointAddress
	 * @throws IOException
	 */
	native void NatUSBClearStall(long deviceHandle, int endpointAddress) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its configuration descriptor.
	 * 
	 * 
	 * @param deviceHandle
	 * @param configNumber
	 * @param configurationDescriptor
	 * @throws IOException
	 */
	native void NatUSBGetConfigurationDescriptor(long deviceHandle, int configNumber, USBConfigurationDescriptor configurationDescriptor) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its device descriptor.
	 * 
	 * @param deviceHandle
	 * @param deviceDescriptor
	 * @throws IOException
	 */
	native void NatUSBGetDeviceDescriptor(long deviceHandle, USBDeviceDescriptor deviceDescriptor) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its interface descriptor.
	 * 
	 * 
	 * @param deviceHandle
	 * @param interfaceDescriptor
	 * @throws IOException
	 */
	native void NatUSBGetInterfaceDescriptor(long deviceHandle, USBInterfaceDescriptor interfaceDescriptor) throws IOException;
	/**
	 * 
	 * Queries the connected USB device for its endpoint descriptor.
	 * 
	 * 
	 * @param deviceHandle
	 * @param pipe
	 * @param endpointDescriptor
	 * @throws IOException
	 */
	native void NatUSBGetEndpointDescriptor(long deviceHandle, int pipe, USBEndpointDescriptor endpointDescriptor) throws IOException;
	
	/**
	 * 
	 * Queries the connected USB device for its string descriptor.
	 * 
	 * @param deviceHandle
	 * @param index The USB descriptor string index.
	 * @return The string corresponding to this descriptor.
	 * @throws IOException
	 */	
	native String NatUSBGetStringDescriptor(long deviceHandle, int index) throws IOException;
	
	/**
	 * 
	 * Searches the USB bus for devices matching the product and vendor ID inputs.
	 * 
	 * @param vid vendorID
	 * @param pid productID
	 */
	native long[] NatUSBGetDeviceIDs(int vid, int pid);
	
	/* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#getDeviceIDs(int, int)
	 */
	public long[] getDeviceIDs(int vid, int pid) {
		long[] ids;
		// Returns an empty array, never null, both when no device matches and when the native call
		// fails or its library is missing, so callers cannot tell these apart.
		try {
			ids = NatUSBGetDeviceIDs(vid, pid);
		}
		catch (Throwable t) {//Catch anything thrown, including errors from the native call
			return new long[0];
		}
		// A null from the native call is treated as no devices.
		if (null == ids) {
			ids = new long[0];
		}
	    return ids;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#openDevice(long)
	 */
	public long openDevice(long deviceID) throws IOException {
		long deviceHandle;
		// If the native open throws, the opened flag is left unchanged and the IOException reaches
		// the caller.
		deviceHandle = NatUSBOpenDevice(deviceID);
		// One flag for the whole instance, not per handle. While any opened handle remains, calls on
		// every handle pass the check, and once all are closed they throw until the next open.
		synchronized (openHandles) {
			openHandles.add(deviceHandle);
			opened = true;
		}
		return deviceHandle;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#closeDevice(long)
	 */
	public void closeDevice(long deviceHandle) {
		// The flag is cleared once no opened handle remains.
		NatUSBCloseDevice(deviceHandle);
		synchronized (openHandles) {
			openHandles.remove(deviceHandle);
			opened = !openHandles.isEmpty();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#bulkIn(long, int, byte[], int)
	 */
	public int bulkIn(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) throws IOException {
		// Rejects use before openDevice or once every opened handle is closed; the handle value
		// itself is not checked.
		if (false == opened) {
			LOG.warning("Trying to access closed device");
			throw new IOException("ERROR: trying to access unopened device.");
		}
		int retval;
		retval = NatUSBBulkIn(deviceHandle, endpointAddress, data, numberOfBytes);
		// Anything but the exact count is an error, including a short read. The count reaches the
		// caller only in the message, e.g. "(10 of 64 bytes)".
		if (retval != numberOfBytes) {
			LOG.warning("Bad read " + numberOfBytes);
		    throw new IOException("Did not read the expected number of bytes (" + retval + " of " + numberOfBytes + " bytes)");
		}
		return retval;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#bulkOut(long, int, byte[], int)
	 */
	public int bulkOut(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes) throws IOException {
		if (false == opened) {
			LOG.warning("Trying to access closed device");
			throw new IOException("ERROR: trying to access unopened device.");
		}
		int retval;
		retval = NatUSBBulkOut(deviceHandle, endpointAddress, data, numberOfBytes);
		// Same rule as bulkIn: a partial write throws instead of returning the smaller count.
		if (retval != numberOfBytes) {
			LOG.warning("Bad write " + numberOfBytes);
		    throw new IOException("Did not write the expected number of bytes (" + retval + " of " + numberOfBytes + " bytes)");
		}
		return retval;
	}
	
	/* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#resetPipe(long, int)
	 */
    public void resetPipe(long deviceHandle, int endpointAddress) throws IOException {
		// Pipe operations check the flag but, unlike bulk transfers, log nothing.
		if (false == opened) {
			throw new IOException("ERROR: trying to access unopened device.");
		}
    	NatUSBResetPipe(deviceHandle, endpointAddress);
    }
	
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#clearStall(long, int)
	 */
    public void clearStall(long deviceHandle, int endpointAddress) throws IOException {
		if (false == opened) {
			throw new IOException("ERROR: trying to access unopened device.");
		}
    	NatUSBClearStall(deviceHandle, endpointAddress);
    }
    
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#abortPipe(long, int)
	 */
    public void abortPipe(long deviceHandle, int endpointAddress) throws IOException {
		if (false == opened) {
			throw new IOException("ERROR: trying to access unopened device.");
		}
	    NatUSBAbortPipe(deviceHandle, endpointAddress);
    }
    
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#getUSBConfigurationDescriptor(long, int)
	 */
    public USBConfigurationDescriptor getUSBConfigurationDescriptor(long deviceHandle, int configNumber) throws IOException {
    	// Descriptor queries do not check the opened flag. A fresh zeroed object is made on every
    	// call, so returned descriptors are never shared between calls.
    	USBConfigurationDescriptor configurationDescriptor = new USBConfigurationDescriptor();
    	NatUSBGetConfigurationDescriptor(deviceHandle, configNumber, configurationDescriptor);
    	return configurationDescriptor;
    }
    
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#getUSBDeviceDescriptor(long)
	 */
    public USBDeviceDescriptor getUSBDeviceDescriptor(long deviceHandle) throws IOException {
    	USBDeviceDescriptor deviceDescriptor = new USBDeviceDescriptor();
    	NatUSBGetDeviceDescriptor(deviceHandle, deviceDescriptor);
    	return deviceDescriptor;
    }
    
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#getUSBEndpointDescriptor(long, int)
	 */
    public USBEndpointDescriptor getUSBEndpointDescriptor(long deviceHandle, int pipe) throws IOException {
    	USBEndpointDescriptor endpointDescriptor = new USBEndpointDescriptor();
    	NatUSBGetEndpointDescriptor(deviceHandle, pipe, endpointDescriptor);
    	return endpointDescriptor;
    }
    
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#getUSBInterfaceDescriptor(long)
	 */
    public USBInterfaceDescriptor getUSBInterfaceDescriptor(long deviceHandle) throws IOException {
    	USBInterfaceDescriptor interfaceDescriptor = new USBInterfaceDescriptor();
    	NatUSBGetInterfaceDescriptor(deviceHandle, interfaceDescriptor);
    	return interfaceDescriptor;
    }
    
    /* (non-Javadoc)
	 * @see com.ralvadex.uniusb.USBDriver#getUSBStringDescriptor(long, int)
	 */
    public String getUSBStringDescriptor(long deviceHandle, int index) throws IOException {
    	// Returned exactly as the native call gives it, with no null or empty check.
    	return NatUSBGetStringDescriptor(deviceHandle, index);
    	
    }
    
	private boolean opened = false;
	private final Set<Long> openHandles = new HashSet<Long>();
	private static final Logger LOG;
	static {
		// Suffix order is the search order. The first library that loads wins, and later ones are
		// never tried.
		String [] suffixes = OSInformation.getNativeSuffixOrder();
		String basename = "NatUSB";
		
		// Try each platform suffix in order until one native library loads
		boolean success=false;
		for (int i=0; i<suffixes.length&&false==success; i++) {
			// Any Throwable, including UnsatisfiedLinkError, just moves on to the next suffix.
			try {
				System.loadLibrary(basename + suffixes[i]);
				success=true;
			}
			catch (Throwable t) { }
		}
		// With no library loaded, the static initializer throws, so the class fails to initialise
		// and every later use of UniUSB fails too. An empty suffix array also ends up here.
		if (false==success) {
			String attempts = new String();
			for (int i=0; i<suffixes.length; i++) {
				// With suffixes s1 and s2, the list reads " NatUSBs1, NatUSBs2".
				attempts += " "+ basename + suffixes[i];
				if (i+1<suffixes.length) {attempts+=",";}
			}
			throw new RuntimeException("Failed to load any native library for USB.  Tried base filenames:"+attempts);
		}
		// LOG is final and is assigned only after loading succeeds; the throw above means no
		// normal path leaves it unset.
		LOG = Logger.getLogger(UniUSB.class.getName());
	}
}
