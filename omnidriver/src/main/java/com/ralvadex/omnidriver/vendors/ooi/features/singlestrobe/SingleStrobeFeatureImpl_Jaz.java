package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.mainboard.MainboardSlotFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOILegacyMainboardProtocol;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;
import com.ralvadex.ooiutils.routines.ByteRoutines;

/**
 * Single strobe feature for the JAZ.
 * 
 * The 2 byte word holding the single strobe delay (rising edge) is stored in mainboard slot 100 (0x0064).
 * The 2 byte word holding the end of the single strobe pulse (falling edge) is stored in mainboard slot 101 (0x0065).
 * Both are stored in counts, high byte first.
 * 
 * Enabling and disabling the single strobe is done through the StrobeLamp feature.
 */

public class SingleStrobeFeatureImpl_Jaz extends SingleStrobeFeatureBase {

    /***************************<b>CONSTANTS</b>*********************************/

    // Number of mainboard counts per microsecond
    protected int countsPerMicrosecond = 2;

    /**
     * Minimum single strobe pulse delay in microseconds.
     */
    protected final int SINGLE_STROBE_MIN_MICROSECONDS   = 0;

    /**
     * Maximum single strobe cycle in microseconds.
     */    
    protected final int SINGLE_STROBE_MAX_MICROSECONDS   = 32767;
    
    /**
     * Single strobe pulse delay and width resolution in microseconds.
     */    
    protected final int SINGLE_STROBE_STEP_MICROSECONDS  = 1;
    
    /**
     * Converts a mainboard count value to microseconds.
     * 
     * @param counts
     * @return microseconds
     */
    protected int getSingleStrobeCountsToMicros(int counts)
    {
        // Integer division drops any remainder, so an odd count loses half a microsecond. For
        // example, 7 counts gives 3 µs.
        return counts / countsPerMicrosecond;
    }
    
    /**
     * Converts microseconds to a mainboard count value.
     * 
     * @param microseconds
     * @return counts
     */
    protected int getSingleStrobeMicrosToCounts(int microseconds)
    {
        // At 2 counts per microsecond, 1000 µs becomes 2000 counts. The 32767 µs maximum becomes
        // 65534 counts, which still fits the 2-byte slot.
        return microseconds * countsPerMicrosecond;
    }
    
    
    
        
/***************************<b>MEMBER VARIABLES</b>****************************/
    
    private MainboardSlotFeature mainboardSlotFeature = null;
    
    protected StrobeLampFeature strobeLampFeature = null;
    
    /***************************<b>METHODS</b>*************************************/

    public SingleStrobeFeatureImpl_Jaz(Module moduleDescriptor, Object synchObject) {
        // No protocol helpers are given to the base class. All device access goes through the two
        // helper features created below.
        super(moduleDescriptor, synchObject, null);

        // Both helper features get the same lock object, so their slot and lamp accesses serialize
        // with this feature's methods.
        synchronized (synchObject) {
            mainboardSlotFeature = new MainboardSlotFeatureImpl(moduleDescriptor,
                                                                synchObject,
                                                                new ProtocolHelper[]{new OOILegacyMainboardProtocol()});
            strobeLampFeature = new StrobeLampFeatureImpl(moduleDescriptor, synchObject, new ProtocolHelper[]{new OOIStrobeLampProtocol()});
        } //end synch
    }

    /**
     * This method reads from the mainboard the delay of the single strobe in
     * counts and converts it to microseconds.
     * 
     * @param protocol
     * @param bus
     * @return int
     */
    protected int getSingleStrobeHighMicroseconds(Protocol protocol, Bus bus) throws FeatureException {

        synchronized (synchObject) {

            // Slot 100 holds the rising edge in counts, high byte in data[0] and low byte in
            // data[1].
            byte data[] = mainboardSlotFeature.readMainboardSlot(protocol, bus, 100);

            // The two zero bytes fill the upper half of the word, so only the two slot bytes make
            // up the count.
            int strobeDelayCounts = ByteRoutines.makeDWord((byte) 0, (byte) 0, data[0], data[1]);

            return getSingleStrobeCountsToMicros(strobeDelayCounts);
        }
    }

    /**
     * This method reads from the mainboard the end of the single strobe pulse in
     * counts and converts it to microseconds.
     * 
     * @param protocol
     * @param bus
     * @return int
     */
    protected int getSingleStrobeLowMicroseconds(Protocol protocol, Bus bus) throws FeatureException {

        synchronized (synchObject) {

            // Slot 101 holds the falling edge as a time from the same start as the delay. It does
            // not hold the pulse width.
            byte data[] = mainboardSlotFeature.readMainboardSlot(protocol, bus, 101);

            int strobeDelayCounts = ByteRoutines.makeDWord((byte) 0, (byte) 0, data[0], data[1]);

            return getSingleStrobeCountsToMicros(strobeDelayCounts);
        }
    }

    /**
     * This method sets the high of the single strobe with the delay. Value
     * given in microseconds. Delay count is calculated by multiplying the count per microseconds and the number
     * microseconds.
     * 
     * @param protocol
     * @param bus
     * @param microseconds
     */
    protected void setSingleStrobeHigh(Protocol protocol, Bus bus, int microseconds) throws FeatureException {

        synchronized (synchObject) {

            int strobeDelayCounts = getSingleStrobeMicrosToCounts(microseconds);

            byte data[] = new byte[2];

            // The short cast keeps only the low 16 bits. Values up to the 32767 µs maximum (65534
            // counts) pass through intact.
            data[0] = ByteRoutines.getHighByte((short)strobeDelayCounts);
            data[1] = ByteRoutines.getLowByte((short)strobeDelayCounts);

            mainboardSlotFeature.writeMainboardSlot(protocol, bus, 100, data);

        }
    }

