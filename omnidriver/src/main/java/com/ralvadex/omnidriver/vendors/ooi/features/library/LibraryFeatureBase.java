/*
 * Implements library file operations by handing each call to the Raman library protocol
 * implementation matched to the given Protocol. Every operation follows the same sequence while
 * holding synchObject. It looks up the protocol implementation, makes one protocol call on the
 * bus, and wraps any ProtocolException in a FeatureException that carries only its message. A
 * failed lookup becomes a FeatureProtocolNotFoundException with a fixed message. Replies are
 * converted here: list replies are split into lines and byte replies are decoded into strings.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.library;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.IDRLibraryFeatureAdapter;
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
import com.ralvadex.omnidriver.vendors.ooi.protocols.interfaces.RamanLibraryProtocolInterface;
import com.ralvadex.ooiutils.readers.BundleReader;

public class LibraryFeatureBase
extends FeatureImpl implements LibraryFeature
{
    public LibraryFeatureBase( Module module,
                                 Object synchObject,
                                 ProtocolHelper[] protocolHelper )
    {
        super( module, synchObject, protocolHelper );
    }

    public FeatureFamily getFeatureFamily()
    {
        // Even this constant lookup takes the lock, so it waits while another thread holds
        // synchObject during a bus transaction.
        synchronized( synchObject )
        {
            return FeatureFamilies.OOI_RAMAN_LIBRARY_FEATURE;
        }
    }

    public String getFeatureDescription()
    {
        synchronized( synchObject )
        {
            return BundleReader.getMessage(
                LibraryFeatureBase.class,
                "TXT_LibraryDeviceFeature" );
        }
    }

    public String[] getEncryptLibs(Protocol protocol, Bus bus)
	throws FeatureException
    {
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;
	
			try
			{
				// A failed lookup always leaves the method through the throw below, so
				// protocolImpl is never used while still null.
				protocolImpl =
					lookupProtocolImpl(protocol,
									   RamanLibraryProtocolInterface.class);
			}
			catch( FeatureProtocolNotFoundException ex)
			{
				// The failed lookup is rethrown as a fresh exception with a fixed message,
				// dropping the original one. Every method in this class uses the same text.
				throw new FeatureProtocolNotFoundException(
										   "Could not find matching " +
										   "protocol implementation to " +
										   "control raster" );
			}
	
			try
			{
				String arr = protocolImpl.getEncryptLibs(bus);
				// String.split drops trailing empty strings, so a reply of a, newline, b, newline
				// gives two elements, a and b. An empty reply gives a one-element array holding an
				// empty string.
				return arr.split("\n");
			} catch (ProtocolException ex)
			{
				// Callers see a FeatureException whose message is fixed prefix text plus the
				// protocol's message. The ProtocolException itself is not attached.
				throw new FeatureException( "Caught protocol exception: " +
											ex.getMessage());
			}
		}
    }
    
    public String[] getOpenLibs(Protocol protocol, Bus bus)
	throws FeatureException
    {
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;
	
			try
			{
				protocolImpl =
					lookupProtocolImpl(protocol,
									   RamanLibraryProtocolInterface.class);
			}
			catch( FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException(
										   "Could not find matching " +
										   "protocol implementation to " +
										   "control raster" );
			}
	
			try
			{
				String arr = protocolImpl.getOpenLibs(bus);
				// Uses the same newline splitting as getEncryptLibs, applied to the list of open
				// libraries.
				return arr.split("\n");
				
			} catch (ProtocolException ex)
			{
				throw new FeatureException( "Caught protocol exception: " +
											ex.getMessage());
			}
		}
    }
	
	/**
	 * Nothing is recorded locally, so there is no cached enable flag that can be read back
	 * afterward.
	 */
	public void setLibEnable(Protocol protocol, Bus bus, String name, boolean  enable, boolean  access )
	throws FeatureException
	{
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;

			try
			{
				protocolImpl =
					lookupProtocolImpl(protocol,
									   RamanLibraryProtocolInterface.class);
			}
			catch( FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException(
										   "Could not find matching " +
										   "protocol implementation to " +
										   "control raster" );
			}

			try
			{
				// The flags are passed in the order received.
				protocolImpl.setLibEnable(bus, name, enable, access );
				
			} catch (ProtocolException ex)
			{
				throw new FeatureException( "Caught protocol exception: " +
											ex.getMessage());
			}
		}
	}

	public void uploadOpenLib(Protocol protocol, Bus bus,
			byte[] imageBytes, String outputName, String adjustment)
	throws FeatureException
	{
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;
	
			try
			{
				protocolImpl =
					lookupProtocolImpl(protocol,
									   RamanLibraryProtocolInterface.class);
			}
			catch( FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException(
										   "Could not find matching " +
										   "protocol implementation to " +
										   "control raster" );
			}
	
			try
			{
				// All four arguments go to uploadLib as given, and nothing is checked or
				// transformed here, including an empty byte array.
				protocolImpl.uploadLib(bus, imageBytes, outputName, adjustment );
				
			} catch (ProtocolException ex)
			{
				throw new FeatureException( "Caught protocol exception: " +
											ex.getMessage());
			}
	}
	

}

	public String downloadFile(Protocol protocol, Bus bus, String fileName, 
											   String  outputName)
	throws FeatureException
	{
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;
	
			try
			{
				protocolImpl =
					lookupProtocolImpl(protocol,
									   RamanLibraryProtocolInterface.class);
			}
			catch( FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException(
										   "Could not find matching " +
										   "protocol implementation to " +
										   "control raster" );
			}
	
			try {
				byte [] encData = protocolImpl.downloadFile(bus, fileName, outputName);
				// The bytes are decoded with the platform default charset, so how non-ASCII
				// content reads depends on the JVM's default encoding.
				return new String(encData);
			} catch (ProtocolException ex) {
				throw new FeatureException( "Caught protocol exception: " +
										ex.getMessage());
			}
		}
	}
    
    public String listDir(Protocol protocol, Bus bus,
			String fileName )
	throws FeatureException
	{
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;
	
			try
			{
				protocolImpl =
					lookupProtocolImpl(protocol,
									   RamanLibraryProtocolInterface.class);
			}
			catch( FeatureProtocolNotFoundException ex)
			{
				throw new FeatureProtocolNotFoundException(
										   "Could not find matching " +
										   "protocol implementation to " +
										   "control raster" );
			}
	
			try {
				byte [] encData = protocolImpl.listDirectory(bus, fileName);
				// The directory listing is decoded the same way as in downloadFile and returned as
				// one string. Unlike the library getters, it is not split into lines.
				return new String(encData);
			} catch (ProtocolException ex) {
				throw new FeatureException( "Caught protocol exception: " +
										ex.getMessage());
			}
		}
	}

	public boolean uploadAccess(Protocol protocol, Bus bus,
			byte[] imageBytes,  String outputName)
	throws FeatureException
	{
		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;

		try
		{
			protocolImpl =
				lookupProtocolImpl(protocol,
								   RamanLibraryProtocolInterface.class);
		}
		catch( FeatureProtocolNotFoundException ex)
		{
			throw new FeatureProtocolNotFoundException(
									   "Could not find matching " +
									   "protocol implementation to " +
									   "control raster" );
		}
		
		try
		{
			// The protocol's boolean result is returned unchanged.
			return protocolImpl.uploadAcc(bus, imageBytes, outputName );
			
		} catch (ProtocolException ex)
		{
			throw new FeatureException( "Caught protocol exception: " +
										ex.getMessage());
		}
	    }
    	}
	
	public void delFiles(Protocol protocol, Bus bus,
			String outputName)
	throws FeatureException
	{

		synchronized( synchObject )
		{
			RamanLibraryProtocolInterface protocolImpl = null;

		try
		{
			protocolImpl =
				lookupProtocolImpl(protocol,
								   RamanLibraryProtocolInterface.class);
		}
		catch( FeatureProtocolNotFoundException ex)
		{
			throw new FeatureProtocolNotFoundException(
									   "Could not find matching " +
									   "protocol implementation to " +
									   "control raster" );
		}
		
		try
		{
			// The name goes to removeFile unchanged, and no result is returned to the caller.
			protocolImpl.removeFile(bus, outputName );
			
		} catch (ProtocolException ex)
		{
			throw new FeatureException( "Caught protocol exception: " +
										ex.getMessage());
		}
	}
	}

    public FeatureInterface getFeatureInterface( Protocol protocol,
                                                 Bus bus,
                                                 DeviceInterfaceHelper device )
    {
        // A new adapter is created on each call, binding this feature to the given protocol, bus
        // and device.
        return new IDRLibraryFeatureAdapter( this, protocol, bus, device );
    }
}
