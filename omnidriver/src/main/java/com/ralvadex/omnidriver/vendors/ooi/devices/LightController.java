/*
 * Describes a USB light-source device and probes it at start-up to pick its bulb handling and
 * model name. The constructor registers one bus, one protocol and a "Main" module holding
 * serial-number, bench, bulb-property and light-device features, each with its own protocol helper
 * and all locked on the shared synchObject. initialize reads the bench properties through the
 * first protocol and uses the reported device name to choose between keeping the constructor's
 * bulb feature and adding a DH4 one. It then initialises the bulbs and defers to the base class,
 * and the result sets a flag. finalize clears that flag, so the next initialize runs the whole
 * probe again.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.baseclasses.DeviceImpl;
import com.ralvadex.omnidriver.common.baseclasses.ModuleImpl;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.LightControlUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bench.BenchFeatureImpl_LS;
import com.ralvadex.omnidriver.vendors.ooi.features.bulb.BulbPropertyFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.bulb.BulbPropertyImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightdevice.LightDeviceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightdevice.LightDeviceFeatureBase;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.serialnumber.SerialNumberLight;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls.LSBenchPropProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls.LSBulbPropProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls.LSDeviceProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls.LSSerialNumberProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.light.impls.LightSourceProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Map;

public class LightController extends DeviceImpl
{
    /**
     * Kept so initialize can add features to the module after construction.
     */
    private final ModuleImpl mainModule;
    /**
     * Holds the base class initialize result and is reset by finalize; while true, initialize
     * returns at once.
     */
    private boolean initialized = false;

    private final BenchFeature  bench;
    /**
     * Not final because initialize may point it at a DH4 bulb feature built there.
     */
    private BulbPropertyFeature bulbprops;

    /**
     * True when the bench device name does not start with "DH4", and getModelName reads it; it
     * stays false until initialize has probed the device.
     */
    private boolean v_model;

    public LightController()
    {
        super();

        name = "DH-4 Light Source";
        buses.add( new LightControlUSB() );
        protocols.add( new LightSourceProtocol() );

        ModuleImpl moduleDescriptor = new ModuleImpl( this, 0, "Main", "Main" );
        this.mainModule = moduleDescriptor;
        addModule( moduleDescriptor, CleanupPolicy.KEEP );

        // The serial-number, bench and bulb features are also property providers, each under a
        // label taken from the resource bundle.
        SerialNumberFeature serialNumber = new SerialNumberLight( moduleDescriptor, this.synchObject, new ProtocolHelper[]{new LSSerialNumberProtocol()} );
        moduleDescriptor.addFeature( serialNumber, CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage( SerialNumberFeature.class,"TXT_SerialNumberProperty" ),serialNumber );

        bench = new BenchFeatureImpl_LS( moduleDescriptor, this.synchObject, new ProtocolHelper[]{new LSBenchPropProtocol()} );
        moduleDescriptor.addFeature( bench, CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage( BenchFeature.class,"TXT_BenchLSProperty" ), bench );

        // Default bulb feature, built with LSBulbPropProtocol(false) and listed under the HL4
        // label; it stays registered with KEEP even if initialize later adds a DH4 one.
        bulbprops = new BulbPropertyImpl( moduleDescriptor,this.synchObject,new ProtocolHelper[]{new LSBulbPropProtocol( false )} );
        moduleDescriptor.addFeature( bulbprops,CleanupPolicy.KEEP );
        moduleDescriptor.addPropertyProvider( BundleReader.getMessage( BulbPropertyFeature.class,"TXT_HL4BulbProperty" ),bulbprops );

        LightDeviceFeature lightDev = new LightDeviceFeatureBase( moduleDescriptor,this.synchObject,new ProtocolHelper[]{new LSDeviceProtocol()} );
        moduleDescriptor.addFeature( lightDev,CleanupPolicy.KEEP );
    }
    
    public boolean initialize( Bus bus )
    {
        synchronized( this.synchObject )
        {
            // Repeat calls after a success skip the device probe and the base class initialize.
            if( true == initialized )
                return true;
            
            try
            {
                // The constructor adds a single protocol, LightSourceProtocol, so index 0 is that
                // one.
                final Protocol protocol = this.protocols.get( 0 );
                
                // The bench map is keyed by localised labels, so the device name is looked up with
                // the same bundle text the bench feature uses.
                Map benchProps = bench.getBenchProperties( protocol,bus );
                String vkey = BundleReader.getMessage( BenchFeature.class, "TXT_BenchLSDeviceName" );
                String value = (String)benchProps.get( vkey );
                // DH4 devices get their own bulb properties; all others report the alternate model name
                if( value.startsWith("DH4") )
                {
                    v_model = false;
                    // For a DH4 unit, a second bulb feature built with LSBulbPropProtocol(true) is
                    // added under its own label with REMOVE cleanup. The field is repointed, so
                    // initBulbs and later use go to this feature rather than the constructor's.
                    bulbprops = new BulbPropertyImpl( this.mainModule,this.synchObject,new ProtocolHelper[]{new LSBulbPropProtocol( true )} );
                    mainModule.addFeature( bulbprops,CleanupPolicy.REMOVE );
                    mainModule.addPropertyProvider( BundleReader.getMessage( BulbPropertyFeature.class,"TXT_DH4BulbProperty" ),bulbprops );
                }
                else
                    v_model = true;
                
                // Runs on whichever bulb feature the field holds at this point, the DH4 one or the
                // default one.
                bulbprops.initBulbs( protocol, bus );
            }
            catch( FeatureException fe )
            {
                // A feature failure returns false before the base class initialize runs, so the
                // flag stays false and a later call probes again.
                return false;
            }
            // The flag takes the base class result, so a later call tries again if it failed.
            this.initialized = super.initialize( bus );
            return this.initialized;
        }
    }
    
    public synchronized boolean finalize( Bus bus )
    {
        // Clearing the flag first means the next initialize rereads the bench name and redoes the
        // bulb setup.
        this.initialized = false;
        return super.finalize( bus );
    }
    
    public Device createNewInstance()
    {
        return new LightController();
    }

    @Override
    public String getIconResourcePath( int location )
    {
        // The icon keys come from USB2000Plus's bundle. A location of 0 picks LIGHTS_1 and any
        // other value picks LIGHTS_1M.
        String path = BundleReader.getMessage( USB2000Plus.class, "PATH_DEVICE_ICONS" );
        if( location == 0 )
        {
            path += BundleReader.getMessage( USB2000Plus.class, "LIGHTS_1" );
        }
        else
        {
            path += BundleReader.getMessage( USB2000Plus.class, "LIGHTS_1M" );        	
        }
        return path;
    }

    public ProtocolFamily getSupportedProtocol( FeatureFamily featureFamily, BusFamily busFamily )
    {
        // The same protocol family is returned for every feature and bus family.
        return ProtocolFamilies.LIGHTSOURCE_PROTOCOL;
    }
    
    public String getModelName()
    {
        // Before initialize has run, v_model is false, so the device name set in the constructor
        // is returned.
        if( v_model )
            return BundleReader.getMessage( LightController.class,"TXT_HL_4_ALT" );
        else
            return name;
    }
}