    /**
     * This method sets the LOW of the single strobe pulse, in a time
     * given in microseconds. The value is the delay plus the pulse width.
     * 
     * @param protocol
     * @param bus
     * @param microseconds
     */
    protected void setSingleStrobeLow(Protocol protocol, Bus bus, int microseconds) throws FeatureException {

        synchronized (synchObject) {

            int strobeDelayCounts = getSingleStrobeMicrosToCounts(microseconds);

            byte data[] = new byte[2];

            data[0] = ByteRoutines.getHighByte((short)strobeDelayCounts);
            data[1] = ByteRoutines.getLowByte((short)strobeDelayCounts);

            // The caller passes delay plus width here, not the width alone.
            mainboardSlotFeature.writeMainboardSlot(protocol, bus, 101, data);

        }
    }

    /**
     *  Returns the number of SingleStrobe output channels
     *  
     * @return int
     */
    @Override
    public int getNumberOfSingleStrobeOutputs() {
        // Only index 0 exists, and the parameter setter rejects any other index.
        return 1;
    }

    @Override
    public int getSingleStrobeDelayMicroseconds(Protocol protocol, Bus bus, int index) throws FeatureException {
        synchronized (synchObject) {
            return getSingleStrobeHighMicroseconds(protocol, bus);
        }
    }

    @Override
    public int getSingleStrobeWidthMicroseconds(Protocol protocol, Bus bus, int index) throws FeatureException {
        synchronized (synchObject) {
            if (0 != index) {
                throw new FeatureException("Invalid single strobe output index: " + index);
            }
            int microsecondsHigh = getSingleStrobeHighMicroseconds(protocol, bus);
            int microsecondsLow = getSingleStrobeLowMicroseconds(protocol, bus);
            // Width is the falling edge minus the rising edge. For example, 100 µs and 350 µs give
            // 250 µs. The result is negative if slot 101 holds less than slot 100.
            return microsecondsLow - microsecondsHigh;
        }
    }

    @Override
    public void setSingleStrobeDelayMicroseconds(Protocol protocol, Bus bus, int index, int delayTime) throws FeatureException {

        // Keep the current width setting
        int highlow = getSingleStrobeWidthMicroseconds(protocol, bus, index);
        // The width is read first because the falling edge is stored as an absolute time. With
        // width 250 µs and a new delay of 40 µs, slot 101 becomes 290 µs.
        setSingleStrobeParameters(protocol, bus, index, delayTime, highlow);
    }

    @Override
    public void setSingleStrobeWidthMicroseconds(Protocol protocol, Bus bus, int index, int regionWidth) throws FeatureException {

        // Keep the current delay setting
        int delay = getSingleStrobeDelayMicroseconds(protocol, bus, index);
        // A non-zero index is only rejected by setSingleStrobeParameters, after the delay has
        // already been read.
        setSingleStrobeParameters(protocol, bus, index, delay, regionWidth);
    }

    /**
     * Sets the single strobe delay and width on the mainboard.
     * 
     * @param delayTime -
     *            Delay in microseconds before the single strobe is raised.
     * @param regionWidth -
     *            Time in microseconds the single strobe stays raised.
     */
    protected void setSingleStrobeParameters(Protocol protocol, Bus bus, int index, int delayTime, int regionWidth) throws FeatureException {

        // The index is checked before either write, so a bad index leaves both slots untouched.
        if (0 != index) {
            throw new FeatureException("Invalid single strobe output index: "+index);
        }
        synchronized (synchObject) {
            // Both writes happen under one lock, so no other user of the lock sees the new delay
            // with the old falling edge. For example, delay 100 and width 250 write 200 counts to
            // slot 100 and 700 counts to slot 101.
            setSingleStrobeHigh(protocol, bus, delayTime);
            setSingleStrobeLow(protocol, bus, delayTime + regionWidth);
        }

    }

    @Override
    public int getSingleStrobeCycleMaximumMicroseconds(int index) {
        if (0 == index) {
            // This limit lets the falling edge (delay plus width) stay within the 16-bit slot at 2
            // counts per microsecond.
            return SINGLE_STROBE_MAX_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid single strobe output index: "+index);
    }

    @Override
    public int getSingleStrobeDelayIncrementMicroseconds(int index) {
        if (0 == index) {
            return SINGLE_STROBE_STEP_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid single strobe output index: "+index);
    }

    @Override
    public int getSingleStrobeDelayMinimumMicroseconds(int index) {
        if (0 == index) {
            return SINGLE_STROBE_MIN_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid single strobe output index: "+index);
    }

    @Override
    public int getSingleStrobeWidthIncrementMicroseconds(int index) {
        if (0 == index) {
            return SINGLE_STROBE_STEP_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid single strobe output index: "+index);
    }

    @Override
    public int getSingleStrobeWidthMinimumMicroseconds(int index) {
        if (0 == index) {
            // The minimum width equals the 1 µs step, so a zero width is outside the advertised
            // range.
            return SINGLE_STROBE_STEP_MICROSECONDS;
        }
        throw new IllegalArgumentException("Invalid single strobe output index: "+index);
    }

    /**
     * @see StrobeLampFeature#setStrobeEnable
     */
    @Override
    public void setSingleStrobeEnable(Protocol protocol, Bus bus, int index, boolean enable) throws FeatureException {

        // Enabling always targets strobe lamp channel 0, whatever index is given.
        strobeLampFeature.setStrobeEnable(protocol, bus, 0, enable);
    }

    @Override
    public boolean getSingleStrobeEnable(Protocol protocol, Bus bus, int index) throws FeatureException {

        // Only the lamp channel index is passed, and the protocol and bus arguments are not used.
        return strobeLampFeature.getStrobeEnable(0);

    }
    
}
