/*
 * Exposes a device's IPv4 network settings through IPv4FeatureInterface by forwarding each call,
 * with the adapter's protocol and bus, to an IPv4Feature. Every method records success first; on
 * any Exception it logs the message as severe and records FEATURE_ERROR with that message instead
 * of throwing. None of these methods is synchronized or runs the thread check. Failed reads return
 * false, an empty list or null depending on the return type, so the error code is the only
 * reliable signal of failure.
 */
package com.ralvadex.omnidriver.api.adapters;

import com.ralvadex.omnidriver.api.ErrorCodes;
import com.ralvadex.omnidriver.api.constants.NetworkType;
import com.ralvadex.omnidriver.api.features.IPv4FeatureInterface;
import com.ralvadex.omnidriver.api.types.IPv4Address;
import com.ralvadex.omnidriver.api.types.IPv4SubnetAddress;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.network.IPv4Feature;

import java.util.ArrayList;
import java.util.List;

public class OOIIPv4FeatureAdapter extends FeatureAdapter<IPv4Feature> implements IPv4FeatureInterface {

    public OOIIPv4FeatureAdapter(IPv4Feature feature, Protocol protocol, Bus bus, DeviceInterfaceHelper deviceInterface) {
        super(feature, protocol, bus, deviceInterface);
    }

    @Override
    public boolean supportsMulticast() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.supportsMulticast(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    @Override
    public boolean isDHCPEnabled() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.isDHCPEnabled(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return false;
    }

    /**
     * Sends the DHCP setting to the device. A setter has no return value, so the error code is the
     * only sign of whether the setting was applied.
     */
    @Override
    public void setDHCPEnable(boolean enable) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setDHCPEnable(protocol, bus, enable);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Returns the feature's list directly. After a failure it returns a new empty ArrayList, which
     * looks the same as a device with no addresses unless the error code is checked.
     */
    @Override
    public List<IPv4SubnetAddress> getIPv4Addresses() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getIPv4Addresses(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return new ArrayList<>();
    }

    /**
     * The address object goes to the feature as given; this adapter checks it for neither null nor
     * duplicates.
     */
    @Override
    public void addIPv4Address(IPv4SubnetAddress address) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.addIPv4Address(protocol, bus, address);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * The index is forwarded unchecked. Reading getIPv4Addresses first shows which entries exist,
     * but nothing here holds a lock across the two calls.
     */
    @Override
    public void removeIPv4Address(int addrIndex) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.removeIPv4Address(protocol, bus, addrIndex);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Returns null after a failure, so callers must check for null or the error code before using
     * the address.
     */
    @Override
    public IPv4Address getIPv4Gateway() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getIPv4Gateway(protocol, bus);
         } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return null;
    }

    /**
     * The gateway address is passed through unchanged, with no null check in this adapter.
     */
    @Override
    public void setIPv4Gateway(IPv4Address address) {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            feature.setIPv4Gateway(protocol, bus, address);
         } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
    }

    /**
     * Like the gateway getter, this returns null after a failure rather than any NetworkType
     * constant.
     */
    @Override
    public NetworkType getNetworkType() {
        try {
            setErrorCode(ErrorCodes.ERROR_CODE_SUCCESS);
            return feature.getNetworkType(protocol, bus);
        } catch (Exception ex) {
            String msg = "WARNING: Internal Error: " + ex.getMessage();
            logger.severe(msg);
            setErrorCode(ErrorCodes.ERROR_CODE_FEATURE_ERROR, msg);
        }
        return null;
    }

}
