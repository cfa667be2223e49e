/*
 * Drives the single strobe through FPGA registers instead of a strobe protocol, and enable
 * requests are passed to a strobe lamp feature built on OOIStrobeLampProtocol. Delay and width are
 * converted to counts and written to two registers: one holds the delay and the other holds delay
 * plus width. Width is therefore derived by subtraction, and every delay or width change reads the
 * other value back from the device before rewriting both registers. Nothing is cached, so each get
 * reads the registers again. Only output index 0 exists.
 */
package com.ralvadex.omnidriver.vendors.ooi.features.singlestrobe;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.common.interfaces.ProtocolHelper;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.lightsource.StrobeLampFeatureImpl;
import com.ralvadex.omnidriver.vendors.ooi.protocols.ooilegacy.impls.OOIStrobeLampProtocol;

/**
 * Implements single strobe support for FPGA configurations 
 *
 */
public class SingleStrobeFeatureImpl_FPGA extends SingleStrobeFeatureBase 
{
    /**
     * Both helper features are created in the constructor and are handed the same module and
     * synchObject as this feature.
     */
    protected FPGAFeature fpgaFeature = null;
    protected StrobeLampFeature strobeLampFeature = null;
    /**
     * Conversion factor between microseconds and register counts, used by both conversion methods;
     * it is not final, so a subclass can change it, for instance in initializeLimits.
     */
    protected int countsPerMicrosecond = 2;

    /**
     * Values reported by the limit getters for output 0. The minimum delay and minimum width share
     * one constant, and both increments share another.
     */
    protected final int SINGLE_STROBE_MIN_MICROSECONDS = 0;
    protected final int SINGLE_STROBE_MAX_MICROSECONDS = 32767;
    protected final int SINGLE_STROBE_STEP_MICROSECONDS = 1;
    
	public SingleStrobeFeatureImpl_FPGA(Module moduleDescriptor, Object synchObject) 
	{
		// No protocol helpers are supplied because no method here looks up a protocol
		// implementation; device access goes through fpgaFeature and strobeLampFeature.
		super(moduleDescriptor, synchObject, null);
        synchronized (synchObject) 
        {
			fpgaFeature = new FPGAFeatureImpl(moduleDescriptor, synchObject);
	        strobeLampFeature = new StrobeLampFeatureImpl(
	        	moduleDescriptor,
	        	synchObject,
	        	new ProtocolHelper[] { new OOIStrobeLampProtocol() });
            // initializeLimits runs last, after both helper features exist and while the lock is
            // still held.
            initializeLimits();
        }
    }    

    protected void initializeLimits() {
        // Override to adjust the limits, if needed.
        // The default implementation maintains the limits defined in the constants.
    }
    
	/**
	 * Reads the raw count from the high register and converts it to microseconds with truncating
	 * division; for example, 201 counts becomes 100 microseconds when countsPerMicrosecond is 2.
	 */
	protected int getSingleStrobeHighMicroseconds(Protocol protocol, Bus preferredBus) throws FeatureException {
		synchronized (synchObject) {
			final int RegisterSingleStrobeHigh = 0x38;
			int countsHigh = fpgaFeature.readFPGARegister(protocol, preferredBus, (byte)RegisterSingleStrobeHigh);
			return getSingleStrobeCountsToMicros(countsHigh);
		}
	}
	
	protected int getSingleStrobeLowMicroseconds(Protocol protocol, Bus preferredBus) throws FeatureException {
		synchronized (synchObject) {
			final int RegisterSingleStrobeLow = 0x3C;
			int countsLow = fpgaFeature.readFPGARegister(protocol, preferredBus, (byte)RegisterSingleStrobeLow);
			return getSingleStrobeCountsToMicros(countsLow);
		}
	}
	
    /**
     * Writes the delay as counts to the high register; for example, 100 microseconds is written as
     * 200 counts.
     */
    protected void setSingleStrobeHigh(
		Protocol protocol,
		Bus preferredBus,
		int delayMicroseconds)
		throws FeatureException {
		synchronized (synchObject) {
			final int RegisterSingleStrobeHigh = 0x38;
			int countsHigh = getSingleStrobeMicrosToCounts(delayMicroseconds);
			fpgaFeature.writeFPGARegister(protocol, preferredBus, (byte)RegisterSingleStrobeHigh, countsHigh);
		}
    }
	
	/**
	 * Receives delay plus width from setSingleStrobeParameters, so this register marks where the
	 * pulse ends.
	 */
	protected void setSingleStrobeLow(
		Protocol protocol,
		Bus preferredBus,
		int delayMicroseconds)
		throws FeatureException {
		synchronized (synchObject) {
			final int RegisterSingleStrobeLow = 0x3C;
			int countsLow = getSingleStrobeMicrosToCounts(delayMicroseconds);
			fpgaFeature.writeFPGARegister(protocol, preferredBus, (byte)RegisterSingleStrobeLow, countsLow);
		}
	}
    
