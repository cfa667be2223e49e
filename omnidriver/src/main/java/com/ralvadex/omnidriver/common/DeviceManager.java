/*
 * Keeps one process-wide registry of Device objects, one instance per supported model, built by
 * the private constructor on the first call to getInstance. Devices are stored in registration
 * order, and addDevice rejects a device whose getName() string equals one already stored, so the
 * earliest entry with a given name wins. Callers list the registry by pairing getNumberOfDevices
 * with getDevice(index), which returns null past the end.
 */
package com.ralvadex.omnidriver.common;

import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.vendors.ooi.devices.ADC1000USB;
import com.ralvadex.omnidriver.vendors.ooi.devices.Apex;
import com.ralvadex.omnidriver.vendors.ooi.devices.Blaze;
import com.ralvadex.omnidriver.vendors.ooi.devices.FlameNIR;
import com.ralvadex.omnidriver.vendors.ooi.devices.FlameU;
import com.ralvadex.omnidriver.vendors.ooi.devices.FlameX;
import com.ralvadex.omnidriver.vendors.ooi.devices.HR2000;
import com.ralvadex.omnidriver.vendors.ooi.devices.HR2000Plus;
import com.ralvadex.omnidriver.vendors.ooi.devices.HR4000;
import com.ralvadex.omnidriver.vendors.ooi.devices.IDRamanMicroscope;
import com.ralvadex.omnidriver.vendors.ooi.devices.IDRamanMini;
import com.ralvadex.omnidriver.vendors.ooi.devices.IDRamanReader;
import com.ralvadex.omnidriver.vendors.ooi.devices.Jaz;
import com.ralvadex.omnidriver.vendors.ooi.devices.LightController;
import com.ralvadex.omnidriver.vendors.ooi.devices.Maya2000;
import com.ralvadex.omnidriver.vendors.ooi.devices.Maya2000Pro;
import com.ralvadex.omnidriver.vendors.ooi.devices.MayaLSL;
import com.ralvadex.omnidriver.vendors.ooi.devices.NIR256;
import com.ralvadex.omnidriver.vendors.ooi.devices.NIR512;
import com.ralvadex.omnidriver.vendors.ooi.devices.NIRQuest256;
import com.ralvadex.omnidriver.vendors.ooi.devices.NIRQuest512;
import com.ralvadex.omnidriver.vendors.ooi.devices.QE65000;
import com.ralvadex.omnidriver.vendors.ooi.devices.QEPro;
import com.ralvadex.omnidriver.vendors.ooi.devices.STS;
import com.ralvadex.omnidriver.vendors.ooi.devices.Spark;
import com.ralvadex.omnidriver.vendors.ooi.devices.Stroker1064M;
import com.ralvadex.omnidriver.vendors.ooi.devices.Stroker1064VNir;
import com.ralvadex.omnidriver.vendors.ooi.devices.Torus;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB2000;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB2000Plus;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB250;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB325;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB4000;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB500;
import com.ralvadex.omnidriver.vendors.ooi.devices.USB650;
import com.ralvadex.omnidriver.vendors.ooi.devices.Ventana;

import java.util.ArrayList;

/**
 * Singleton: the only instance comes from getInstance, since the constructor is private.
 */
public class DeviceManager 
{
	/* Static Members */
	private static DeviceManager myself = null;

	/* Class Members */
	private ArrayList<Device> deviceCollection = null;

