package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIAutonullingConfigurationFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.spectrometer.AutonullingConfigurationFeature;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Layout of the autonulling slot: bytes 2–3 hold the baseline offset and bytes 4–5 hold the
 * saturation, each with the low byte first. The baseline offset is read from the device on every
 * call. The saturation is cached by initialize and setSaturation.
 */
public class AutonullingEEPROMSlotFeature extends EEPROMSlotFeatureBase implements AutonullingConfigurationFeature {
    /**
     * The slot number is fixed for the lifetime of the feature.
     */
    protected final int autonullingSlot;
    protected int saturation = 0;
    /**
     * This stays false until initialize reads at least 6 bytes or setSaturation writes
     * successfully. While it is false, getSaturation throws.
     */
    private boolean valid = false;

    public AutonullingEEPROMSlotFeature(Module moduleDescriptor, Object synchObject, ProtocolHelper[] protocolHelper, int slot) {
        super(moduleDescriptor, synchObject, protocolHelper);
        autonullingSlot = slot;
    }
    
    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        synchronized(synchObject) {
            try {
                byte[] data = readEEPROMSlot (protocol, bus, autonullingSlot);
                if ((null == data) || (data.length < 6)) {
                    this.valid = false;
                } else {
                    // The high byte comes from data[5]. For example, data[4] = 0x10 and data[5] =
                    // 0x27 give 0x2710 = 10000.
                    this.saturation = ByteRoutines.makeDWord((byte)0, (byte)0, data[5], data[4]);
                    this.valid = true;
                }
            } catch (FeatureException ex) {
                this.valid = false;
            }
        }
        return true;
    }    
    
    /**
     * {@inheritDoc}
     * @param protocol {@inheritDoc}
     * @param bus {@inheritDoc}
     * @return {@inheritDoc}
     * @throws FeatureException {@inheritDoc}
     */
    @Override
    public int getBaselineOffset(Protocol protocol, Bus bus) throws FeatureException {
        /* Obtain the raw bytes of the autonulling EEPROM slot. */
        byte[] data = readEEPROMSlot (protocol, bus, autonullingSlot);
        // The offset needs only the first 4 bytes, so a slot too short for a saturation value
        // still works here.
        if ((null == data) || (data.length < 4)) {
            throw new FeatureException ("Could not read autonulling EEPROM slot.");
        }
        /* Extract a 16-bit offset from the 3rd and 4th bytes (little-endian). */
        int baselineOffset = ByteRoutines.makeDWord((byte)0, (byte)0, data[3], data[2]);
        /* Return the baseline offset. */
        return baselineOffset;
    }
    
    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     * @throws FeatureException {@inheritDoc}
     */
    @Override
    public int getSaturation() throws FeatureException {
        if (false == this.valid) {
            throw new FeatureException ("Autonulling configuration was not initialized or the configuration is invalid");
        }
        return this.saturation;
    }
    
    /**
     * {@inheritDoc}
     * @param protocol {@inheritDoc}
     * @param bus {@inheritDoc}
     * @param baseline {@inheritDoc}
     * @throws FeatureException {@inheritDoc}
     */
    @Override
    public void setBaselineOffset(Protocol protocol, Bus bus, int baseline) throws FeatureException {
        synchronized(synchObject) {
        /* Obtain the raw bytes of the autonulling EEPROM slot. */
        byte[] data = readEEPROMSlot (protocol, bus, autonullingSlot);
        if ((null == data) || (data.length < 4)) {
            throw new FeatureException ("Could not read autonulling EEPROM slot.");
        }
        /* Set the 3rd and 4th bytes of the EEPROM slot to the given baseline offset. */
        data[2] = (byte)(baseline & 0xFF);
        // Only the low 16 bits are stored. For example, 70000 (0x11170) is stored as 0x1170 =
        // 4464. All other bytes of the slot are written back unchanged.
        data[3] = (byte)((baseline >> 8) & 0xFF);
        /* Write the updated EEPROM slot. */
        writeEEPROMSlot(protocol, bus, autonullingSlot, data);
        }
    }
    
    /**
     * {@inheritDoc}
     * @param protocol {@inheritDoc}
     * @param bus {@inheritDoc}
     * @param sat {@inheritDoc}
     * @throws FeatureException {@inheritDoc}
     */
    @Override
    public void setSaturation(Protocol protocol, Bus bus, int sat) throws FeatureException {
        synchronized(synchObject) {
        /* Get the raw bytes of the autonulling EEPROM slot. */
        byte[] data = readEEPROMSlot (protocol, bus, autonullingSlot);
        // A 6-byte slot is required before anything is written.
        if ((null == data) || (data.length < 6)) {
            throw new FeatureException ("Could not read autonulling EEPROM slot.");
        }
        /* Set the 5th and 6th bytes of the EEPROM slot to the given saturation.  */
        data[4] = (byte)(sat & 0xFF);
        // The saturation is truncated to 16 bits in the EEPROM. The cache below keeps the same
        // truncated value, so it matches what initialize would read back.
        data[5] = (byte)((sat >> 8) & 0xFF);
        /* Write the updated EEPROM slot. */
        this.writeEEPROMSlot(protocol, bus, autonullingSlot, data);
        /* Cache the stored saturation */
        this.saturation = sat & 0xFFFF;
        // This is reached only if the write did not throw, so a failed write leaves the old cache
        // in place.
        this.valid = true;
        }
    }
    
    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public FeatureFamily getFeatureFamily () {
        return FeatureFamilies.OOI_AUTONULLING_CONFIGURATION_FEATURE;
    }

    /**
     * {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public String getFeatureDescription () {
        synchronized(synchObject) {
            return BundleReader.getMessage (AutonullingConfigurationFeature.class, "TXT_AutonullingConfigurationFeature");
        }
    }

    /**
     * {@inheritDoc}
     * @param protocol {@inheritDoc}
     * @param bus {@inheritDoc}
     * @param deviceInterface {@inheritDoc}
     * @return {@inheritDoc}
     */
    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, final DeviceInterfaceHelper deviceInterface) {
        return new OOIAutonullingConfigurationFeatureAdapter(this, protocol, bus, deviceInterface);
    }
}
