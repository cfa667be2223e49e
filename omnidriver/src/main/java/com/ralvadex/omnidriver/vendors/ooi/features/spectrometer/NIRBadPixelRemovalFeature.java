/*
 * Loads the bad pixel indices of a NIR spectrometer from EEPROM slots 18 and 19 into the inherited
 * badPixels array when initialize is called. Slot 18 holds a count byte followed by the first 14
 * data bytes, and slot 19 supplies the next 15. The two are joined into a 29-byte buffer and
 * decoded as two bytes per index. A count outside 0 to 14 is logged and rejected, and a
 * FeatureException from either slot read makes initialize return false.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.spectrometer;

import com.ralvadex.omnidriver.api.OmniDriverLogger;
import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.badpixelremoval.BadPixelRemovalFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.eepromslots.EEPROMSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyEEPROMProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

import java.util.logging.Level;

public class NIRBadPixelRemovalFeature extends BadPixelRemovalFeatureImpl {

    protected static final int NUM_BAD_PIXELS_SLOT = 18;
    protected static final int BAD_PIXELS_SLOT = 19;

    public NIRBadPixelRemovalFeature ( Module moduleDescriptor, Object synchObject )
    {
        // The parent gets null as its third argument; for this class the bad pixel list is filled
        // by initialize.
        super ( moduleDescriptor, synchObject, null );
    }


    @Override
    public boolean initialize ( Protocol protocol, Bus bus )
    {
        synchronized ( synchObject )
        {
            try
            {
                int numberOfBadPixels = 0;
                // A new slot reader over the legacy EEPROM protocol is created on each initialize
                // call and used for both slot reads.
                EEPROMSlotFeature eepromSlotFeature = new EEPROMSlotFeatureImpl (
                        moduleDescriptor, synchObject,
                        new ProtocolHelper[] { new OOILegacyEEPROMProtocol() },
                        19 );

                // read in number of bad pixels
                byte[] temp = eepromSlotFeature.readEEPROMSlot(
                        protocol, bus, NUM_BAD_PIXELS_SLOT );
                // Masking with 255 reads the byte as unsigned, so an erased 0xFF count becomes 0
                // bad pixels instead of the signed value -1, which the range check below would
                // reject.
                if ( (temp[0] & 255) == 255 )
                {
                    // this appears to be an uninitialized value in the spectrometer
                    // work around it by returning 0 bad pixels
                    numberOfBadPixels = 0;
                }
                else
                {
                    // The byte is assigned as a signed value, so counts of 128 to 254 become
                    // negative and fail the range check.
                    numberOfBadPixels = temp[0];
                }
                byte[] fullArray = new byte[29];
                // At most 14 indices fit: the 29 joined data bytes hold 14 two-byte entries with
                // one byte to spare.
                if ( numberOfBadPixels > 14 || numberOfBadPixels < 0 )
                {
                    OmniDriverLogger.getLogger ( ).log ( Level.SEVERE, "Invalid number of bad pixels: {0}", numberOfBadPixels );
                    return false;
                }
                else if ( 0 == numberOfBadPixels )
                {
                    // On this path badPixels is an empty array, not null, and slot 19 is never
                    // read.
                    badPixels = new int[0];
                    return true;
                }
                else
                {
                    badPixels = new int[numberOfBadPixels];
                    
                    // the bad pixel data starts after the count byte in the first slot
                    // and continues in the next slot; concatenate both (14 + 15 = 29 bytes)
                    System.arraycopy ( temp, 1, fullArray, 0, 14 );
                    
                    // The second slot is read only when at least one bad pixel is counted.
                    temp = eepromSlotFeature.readEEPROMSlot(
                            protocol, bus, BAD_PIXELS_SLOT );
                    System.arraycopy ( temp, 0, fullArray, 14, 15 );
                    
                    // With low-byte-first storage, makeWord receives the odd (high) byte first:
                    // bytes 0x2A and 0x01 at positions 0 and 1 give index 0x012A, which is pixel
                    // 298.
                    for ( int i = 0; i < badPixels.length; ++i )
                    {
                        // each bad pixel index is stored low byte first
                        badPixels[i] = ByteRoutines.makeWord ( 
                                fullArray[i * 2 + 1],
                                fullArray[i * 2] );
                    }
                    return true;
                }
            }
            catch ( FeatureException ex )
            {
                // If the slot 19 read fails, badPixels has already been replaced by a zero-filled
                // array of the counted length, and that array stays.
                return false;
            }
        }
    }

}