	/**
	 * Registers each supported device in a fixed order, and that order becomes the index order
	 * seen by getDevice. For example, the HR2000 instance always gets index 0 because the
	 * collection is empty when it is added.
	 */
	private DeviceManager()
	{
		/* Create the device collection */
		deviceCollection = new ArrayList<Device>();

		/* Generate devices */

		/* Spectrometers */
		addDevice( new HR2000() );					/* HR2000 */
		// The boolean from addDevice is ignored here, so a device whose name matches an earlier
		// entry is left out without any signal.
		addDevice( new HR2000Plus() );				/* HR2000Plus */
		addDevice( new HR4000() );					/* HR4000 */
		addDevice( new USB2000() );					/* USB2000 */
		addDevice( new USB2000Plus() );				/* USB2000Plus */
		addDevice( new FlameNIR() );				/* Flame NIR */
		addDevice( new USB4000() );					/* USB4000 */
		addDevice( new Maya2000Pro() );				/* Maya2000Pro */
		addDevice( new Maya2000() );				/* Maya2000 */
		addDevice( new MayaLSL() );					/* MayaLSL */
		addDevice( new STS() );						/* STS */
		addDevice( new Torus() );					/* Torus */
		addDevice( new QE65000() );					/* QE65000 */
		addDevice( new NIRQuest256() );				/* NQ256 */
		addDevice( new NIRQuest512() );				/* NQ512 */
		addDevice( new NIR256() );					/* NIR256 */
		addDevice( new NIR512() );					/* NIR512 */
		addDevice( new Jaz() );						/* Jaz */
		addDevice( new USB250() );					/* USB250 */
		addDevice( new USB325() );					/* USB325 */
		addDevice( new USB500() );					/* USB500 */
		addDevice( new USB650() );					/* USB650 */
		addDevice( new Apex() );					/* Apex */
		addDevice( new Ventana() );					/* Ventana */
		addDevice( new QEPro() );					/* QE Pro */
		addDevice( new FlameX() );					/* FlameX */
		addDevice( new Blaze() );					/* Blaze */
		addDevice( new FlameU() );					/* Flame-U */
		addDevice( new ADC1000USB() );				/* ADC1000 */

		/* OEM Spectrometers */
		addDevice( new IDRamanMicroscope() );		/* ID Raman Microscope */
		addDevice( new IDRamanReader() );			/* ID Raman Reader */
		addDevice( new IDRamanMini() );				/* ID Raman Mini */

		/* Laser Illuminators */
		addDevice( new Stroker1064VNir()  );		/* Stroker1064VNir */
		addDevice( new Stroker1064M()  );			/* Stroker1064M */

		/* Laser Modules */
		addDevice( new Spark()  );					/* Spark */

		/* Light Sources */
		addDevice( new LightController() );			/* 4 Channel LED Light Source */
	}

	/**
	 * Builds the registry lazily on the first call and returns that same object on every later
	 * call. The full device list is constructed at that moment, not when the class loads.
	 */
	public static DeviceManager getInstance()
	{
		if( null == myself )
		{
			myself = new DeviceManager();
		}
		return myself;
	}

	/**
	 * Scans the stored devices one by one and compares getName() strings with compareTo, so
	 * matching is exact and case-sensitive. On a duplicate it returns false and keeps the existing
	 * entry; otherwise it appends and returns true. Each add costs one pass over the current
	 * collection.
	 */
	public final boolean addDevice( Device newDevice )
	{
		for( int index = 0; index < deviceCollection.size(); index++ )
		{
			Device existingDevice = deviceCollection.get(index);
			if( 0 == existingDevice.getName().compareTo( newDevice.getName() ) )
			{
				/**
				 * This is already in the collection. Just return.
				 */
				return false;
			}
		}

		/**
		 * Put in the collection.
		 */
		deviceCollection.add( newDevice );

		return true;
	}

	/**
	 * Returns the device at a registration index, or null when the index is at or past the size. A
	 * negative index is not checked here and reaches ArrayList.get, which throws
	 * IndexOutOfBoundsException.
	 */
	public Device getDevice( int index )
	{
        if( index >= deviceCollection.size() )
        {
        	return null;
        }

        return deviceCollection.get(index);
	}

	/**
	 * Upper bound for getDevice: valid indexes run from 0 to this value minus one.
	 */
	public int getNumberOfDevices()
	{
		return deviceCollection.size();
	}
}
