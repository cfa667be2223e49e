/*
 * Loads a list of bad pixel indices from two EEPROM slots and repairs spectra by replacing each
 * listed pixel with a value taken from its neighbours. initialize fills the list. If the stored
 * count is outside 1 to 14, the list becomes empty. If a read fails, the list keeps its previous
 * contents, which are empty at first. With an empty list, removeBadPixels returns the spectrum
 * unchanged.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.eepromslots;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.api.adapters.DeviceInterfaceHelper;
import com.ralvadex.omnidriver.api.adapters.OOIBadPixelRemovalFeatureAdapter;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamilies;
import com.ralvadex.omnidriver.api.constants.families.FeatureFamily;
import com.ralvadex.omnidriver.api.features.FeatureInterface;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeatureImpl;
import com.ralvadex.ooiutils.readers.BundleReader;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;
import java.util.logging.Logger;

public class BadPixelEEPROMSlotFeature extends EEPROMSlotFeatureBase implements BadPixelRemovalFeature {

    public BadPixelEEPROMSlotFeature(Module moduleDescriptor, final Object synchObject, ProtocolHelper[] protocolHelper) {
        super (moduleDescriptor, synchObject, protocolHelper);
    }

    @Override
    public boolean initialize(Protocol protocol, Bus bus) {
        // Holds up to 14 two-byte indices, 28 bytes in all, assembled from 14 bytes of each slot.
        byte[] packed = new byte[30];
        int badPixelCount = 0;
        try {
            byte[] slot = readEEPROMSlot (protocol, bus, 18);
            // Byte 0 of slot 18 is the count. As a signed byte, any stored value above 127 reads
            // as negative and falls into the empty-list branch.
            badPixelCount = slot[0];
            if (! (0 < badPixelCount && 14 >= badPixelCount)) {
                // No bad pixels, or the stored count is out of range
                this.badPixels = new int[0];
                return true;
            }
            // Slot 18 supplies its bytes 1 to 14 and slot 19 its first 14 bytes, so slot 18 must
            // hold at least 15 bytes and slot 19 at least 14, or arraycopy throws.
            System.arraycopy(slot, 1, packed, 0, 14);
            slot = readEEPROMSlot (protocol, bus, 19);
            System.arraycopy(slot, 0, packed, 14, 14);
            badPixels = new int[badPixelCount];
            for (int i=0; i<badPixels.length; i++) {
                // Each index is built from a byte pair with the odd-positioned byte passed first
                // to makeWord; for example, i=1 uses packed[3] then packed[2].
                badPixels[i] = ByteRoutines.makeWord(packed[2*i + 1], packed[2*i]);
            }
            return true;
        } catch (FeatureException ex) {
            // A read failure is logged and initialize still returns true, leaving badPixels as it
            // was before the call.
            Logger.getLogger(BadPixelEEPROMSlotFeature.class.getName()).log(Level.SEVERE, null, ex);
        }
        return true;
    }

    @Override
    public int[] getBadPixelIndices() {
        // Returns the stored array itself, so a caller that changes it also changes which pixels
        // later get replaced.
        return this.badPixels;
    }

    /**
     * Works in place: the given array is modified and then returned. Indices are handled in stored
     * order, so a pixel next to an already-repaired one averages with the repaired value.
     */
    @Override
    public double[] removeBadPixels(double[] pixels) {
        // Remove bad pixels
        synchronized (synchObject) {
            for (int i=0; i<badPixels.length; i++) {
                if (badPixels[i] == (pixels.length - 1)) {
                    // The last pixel has no right neighbour, so it copies its left one; the first
                    // pixel likewise copies its right one.
                    pixels[badPixels[i]] = pixels[badPixels[i]-1];
                } else if (badPixels[i] == 0) {
                    pixels[badPixels[i]] = pixels[badPixels[i]+1];
                } else if (badPixels[i] > 0 && badPixels[i] < (pixels.length - 1)) {
                    // An interior pixel gets the mean of both neighbours; for example, neighbours
                    // 100 and 120 give 110.0.
                    pixels[badPixels[i]] = (pixels[badPixels[i]-1] + pixels[badPixels[i]+1]) / 2.0;
                } else {
                    OmniDriverLogger.getLogger().log(Level.WARNING, "Tried to remove a bad pixel that is out of bounds for the given spectrum: {0}", badPixels[i]);
                }
            }
        }
        return pixels;
    }

    @Override
    public FeatureFamily getFeatureFamily() {
        synchronized (synchObject) {
            return FeatureFamilies.OOI_BAD_PIXEL_REMOVAL_FEATURE;
        }
    }

    @Override
    public String getFeatureDescription() {
        synchronized (synchObject) {
            return BundleReader.getMessage(BadPixelRemovalFeatureImpl.class, "TXT_BadPixelRemovalFeature");
        }
    }

    @Override
    public FeatureInterface getFeatureInterface(Protocol protocol, Bus bus, final DeviceInterfaceHelper deviceInterface) {
            return new OOIBadPixelRemovalFeatureAdapter(this, protocol, bus, deviceInterface);
    }

    /**
     * Starts empty so the getter and removeBadPixels work before initialize has filled it.
     */
    protected int[] badPixels = new int[0];
}
