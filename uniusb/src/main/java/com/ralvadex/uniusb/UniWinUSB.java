/*
 * Wraps a native USB library, loaded once when the class initializes, behind the USBDriver
 * interface. Callers get device IDs for a vendor and product, open one to get a handle, pass that
 * handle to the transfer, pipe and descriptor methods, and close it when done. Each instance
 * records its open handles in a set, and the opened flag is true while that set is non-empty. Bulk
 * transfers and pipe operations check the flag, but descriptor queries do not. A transfer that
 * moves a different byte count than requested raises IOException.
 */
package com.ralvadex.uniusb;

import com.ralvadex.ooiutils.system.OSInformation;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class UniWinUSB implements USBDriver {

	// Load the first native USB library that is available, trying each platform suffix in order
	static {
		String[] suffixes=OSInformation.getNativeSuffixOrder();
		String basename="NatWinUSB";
		boolean success=false;
		// The success test in the loop condition stops at the first library that loads; any
		// Throwable from a missing library is swallowed so the next suffix is tried.
		for(int i=0;i<suffixes.length && false==success;i++) {
			try {
				System.loadLibrary(basename+suffixes[i]);
				success=true;
			} catch(Throwable t) {
			}
		}
		// Throwing from the static initializer makes class initialization fail, which callers see
		// as ExceptionInInitializerError on first use and NoClassDefFoundError afterwards.
		if(false==success) {
			String attempts=new String();
			// With suffixes "_a" and "_b" this builds " NatWinUSB_a, NatWinUSB_b", so commas
			// separate entries but none trails the last.
			for(int i=0;i<suffixes.length;i++) {
				attempts+=" "+basename+suffixes[i];
				if(i+1<suffixes.length)
					attempts+=",";
			}
			throw new RuntimeException("Failed to load any native library for USB.  Tried base filenames:"+attempts);
		}
	}

	/**
	 * These bind to the loaded library; the long handles and IDs are opaque values issued and
	 * interpreted only by native code.
	 */
	native long NatUSBOpenDevice(long deviceID) throws IOException;
	native void NatUSBCloseDevice(long deviceHandle);
	native int NatUSBBulkIn(long deviceHandle,int endpointAddress,byte[] data,int numberOfBytes) throws IOException;
	native int NatUSBBulkOut(long deviceHandle,int endpointAddress, byte[] data, int numberOfBytes) throws IOException;
	native void NatUSBResetPipe(long deviceHandle, int endpointAddress) throws IOException;
	native void NatUSBAbortPipe(long deviceHandle, int endpointAddress) throws IOException;
	native void NatUSBClearStall(long deviceHandle, int endpointAddress) throws IOException;
	native void NatUSBGetConfigurationDescriptor(long deviceHandle, int configNumber,USBConfigurationDescriptor configurationDescriptor) throws IOException;
	native void NatUSBGetDeviceDescriptor(long deviceHandle,USBDeviceDescriptor deviceDescriptor) throws IOException;
	native void NatUSBGetInterfaceDescriptor(long deviceHandle,USBInterfaceDescriptor interfaceDescriptor) throws IOException;
	native void NatUSBGetEndpointDescriptor(long deviceHandle, int pipe,USBEndpointDescriptor endpointDescriptor) throws IOException;
	native String NatUSBGetStringDescriptor(long deviceHandle,int index) throws IOException;
	native long [] NatUSBGetDeviceIDs(int vendorID, int productID);

	/**
	 * Any Throwable from the native lookup, or a null result, becomes an empty array, so callers
	 * can iterate without a null check.
	 */
	public long[] getDeviceIDs(int vendorID,int productID) {
		long[] ids=null;
		try {
			ids=NatUSBGetDeviceIDs(vendorID,productID);
		} catch(Throwable t) {
			return new long[0];
		}
		if(null==ids)
			ids=new long[0];
		return ids;
	}
	
	/**
	 * If the native open throws, the handle is not recorded and the flag keeps its previous value.
	 */
	public long openDevice(long deviceID) throws IOException {
		long deviceHandle=NatUSBOpenDevice(deviceID);
		openHandles.add(deviceHandle);
		opened=true;
		return deviceHandle;
	}

	public void closeDevice(long deviceHandle) {
		// The flag stays set while any handle of this instance remains open.
		NatUSBCloseDevice(deviceHandle);
		// Removing a handle that was never recorded leaves the set unchanged; Long boxing makes
		// the match by value.
		openHandles.remove(deviceHandle);
		opened=!openHandles.isEmpty();
	}

	public int bulkIn(long deviceHandle, int endpointAddress,byte[] data,int numberOfBytes) throws IOException {
		// The check asks only whether this instance has some open handle, not whether deviceHandle
		// is one of them.
		if(false==opened)
			throw new IOException("ERROR: trying to access unopened device.");
		int retval=NatUSBBulkIn(deviceHandle,endpointAddress,data,numberOfBytes);
		// For example, 64 bytes requested and 32 read gives "32 of 64 bytes"; bytes already copied
		// into data are left there.
		if(retval!=numberOfBytes)
			throw new IOException("Did not read the expected number of bytes ("+retval+" of "+numberOfBytes+" bytes)");
		return retval;
	}

	public int bulkOut(long deviceHandle, int endpointAddress, byte[] data, int numberOfBytes)  throws IOException {
		if(false==opened)
			throw new IOException("ERROR: trying to access unopened device.");
		// Same rule as bulkIn: a partial write is an error, not a count to retry from.
		int retval=NatUSBBulkOut(deviceHandle,endpointAddress, data, numberOfBytes);
		if(retval!=numberOfBytes)
			throw new IOException("Did not write the expected number of bytes ("+retval+" of "+numberOfBytes+" bytes)");
		return retval;
	}

	public void resetPipe(long deviceHandle, int endpointAddress) throws IOException { 
		if(false==opened)
			throw new IOException("ERROR: trying to access unopened device.");
		NatUSBResetPipe(deviceHandle,endpointAddress);
	}

	public void clearStall(long deviceHandle, int endpointAddress) throws IOException {
		if(false==opened)
			throw new IOException("ERROR: trying to access unopened device.");
		NatUSBClearStall(deviceHandle,endpointAddress);
	}

	public void abortPipe(long deviceHandle, int endpointAddress) throws IOException {
		if(false==opened)
			throw new IOException("ERROR: trying to access unopened device.");
		NatUSBAbortPipe(deviceHandle,endpointAddress);
	}

	/**
	 * Descriptor methods skip the opened check; the native call fills in the newly constructed
	 * object, which is returned.
	 */
	public USBConfigurationDescriptor getUSBConfigurationDescriptor(long deviceHandle, int configNumber) throws IOException {
		USBConfigurationDescriptor configurationDescriptor=new USBConfigurationDescriptor();
		NatUSBGetConfigurationDescriptor(deviceHandle,configNumber,configurationDescriptor);
		return configurationDescriptor;
	}

	public USBDeviceDescriptor getUSBDeviceDescriptor(long deviceHandle) throws IOException {
		USBDeviceDescriptor deviceDescriptor=new USBDeviceDescriptor();
		NatUSBGetDeviceDescriptor(deviceHandle,deviceDescriptor);
		return deviceDescriptor;
	}

	public USBEndpointDescriptor getUSBEndpointDescriptor(long deviceHandle, int pipe) throws IOException {
		USBEndpointDescriptor endpointDescriptor=new USBEndpointDescriptor();
		NatUSBGetEndpointDescriptor(deviceHandle,pipe,endpointDescriptor);
		return endpointDescriptor;
	}

	public USBInterfaceDescriptor getUSBInterfaceDescriptor(long deviceHandle) throws IOException {
		USBInterfaceDescriptor interfaceDescriptor=new USBInterfaceDescriptor();
		NatUSBGetInterfaceDescriptor(deviceHandle,interfaceDescriptor);
		return interfaceDescriptor;
	}

	/**
	 * Whatever the native call returns, including null, is passed through unchanged.
	 */
	public String getUSBStringDescriptor(long deviceHandle, int index) throws IOException {
		return NatUSBGetStringDescriptor(deviceHandle, index);
	}

	/**
	 * Derived from openHandles on every close, so both fields must change together.
	 */
	private boolean opened=false;
	private final Set<Long> openHandles=new HashSet<Long>();

}
