/*
 * Adapts a device's Bluetooth feature to the driver layer's special-request mechanism.
 * specialDeviceRequest accepts only BluetoothInterfaceRequest objects and dispatches on their
 * action. ENABLE, DISCOVER and REMOVE_PAIR are forwarded straight to the feature. READ goes to
 * readBtConfiguration, which fills the request's configuration object in place with enable state,
 * channel, name, own address and paired devices. Lifecycle, control and persistence methods do no
 * work.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.bluetooth;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.Module;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.interfaces.markers.BluetoothMarkerInterface;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;
import com.ralvadex.oceanview.driverlayer.special.network.config.MACAddress;
import com.ralvadex.oceanview.driverlayer.special.network.requests.BluetoothEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.BluetoothInterfaceRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.BluetoothRemoveRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.ReadBluetoothRequest;
import com.ralvadex.omnidriver.api.DeviceInterface;
import com.ralvadex.omnidriver.api.features.BluetoothFeatureInterface;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;
import com.ralvadex.omnidriver.compatibility.OmniDriverDeviceFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.NbBundle;

public class BluetoothProviderFeature extends OmniDriverDeviceFeature<BluetoothFeatureInterface>
        implements SpecialDeviceRequestExecutor, BluetoothMarkerInterface {

    /**
     * The feature is stored in the inherited field without a null check, so a null only fails
     * later when a request or description call reaches it.
     */
    public BluetoothProviderFeature(DeviceInterface device, BluetoothFeatureInterface feature, Module mod) {
        super(device, feature, mod);
        this.feature = feature;
    }

    /**
     * There is nothing to set up, so this reports success unconditionally, just as deinitialize
     * does.
     */
    @Override
    public boolean initialize() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(BluetoothFeature.class, "TTL_BlueTooth");
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(BluetoothFeature.class, "TNM_BlueTooth");
    }

    @Override
    public String getDescription() {
        return feature.getFeatureDescription();
    }

    @Override
    public String getComplexDescription() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public FeatureControlPanel[] getControls() {
        return new FeatureControlPanel[]{
        };
    }

    @Override
    public FeatureControlPanel[] getMasterControls() {
        return new FeatureControlPanel[]{};
    }

    @Override
    public boolean deinitialize() {
        return true;
    }

    @Override
    public void loadPersistence(int id) {
    }

    @Override
    public void savePersistence(int id) {
    }

    @Override
    public boolean specialDeviceRequest(SpecialDeviceRequest req) throws IllegalArgumentException, CommunicationException {
        // Any other request type is rejected before any device call is made.
        if (false == req instanceof BluetoothInterfaceRequest) {
            throw new IllegalArgumentException("Unexpected request type: " + req.getClass().getName());
        }
        BluetoothInterfaceRequest request = (BluetoothInterfaceRequest) req;
        switch (request.getAction()) {
            case READ: {
                // Each action assumes its matching request subclass. If the action and the
                // object's class disagree, the cast throws ClassCastException.
                readBtConfiguration((ReadBluetoothRequest) request);
                break;
            }
            case ENABLE: {
                BluetoothEnableRequest cmd = (BluetoothEnableRequest) request;
                feature.setEnable(cmd.isEnable());
                break;
            }
            case DISCOVER: {
                feature.setDiscovery();
                break;
            }
            case REMOVE_PAIR: {
                BluetoothRemoveRequest rm = (BluetoothRemoveRequest) request;
                // The driver-layer address is converted to the API's EthernetMACAddress through
                // its raw address value.
                feature.removePairedMACAddress(new EthernetMACAddress(rm.getAddr().getMACAddress()));
                break;
            }
            default: {
                // An action not listed above returns false without touching the device, which
                // tells the caller the request was not handled.
                return false;   // not supported
            }
        }
        return true;
    }

    private void readBtConfiguration(ReadBluetoothRequest request) throws CommunicationException {
        // set enabled
        request.getConfiguration().setEnable(feature.isEnabled());
        
        // set channel number
        request.getConfiguration().setChannelNum(feature.getChannelNumber());
        
        // set device name
        request.getConfiguration().setDevName(feature.getDeviceName());
        
        // get our address
        EthernetMACAddress addr = feature.getDeviceAddress();
        // The device's own address is copied into a driver-layer Ethernet MACAddress. The
        // configuration then stores it three ways: as an object, as its string form and as its
        // lookup string.
        MACAddress macAddr = new MACAddress.Ethernet();
        macAddr.setMACAddress(addr.getMACAddress());
        
        // save our address
        request.getConfiguration().setMacAddress(macAddr);
        request.getConfiguration().setDevAddress(macAddr.toString());
        request.getConfiguration().setLookupAddress(macAddr.toLookupString());
        
        // This one count bounds both loops, so pairs are read at indices 0 to cnt-1. A count of
        // zero leaves both the name list and the pair map empty.
        int cnt = feature.getNumberOfPairs();
        System.out.println("Num of BT interfaces is " + cnt);
        
        // get our pair names
        List<String> pairs = new ArrayList<String>();
        for (int index=0; index < cnt; index++) {
            // Names are trimmed so that padding from the device does not appear in the list or in
            // the map keys.
            pairs.add(feature.getPairedName(index).trim());
        }       
        // save our pair names
        request.getConfiguration().setPairedNames(pairs);
        
        // get our pairs
        Map<String, MACAddress> devPairs = new HashMap<String,MACAddress>();
        // A second pass queries each name again and pairs it with that index's address.
        for (int index=0; index < cnt; index++) {
            EthernetMACAddress pAddr = feature.getPairedMACAddress(index);
            MACAddress pMacAddr = new MACAddress.Ethernet();
            pMacAddr.setMACAddress(pAddr.getMACAddress());
            // The map is keyed by trimmed name, and putIfAbsent keeps the first entry for a name.
            // For example, if indices 0 and 1 are both "Probe", the list holds "Probe" twice but
            // the map keeps only index 0's address.
            devPairs.putIfAbsent(feature.getPairedName(index).trim(), pMacAddr);
        }
        
        // save our pairs
        request.getConfiguration().setDevPairs(devPairs);
    }

}
