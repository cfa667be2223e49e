package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.threads.SpecialDeviceRequestListener;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4Address;
import com.ralvadex.oceanview.driverlayer.special.network.config.IPv4SubnetAddress;
import com.ralvadex.oceanview.driverlayer.special.network.config.NetworkInterfaceConfiguration;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiMode;
import com.ralvadex.oceanview.driverlayer.special.network.config.WiFiSecurity;
import com.ralvadex.oceanview.driverlayer.special.network.requests.AddNetworkAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.DHCPEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.EnableByInterfaceIndexRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.GigabitEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.InterfaceEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.InterfaceIndexRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.ReadConfigurationRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.RemoveNetworkAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SaveDefaultsRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetDhcpBaseAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetDhcpServerEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetGatewayAddressRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetMulticastEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiModeRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiPassphraseRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiSSIDRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.SetWiFiSecurityRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * This class implements communication between the network feature panels and a remote device.
 * The executor forwards the network requests to the device through the master thread
 * of the device node. Upon receiving a network configuration response it notifies
 * the registered listeners, allowing the panels to be refreshed.
 */
public class DeviceNetworkSettingsExecutor implements SpecialDeviceRequestListener 
{
	/**
	 * Reference to the device node. deviceNode member is used for communication from the 
	 * application down to the device.
	 */
    private final DeviceNode deviceNode;
	/**
     * The executor argument is the device from the call stack that implements the
     * {@link com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor} interface.
     */
    private final SpecialDeviceRequestExecutor executor;
	/**
     * Down to up event listeners. 
     * When the network configuration has been read from the device the 
     * listeners will be notified with the list of network interfaces. 
     */
    private final Set<Listener> listeners = new HashSet<>();

	/**
	 * Simple constructor.
	 * @param device reference to the tree node of the device.
     * @param exec this is the reference to the request sender.
	 */
    public DeviceNetworkSettingsExecutor(DeviceNode device, SpecialDeviceRequestExecutor exec)
    {
        this.deviceNode = device;
        this.executor = exec;
    }
    
    /**
     * Returns the device identification string.
     * @return the identification string of the device behind the device node.
     */
    public String getIdentificationString() 
    {
        // This reads the identification from the device node on each call; nothing is cached.
        return this.deviceNode.getDevice().getIdentificationString();
    }
    
    /** 
     * Requests the current network configuration from the device.
     */
    public void updateNetworkDeviceSettings() 
    {
        // The reply reaches listeners only through requestTaskCompleted, on the Swing thread, as a
        // list of interface configurations.
        ReadConfigurationRequest rr = new ReadConfigurationRequest();
        this.deviceNode.getMasterThread().specialRequest(this, this.executor, rr);
    }
    
    /**
     * Adds a listener for the responses coming from the device.
     * @param listener The listener to be added to the receiver list.
     */
    public void addNetworkSettingsListener(Listener listener) 
    {
        // Because this is a HashSet, duplicates collapse into one entry and notification order is
        // not defined.
        this.listeners.add(listener);
    }

    /**
     * Removes an event listener that is registered to receive responses coming from the device.
     * @param listener reference of the listener that needs to be removed. 
     */
    public void removeNetworkSettingsListener(Listener listener) 
    {
        this.listeners.remove(listener);
    }
    
    /**
     * Composing and sending NetworkSettingRequest for the index interface.
     * @param request Network request (instance of any class derived from InterfaceIndexRequest)
     * @param interfaceIndex the targeted network module.
     * @param <T> Type of the network request (instance of InterfaceIndexRequest).
     */
    protected <T extends InterfaceIndexRequest> void sendIndexedRequest(T request, int interfaceIndex) 
    {
        // The caller's request object is mutated. Passing the same instance again with a different
        // index overwrites the index of the earlier use.
        request.setInterfaceIndex(interfaceIndex);
        // Requests are handed to the master thread one per call, and this method returns before
        // the device answers.
        this.deviceNode.getMasterThread().specialRequest(this, this.executor, request);
    }
    
    /**
     * Composing, and enabling / disabling selected network module through the 
     * {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     * @param request Network request (instance of any class derived from EnableByInterfaceIndexRequest)
     * @param interfaceIndex This argument is the addressed network index.
     * @param enable The enable is a boolean argument send through the {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    protected <T extends EnableByInterfaceIndexRequest> void setIndexedEnable(T request, int interfaceIndex, boolean enable) 
    {
        // The flag is set before the request is queued, so the queued request already carries both
        // the flag and the index.
        request.setEnabled(enable);
        this.sendIndexedRequest(request, interfaceIndex);
    }
    
    /**
     * Calls {@link #setIndexedEnable(EnableByInterfaceIndexRequest, int, boolean)}.
     */
    public void setNetworkInterfaceEnable(int interfaceIndex, boolean enable) 
    {
        // Each setter builds a new request, so two queued requests never share one object's index
        // or flag.
        this.setIndexedEnable(new InterfaceEnableRequest(), interfaceIndex, enable);
    }
    
    /**
     * Calls {@link #setIndexedEnable(EnableByInterfaceIndexRequest, int, boolean)}.
     */
    public void setIPv4MulticastEnable(int interfaceIndex, boolean enable) 
    {
        // This applies to the IPv4 variant only; the interface index selects which network module
        // it acts on.
        this.setIndexedEnable(new SetMulticastEnableRequest.IPv4(), interfaceIndex, enable);
    }
    