    public void setSingleStrobeEnable(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeLamp,
		boolean enable)
		throws FeatureException {
        // The index is not used; the request always goes to strobe lamp 0 of strobeLampFeature.
        strobeLampFeature.setStrobeEnable(protocol, preferredBus, 0, enable);
	}

	public boolean getSingleStrobeEnable(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeLamp)
		throws FeatureException {
		// Returns strobeLampFeature's state for lamp 0 without passing on the protocol or bus.
		return strobeLampFeature.getStrobeEnable(0);
	}
      
	public int getSingleStrobeDelayMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeSingle)
		throws FeatureException {
		synchronized (synchObject) {
			return getSingleStrobeHighMicroseconds(protocol, preferredBus);
		}
	}

	public int getSingleStrobeWidthMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeSingle)
		throws FeatureException {
		if ( indexStrobeSingle != 0 )
			throw new FeatureException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		synchronized (synchObject) {
			int highDelay = getSingleStrobeHighMicroseconds(protocol, preferredBus);
			int lowDelay = getSingleStrobeLowMicroseconds(protocol, preferredBus);
			// Width is the gap between the two converted registers. For example, high 20 counts
			// and low 30 counts give 10 and 15 microseconds, so the width is 5.
			return lowDelay - highDelay;
		}
	}
	
	public void setSingleStrobeDelayMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeSingle,
		int delayMicroseconds)
		throws FeatureException {
		// The current width is read from the device before rewriting, so moving the delay shifts
		// the whole pulse and keeps its width. For example, with delay 10 and width 5, setting
		// delay 40 writes 80 and 90 counts.
		int pulseWidth = getSingleStrobeWidthMicroseconds(protocol, preferredBus, indexStrobeSingle);
		setSingleStrobeParameters(protocol, preferredBus, indexStrobeSingle, delayMicroseconds, pulseWidth);
	}
	
	public void setSingleStrobeWidthMicroseconds(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeSingle,
		int widthMicroseconds)
		throws FeatureException {
		// The current delay is read back in the same way, so only the end of the pulse moves; the
		// index is checked in setSingleStrobeParameters.
		int delayMicroseconds = getSingleStrobeDelayMicroseconds(protocol, preferredBus, indexStrobeSingle);
		setSingleStrobeParameters(protocol, preferredBus, indexStrobeSingle, delayMicroseconds, widthMicroseconds);
	}
	
	protected void setSingleStrobeParameters(
		Protocol protocol,
		Bus preferredBus,
		int indexStrobeSingle,
		int delayMicroseconds,
		int pulseWidthMicroseconds) throws FeatureException {
		if ( indexStrobeSingle != 0 )
			throw new FeatureException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		synchronized (synchObject) {
			setSingleStrobeHigh(protocol, preferredBus, delayMicroseconds);
			// The high register is written first, then the low register, both under one hold of
			// the lock. The index check above runs before either write, so a bad index changes
			// neither register.
			setSingleStrobeLow(protocol, preferredBus, delayMicroseconds + pulseWidthMicroseconds);
		}
    }
    
	/**
	 * Each limit getter returns a fixed constant and rejects any index other than 0 with
	 * IllegalArgumentException.
	 */
	public int getSingleStrobeCycleMaximumMicroseconds(int indexStrobeSingle) {
		if ( indexStrobeSingle != 0 )
			throw new IllegalArgumentException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		return SINGLE_STROBE_MAX_MICROSECONDS;
	}

	public int getSingleStrobeDelayIncrementMicroseconds(int indexStrobeSingle) {
		if ( indexStrobeSingle != 0 )
			throw new IllegalArgumentException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		return SINGLE_STROBE_STEP_MICROSECONDS;
	}

	public int getSingleStrobeDelayMinimumMicroseconds(int indexStrobeSingle) {
		if ( indexStrobeSingle != 0 )
			throw new IllegalArgumentException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		return SINGLE_STROBE_MIN_MICROSECONDS;
	}

	public int getSingleStrobeWidthIncrementMicroseconds(int indexStrobeSingle) {
		if ( indexStrobeSingle != 0 )
			throw new IllegalArgumentException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		return SINGLE_STROBE_STEP_MICROSECONDS;
	}

	public int getSingleStrobeWidthMinimumMicroseconds(int indexStrobeSingle) {
		if ( indexStrobeSingle != 0 )
			throw new IllegalArgumentException("Invalid single strobe output index: "
				+ indexStrobeSingle);
		return SINGLE_STROBE_MIN_MICROSECONDS;
	}

	public int getNumberOfSingleStrobeOutputs() {
		return 1;
	}

	/**
	 * Integer division truncates, so an odd register count loses half a microsecond. Values
	 * written through getSingleStrobeMicrosToCounts are always even with a factor of 2, so they
	 * read back unchanged.
	 */
	protected int getSingleStrobeCountsToMicros(int singleStrobeCounts) {
		return singleStrobeCounts/countsPerMicrosecond;
	}
	protected int getSingleStrobeMicrosToCounts(int delayMicroseconds) {
		return delayMicroseconds * countsPerMicrosecond;
	}
	
}
