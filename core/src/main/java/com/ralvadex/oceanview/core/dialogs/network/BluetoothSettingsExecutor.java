package com.ralvadex.oceanview.core.dialogs.network;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.threads.SpecialDeviceRequestListener;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;
import com.ralvadex.oceanview.driverlayer.special.network.config.MACAddress;
import com.ralvadex.oceanview.driverlayer.special.network.requests.BluetoothDiscoverRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.BluetoothEnableRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.BluetoothRemoveRequest;
import com.ralvadex.oceanview.driverlayer.special.network.requests.ReadBluetoothRequest;

import java.util.HashSet;
import java.util.Set;

import javax.swing.SwingUtilities;

/** 
 * This class implements communication between the Bluetooth feature panel and a remote device.
 *
 * The executor forwards the Bluetooth requests to the device through the master thread
 * of the device node. Upon receiving a Bluetooth configuration response it notifies
 * the registered listeners, allowing the panels to be refreshed.
 */
 
public class BluetoothSettingsExecutor implements SpecialDeviceRequestListener 
{
    /**
     * Reference to the device node. 
     * deviceNode member is used for communication from the application down to the device.
     */
    private final DeviceNode deviceNode;
    /**
     * The executor argument is the device from the call stack that implements the
     * {@link com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor} interface.
     */
    private final SpecialDeviceRequestExecutor executor;
    /**
     * Down to up event listeners. 
     * When the Bluetooth configuration has been read from the device the 
     * listeners will be notified with the request object. 
     */
    private final Set<Listener> listeners = new HashSet<>();

	/**
	 * Simple constructor.
	 * @param device reference to the tree node of the device.
     * @param exec this is the reference to the request sender.
	 */
    public BluetoothSettingsExecutor(DeviceNode device, 
        SpecialDeviceRequestExecutor exec)
    {
        this.deviceNode = device;
        this.executor = exec;
    }

    /**
     * Function to enable / disable the Bluetooth communication
     * @param value bool true or false to enable or disable the Bluetooth module
     */
    public void setEnableReq(boolean value)
    {
        // sends a BT command request to the device to enable module
        BluetoothEnableRequest rr = new BluetoothEnableRequest();
        rr.setEnable(value);
        // Completion is reported back to this executor, but only a ReadBluetoothRequest reaches
        // listeners, so an enable request by itself never refreshes the panel.
        this.deviceNode.getMasterThread().specialRequest(this, executor, rr);      
    }
    
    /**
     * Function to set Bluetooth discover devices request
     * @param value bool true to enable discovery mode
     */
    public void setDiscoverReq(boolean value)
    {
        // sends a BT command request to the device to discover pairs devices
        BluetoothDiscoverRequest rr = new BluetoothDiscoverRequest();
        rr.setDiscover(value);
        // As with enable, finishing discovery notifies no listener; the panel must issue
        // updateBtDeviceSettings to see new pairs.
        this.deviceNode.getMasterThread().specialRequest(this, executor, rr);                
    }
    
    /**
     * Function to set removal of the selected device pair from pairing list
     * @param addr MAC address of the Bluetooth device to be removed
     */
    public void removePairReq(MACAddress addr)
    {
        // sends a BT command request to the device to remove a pair device

        BluetoothRemoveRequest rr = new BluetoothRemoveRequest();
        rr.setAddr(addr);
        // The address comes from the panel's name-to-address map and is passed on as received; no
        // lookup or check happens here.
        this.deviceNode.getMasterThread().specialRequest(this, executor, rr);
    }

    /**
     * Handling Bluetooth request completion
     * Called upon request completion, derived from the {@link com.ralvadex.oceanview.core.threads.SpecialDeviceRequestListener} interface.
     * It makes sure we handle only the Bluetooth configuration request, then notifies all the listeners (if any) on the Swing thread.
     * @param request the request object returned by the device.
     */
    @Override 
    public void requestTaskCompleted(final SpecialDeviceRequest request) 
    {
        // Any other request type completes silently. This includes enable, discover and remove.
        if (request instanceof ReadBluetoothRequest) 
        {
            // Listener callbacks run on the Swing thread because the listeners update Swing
            // components; the request may complete on another thread.
            SwingUtilities.invokeLater(new Runnable() 
            {
                @Override 
                public void run() 
                {
                    ReadBluetoothRequest readConfigRequest = (ReadBluetoothRequest) request;
                    // The set is iterated on the Swing thread. Adding or removing listeners during
                    // this loop from within a callback would break the iteration.
                    for(Listener l: listeners) 
                    {
                        // updates the device pair list panel GUI
                        l.updateBluetoothSettings(readConfigRequest);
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
     * This requests the current Bluetooth configuration. The result arrives later and
     * asynchronously through requestTaskCompleted, not as a return value.
     */
    public void updateBtDeviceSettings() 
    {
        ReadBluetoothRequest rr = new ReadBluetoothRequest();
        this.deviceNode.getMasterThread().specialRequest(this, this.executor, rr);
    }
    
    /**
     * Adds a listener for the responses coming from the device.
     * @param listener The listener to be added to the receiver list.
     */
    public void addBluetoothSettingsListener(Listener listener) 
    {
        // Because this is a HashSet, adding the same listener twice registers it once, and the
        // order in which listeners are notified is not defined.
        this.listeners.add(listener);
    }

    /**
     * Removes an event listener that is registered to receive responses coming from the device.
     * @param listener reference of the listener that needs to be removed. 
     */
    public void removeBluetoothSettingsListener(Listener listener) 
    {
        // Removing a listener that was never added has no effect.
        this.listeners.remove(listener);
    }

    /**
     * Receiver of the Bluetooth configuration read from the device. 
     */
    public static interface Listener 
    {
        /**
         * The upward entry point of the event.
         * @param req The original request returned by the device.
         */
         void updateBluetoothSettings(ReadBluetoothRequest req);
    }
}
