/*
 * Wraps a device-side network interface feature for API callers and turns every failure into a
 * logged message plus an error code instead of an exception. The constructor asks the device once,
 * over the given protocol and bus, for the interface's data link and its networks, and wraps each
 * in the adapter that matches its concrete type. getDataLink and getNetworks then return those
 * cached wrappers without going back to the device. The other methods forward to the feature on
 * each call, first setting the error code to success so it reports that call's outcome, and return
 * a fixed fallback value when the call throws.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.features.DataLinkFeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkFeatureInterface;
import com.ralvadex.omnidriver.api.features.NetworkInterfaceFeatureInterface;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.DataLinkFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.IPv4Feature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.NetworkInterfaceFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.WiFiFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.network.WiredEthernetFeature;
import com.ralvadex.ooiutils.system.CodeEnforcement;

import java.util.ArrayList;
import java.util.List;

public class OOINetworkInterfaceFeatureAdapter extends FeatureAdapter<NetworkInterfaceFeature> implements NetworkInterfaceFeatureInterface {


    /**
     * Built once in the constructor; stays null if querying the data link throws there.
     */
    private DataLinkFeatureInterface dataLink;
    /**
     * Built in the constructor in the device's order; if a query throws midway, it is null or
     * holds only the adapters built before the failure.
     */
    private List<NetworkFeatureInterface> networkFeatures;
    
    public OOINetworkInterfaceFeatureAdapter(NetworkInterfaceFeature feature, Protocol protocol, Bus bus,
            DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
        // Failures here are logged and recorded on this adapter rather than thrown, so a caller
        // always gets an object back and must check the error code to know whether the device
        // could be read.
        try {
            DataLinkFeature dl = feature.getDataLink( protocol, bus );
            if ( dl instanceof WiFiFeature ) {
                this.dataLink = new OOIWiFiFeatureAdapter(
                        (WiFiFeature) dl, protocol, bus, deviceInterface);
            } else if ( dl instanceof WiredEthernetFeature ) {
                this.dataLink = new OOIWiredEthernetFeatureAdapter(
                        (WiredEthernetFeature) dl, protocol, bus, deviceInterface);
            } else {
                this.dataLink = new OOIDataLinkFeatureAdapter(
                        feature.getDataLink( protocol, bus ), protocol, bus, deviceInterface);
            }
            List<NetworkFeature> networks = feature.getNetworks( protocol, bus );
            this.networkFeatures = new ArrayList<>();
            for ( NetworkFeature net : networks ) {
                // Multicast is tested before IPv4Feature so that a multicast network which is also
                // an IPv4Feature gets the multicast adapter instead of the plain IPv4 one.
                if ( net instanceof IPv4Feature.Multicast ) {
                    this.networkFeatures.add( 
                            new OOIIPv4MulticastFeatureAdapter(
                                    (IPv4Feature.Multicast) net, protocol, bus, deviceInterface));
                } else if ( net instanceof  IPv4Feature) {
                    this.networkFeatures.add( 
                            new OOIIPv4FeatureAdapter(
                            (IPv4Feature) net, protocol, bus, deviceInterface));
                } else {
                    // Any other network type falls back to the generic network adapter, so every
                    // entry the device returns gets a wrapper.
                    this.networkFeatures.add(
                            new OOINetworkFeatureAdapter(
                            net, protocol, bus, deviceInterface));
                }
            }
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
        }
    }

    @Override
    public int getInterfaceIndex() {
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getInterfaceIndex(protocol, bus );
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
            // -1 marks failure; callers should read the error code rather than rely on the index
            // alone.
            return -1;            
        }
    }

    @Override
    public boolean isInterfaceEnabled() {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.isInterfaceEnabled(protocol, bus );
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
            // false is also the answer for a disabled interface, so only the error code tells a
            // failure apart.
            return false;            
        }
    }

    @Override
    public void setInterfaceEnable(boolean enable) {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            this.feature.setInterfaceEnable(protocol, bus, enable);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
        }
    }

    @Override
    public DataLinkFeatureInterface getDataLink() {
        return this.dataLink;
    }

    @Override
    public List<NetworkFeatureInterface> getNetworks() {
        // Returns the cached list itself, so changes a caller makes to it are seen by this adapter
        // and by later callers.
        return this.networkFeatures;
    }

    @Override
    public void saveSettings() {
        CodeEnforcement.assertNotAWTThread();
        try {
            this.setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            this.feature.saveSettings(protocol, bus);
        } catch( Exception ex ) {
            String message = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(message);
            this.setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, message);        
        }
    }


    
}
