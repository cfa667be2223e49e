package com.ralvadex.omnidriver.api.features;

import com.ralvadex.omnidriver.api.types.BluetoothPin;
import com.ralvadex.omnidriver.api.types.EthernetMACAddress;

/**
 * persist() downloads the persisted settings to the device. Call it after setPin, setDiscovery or
 * removePairedMACAddress when the change has to be kept on the hardware. getPairedMACAddress and
 * getPairedName share the index n, bounded by getNumberOfPairs(). Paired and local Bluetooth
 * addresses use EthernetMACAddress because both share the 48-bit MAC format. setDiscovery only
 * turns discovery on; this interface has no call to turn it off or read it back.
 */
public interface BluetoothFeatureInterface extends FeatureInterface {

    /** Get the bluetooth enable.
     * @return boolean The enable.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public boolean isEnabled();

    /**
     * Set the bluetooth enable.
     * @param enable Boolean, The enable.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public void setEnable(boolean enable);


    /**
     * Set the pin for auto pairing
     * @param pin BluetoothPin, The pin code.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public void setPin(BluetoothPin pin);

    /**
     * turn on discovery automatically on future connections
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public void setDiscovery();

    /**
     * Download the persisted settings to the device.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public void persist();

    /**
     * Number of paired devices that are persisted to the hardware
     * @return int the number of devices that have been paired.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public int getNumberOfPairs();

    /**
     * Get the MAC address of the Nth persisted paired device.
     * @param n int Paired device index.
     * @return EthernetMACAddress.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public EthernetMACAddress getPairedMACAddress(int n);

    /**
     * Remove a MAC address from the persisted paired devices.
     * @param macAddress EthernetMACAddress The address.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public void removePairedMACAddress(EthernetMACAddress macAddress);

    /**
     * Get the bluetooth name of the Nth paired device.
     * @param n int The index.
     * @return String The name.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public String getPairedName(int n);

    /**
     * Get the bluetooth device name.
     * @return String The name.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public String getDeviceName();

    /**
     * Get the MAC address of the Bluetooth hardware.
     * @return EthernetMACAddress The MAC address.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public EthernetMACAddress getDeviceAddress();

    /**
     * Get the channel number on which is Bluetooth service is operating.
     * @return int The channel number.
     * @throws com.ralvadex.omnidriver.api.wrapper.OOIException If the request cannot be completed successfully. */
    public int getChannelNumber();
}
