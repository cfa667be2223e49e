package com.ralvadex.oceanview.core.dialogs;

import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.threads.SpecialDeviceRequestListener;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.FirmwareUpdateRequest;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Used to execute the user specified firmware settings.
 */
public class FirmwareSettingsExecutor implements SpecialDeviceRequestListener {

    private static final Logger LOGGER = Logger.getLogger( FirmwareSettingsExecutor.class.getName() );

    private final DeviceNode deviceNode;
    private final SpecialDeviceRequestExecutor executor;
    /**
     * A HashSet, so adding the same listener twice keeps a single entry.
     */
    private final Set<Listener> listeners = new HashSet<>();
    /**
     * Stays null until setFirmwareFile is called.
     */
    private File firmwareFile;

    public FirmwareSettingsExecutor( DeviceNode deviceNode, SpecialDeviceRequestExecutor executor ) {
        this.deviceNode = deviceNode;
        this.executor = executor;
    }

    /**
     * Send a firmware update request with the current firmware file to the
     * device's master thread.
     */
    public void updateDeviceFirmwareSettings() {
       // The request carries whatever file was last set, which may be null. This object is passed
       // as the request listener, so completion and error callbacks come back to the two methods
       // below.
       FirmwareUpdateRequest fwRequest = new FirmwareUpdateRequest();
       fwRequest.setFirmwareFile( firmwareFile );
       deviceNode.getMasterThread().specialRequest(this, executor, fwRequest );
    }

    /**
     * Add a listener for firmware update requests.
     *
     * @param l The listener to add.
     */
    public void addFirmwareSettingsListener( Listener l ) {
        listeners.add( l );
    }

    /**
     * Remove a listener that is listening for firmware update requests.
     *
     * @param l The listener to remove.
     */
    public void removeFirmwareSettingsListener( Listener l ) {
        listeners.remove( l );
    }

    @Override
    public void requestTaskCompleted( SpecialDeviceRequest request ) {

    }

    @Override
    public void requestTaskErrorOccurred( SpecialDeviceRequest request, Exception ex ) {
        LOGGER.log( Level.SEVERE, "Firmware update request failed", ex );
    }

    /**
     * Listener for firmware settings updates.
     */
    public interface Listener {


        /**
         * Update the device firmware settings.
         */
        public void updateDeviceFirmwareSettings();
    }

    /**
     * Must be called before updateDeviceFirmwareSettings, which reads this field.
     */
    public void setFirmwareFile(File firmwareFile) {
        this.firmwareFile = firmwareFile;
    }
}