    /**
     * Calls {@link #setIndexedEnable(EnableByInterfaceIndexRequest, int, boolean)}.
     */
    public void setGigabitEthernetEnable(int interfaceIndex, boolean enable) 
    {
        this.setIndexedEnable(new GigabitEnableRequest(), interfaceIndex, enable);
    }
    
    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void setWiFiSecurity(int interfaceIndex, WiFiSecurity mode) 
    {
        this.sendIndexedRequest(new SetWiFiSecurityRequest(mode), interfaceIndex);
    }

    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void setWiFiPassphrase(int interfaceIndex, byte[] passphrase) 
    {
        // The byte arrays are passed to the request exactly as given by the caller; no encoding or
        // length check happens here.
        this.sendIndexedRequest(new SetWiFiPassphraseRequest(passphrase), interfaceIndex);
    }

    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void setWiFiSSID(int interfaceIndex, byte[] ssid) 
    {
        this.sendIndexedRequest(new SetWiFiSSIDRequest(ssid), interfaceIndex);
    }

    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void setWiFiMode(int interfaceIndex, WiFiMode mode) 
    {
        this.sendIndexedRequest(new SetWiFiModeRequest(mode), interfaceIndex);
    }
    
    /**
     * Calls {@link #setIndexedEnable(EnableByInterfaceIndexRequest, int, boolean)}.
     */
    public void setDhcpServerEnable(int interfaceIndex, boolean value) 
    {
        // This turns the device's DHCP server on or off. setIPv4DhcpServer sets its base address
        // separately.
        this.setIndexedEnable(new SetDhcpServerEnableRequest(), interfaceIndex, value);
    }
    
    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void setIPv4DhcpServer(int interfaceIndex, IPv4SubnetAddress addr) 
    {
        this.sendIndexedRequest(new SetDhcpBaseAddressRequest.IPv4(addr), interfaceIndex);
    }
    
    /**
     * Calls {@link #setIndexedEnable(EnableByInterfaceIndexRequest, int, boolean)}.
     */
    public void setIPv4DHCPEnable(int interfaceIndex, boolean enable) 
    {        
        // This is the DHCP client setting of the interface, distinct from the DHCP server switch
        // above.
        this.setIndexedEnable(new DHCPEnableRequest.IPv4(), interfaceIndex, enable);
    }
    
    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void addIPv4Address(int interfaceIndex, IPv4SubnetAddress addr) 
    {
        this.sendIndexedRequest(new AddNetworkAddressRequest.IPv4(addr), interfaceIndex);
    }

    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void removeIPv4Address(int interfaceIndex, int addrIndex) 
    {
        // There are two indices here. interfaceIndex picks the module, and addrIndex is handed to
        // the removal request to select the address.
        this.sendIndexedRequest(new RemoveNetworkAddressRequest.IPv4(addrIndex), interfaceIndex);
    }

    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void setIPv4Gateway(int interfaceIndex, IPv4Address gateway) 
    {
        this.sendIndexedRequest(new SetGatewayAddressRequest.IPv4(gateway), interfaceIndex);
    }
    
    /**
     * Calls {@link #sendIndexedRequest(InterfaceIndexRequest, int)}.
     */
    public void saveSettings(int interfaceIndex) 
    {
        // This is sent per interface, like every other indexed request. The earlier set requests
        // are separate, and this call does not resend them.
        this.sendIndexedRequest(new SaveDefaultsRequest(), interfaceIndex);
    }

    /**
     * Handling network configuration request completion.
     * Called upon request completion, derived from the {@link com.ralvadex.oceanview.core.threads.SpecialDeviceRequestListener} interface.
     * It makes sure we handle only the configuration read request, then notifies all the listeners (if any) on the Swing thread.
     * @param request the request object returned by the device.
     */
    @Override 
    public void requestTaskCompleted(final SpecialDeviceRequest request) 
    {
        // Set requests complete without notifying anyone, so panels keep showing old values until
        // updateNetworkDeviceSettings is called again.
        if (request instanceof ReadConfigurationRequest) 
        {
            SwingUtilities.invokeLater(new Runnable() 
            {
                @Override 
                public void run() 
                {
                    ReadConfigurationRequest readConfigRequest = (ReadConfigurationRequest) request;
                    // The list is read inside the Swing-thread task, and the same list instance
                    // goes to every listener, so a listener that changes it affects those notified
                    // after it.
                    List<NetworkInterfaceConfiguration> intfs = readConfigRequest.getNetworkInterfaces();
                    for(Listener l: listeners) 
                    {
                        l.updateDeviceNetworkSettings(intfs);
                    }
                }
            });
        }
    }

    /**
     * Called when a request has failed because of an exception.
     * @param request the original request sent by the application.
     * @param ex the reported exception.
     */
    @Override 
    public void requestTaskErrorOccurred(SpecialDeviceRequest request, Exception ex) 
    {       
    }

    /**
     * Receiver of the network configuration read from the device. 
     */
    public static interface Listener 
    {
        /**
         * The upward entry point of the event.
         * @param interfaces list of all network configuration objects returned by the device.
         */
        void updateDeviceNetworkSettings(List<NetworkInterfaceConfiguration> interfaces);
    }
}
