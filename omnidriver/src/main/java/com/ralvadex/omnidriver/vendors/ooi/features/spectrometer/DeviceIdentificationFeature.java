/*
 * Declares access to a device's identity: VID and PID, manufacturer and device strings, a
 * recovery-mode flag and an integer detector state. Every method takes the protocol and bus to use
 * and may throw FeatureException. BlazeSpectrometerFeature requires this feature's initialize to
 * succeed before its own initialization continues.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.FeatureInterfaceProvider;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Feature;
import com.ralvadex.omnidriver.common.interfaces.Protocol;

/**
 * Defines an interface to access device identification state.
 * <p>
 * This information is useful for querying the manufacturer and product codes 
 * of the device.
 */
public interface DeviceIdentificationFeature extends Feature, FeatureInterfaceProvider {

    boolean isRecoveryMode(Protocol protocol, Bus bus) throws FeatureException;

    /**
     * The "Original" getters are read-only and have no matching setters, unlike the plain VID, PID
     * and string accessors below.
     */
    short getOriginalVID(Protocol protocol, Bus bus) throws FeatureException;

    short getOriginalPID(Protocol protocol, Bus bus) throws FeatureException;

    String getOriginalManufacturerString(Protocol protocol, Bus bus) throws FeatureException;

    String getOriginalDeviceString(Protocol protocol, Bus bus) throws FeatureException;

    short getVID( Protocol protocol, Bus bus ) throws FeatureException;

    short getPID( Protocol protocol, Bus bus ) throws FeatureException;

    /**
     * Each setter takes the new value in the same type its getter returns: short for VID and PID,
     * String for the text fields.
     */
    void setVID( Protocol protocol, Bus bus, short vid) throws FeatureException;

    void setPID( Protocol protocol, Bus bus, short pid) throws FeatureException;

    String getManufacturerString( Protocol protocol, Bus bus) throws FeatureException;

    String getDeviceString( Protocol protocol, Bus bus) throws FeatureException;

    void setManufacturerString( Protocol protocol, Bus bus, String manufacturerString ) throws FeatureException;

    void setDeviceString( Protocol protocol, Bus bus, String deviceString ) throws FeatureException;

    /**
     * The state is a plain int; this interface defines no named values or range for it.
     */
    int getDetectorState(Protocol protocol, Bus bus) throws FeatureException;

    void setDetectorState(Protocol protocol, Bus bus, int detectorState) throws FeatureException;
}
