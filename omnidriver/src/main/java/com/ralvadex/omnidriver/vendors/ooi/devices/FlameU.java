/*
 * Builds a device variant on MayaPro that adds a board-temperature feature and its own USB bus. On
 * first initialization it decides whether the unit needs a different spectrometer feature.
 * initialize reads the firmware version string under synchObject and keeps its first word as the
 * model name. If that word matches a bundle-defined name, it swaps in a FlameUSpectrometerFeature;
 * otherwise the model name falls back to the device name. getModelName reads that value under the
 * same lock, so its result depends on whether initialize has run.
 */
package com.ralvadex.omnidriver.vendors.ooi.devices;

import com.ralvadex.omnidriver.api.constants.families.BusFamily;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamilies;
import com.ralvadex.omnidriver.api.constants.families.ProtocolFamily;
import com.ralvadex.omnidriver.common.baseclasses.CleanupPolicy;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Device;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.buses.usb.FlameUUSB;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.FlameUSpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.SpectrometerFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.temperature.BoardTemperatureFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyBoardTemperatureProtocol;
import com.ralvadex.ooiutils.readers.BundleReader;

public class FlameU extends MayaPro{
    
    private String modelName;
    /**
     * Set once the firmware check has run; later initialize calls return true at once without
     * calling the superclass again.
     */
    private boolean initialized = false;
    public FlameU() {
        //device properties
        this.name = "FlameU";
        modelName = this.name;

        //device features
        moduleDescriptor.addFeature(new BoardTemperatureFeatureImpl(moduleDescriptor, synchObject, 
            new ProtocolHelper[] 
            {
                new OOILegacyBoardTemperatureProtocol(1), 
            }),CleanupPolicy.KEEP);
        
        buses.add(new FlameUUSB());        
    }
    
    @Override        
    public boolean initialize( Bus bus )
    {
        synchronized(synchObject)
        {
            if( true == initialized){return true;}
            
            // This constructor adds no protocol, so the list must already hold one from the
            // superclass for get(0) to succeed.
            Protocol protocol = this.protocols.get(0);
            
            cypressVersion.initialize(protocol, bus);
            modelName = cypressVersion.getFirmwareVersionString();
            // Splitting on a space keeps only the first word: a version string such as "ABC 1.2"
            // gives "ABC", and a string without spaces is kept whole.
            String tokens[] = (modelName.split(" "));
            modelName = tokens[0];
            
            if (modelName.equals(BundleReader.getMessage(FlameU.class, "TXT_USB2KP_ALT_U"))) 
            {
                // The old spectrometer is removed both as a feature and as a property provider
                // before the replacement is added, so neither registry keeps the old object.
                moduleDescriptor.removeFeature(spectrometer);
                moduleDescriptor.removePropertyProvider(spectrometer);
                spectrometer = new FlameUSpectrometerFeature(moduleDescriptor, synchObject, true, 
                    wlCoeffsFeature);
                moduleDescriptor.addFeature(spectrometer, CleanupPolicy.KEEP);
                moduleDescriptor.addPropertyProvider(BundleReader.getMessage(SpectrometerFeature.class, "TXT_SpectrometerProperty"), spectrometer);
            }
            else
            {
                // No match: the model name reverts to the device name rather than keeping the
                // firmware word.
                modelName = name;
            }
            
            initialized = true;
        }
        // The superclass initialization runs outside the synchronized block, and only on the first
        // call, since later calls return earlier.
        return super.initialize(bus);
    }
    
    @Override
    public String getModelName()
    {
        synchronized(synchObject)
        {
            return modelName;
        }
    }

    @Override
    public Device createNewInstance() 
    {
        return new FlameU();      
    }
    @Override
    public String getIconResourcePath(int location) {
        
        String path = BundleReader.getMessage(FlameU.class, "PATH_DEVICE_ICONS");
        String iconName;
        // Location 0 picks FLAME_1; any other value, not only 1, picks FLAME_1M.
        if(location == 0) 
            iconName = BundleReader.getMessage(FlameU.class, "FLAME_1");
        else /*location == 1*/ 
            iconName = BundleReader.getMessage(FlameU.class, "FLAME_1M");
        return path + iconName;
    }    

    @Override
    public ProtocolFamily getSupportedProtocol(FeatureFamily featureFamily, BusFamily busFamily)
    {
        // Always the OOI protocol family, whatever feature or bus family is asked about.
        return ProtocolFamilies.OOI_PROTOCOL;
    }
            
}
