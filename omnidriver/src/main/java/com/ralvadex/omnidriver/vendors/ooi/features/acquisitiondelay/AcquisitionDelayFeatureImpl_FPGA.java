package com.ralvadex.omnidriver.vendors.ooi.features.acquisitiondelay;

import com.ralvadex.omnidriver.common.exceptions.FeatureException;
import com.ralvadex.omnidriver.common.interfaces.Bus;
import com.ralvadex.omnidriver.common.interfaces.Module;
import com.ralvadex.omnidriver.common.interfaces.Protocol;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeature;
import com.ralvadex.omnidriver.vendors.ooi.features.fpga.FPGAFeatureImpl;

/**
 * Acquisition delay that is set by writing an FPGA register.
 * 
 */
public class AcquisitionDelayFeatureImpl_FPGA extends AcquisitionDelayFeatureBase {

    public static final int DEFAULT_MIN_ACQUISITION_DELAY_COUNTS = 0;
    /**
     * Limits are in FPGA counts, not microseconds: 0 to 0xFFFF counts.
     */
    public static final int DEFAULT_MAX_ACQUISITION_DELAY_COUNTS = 0xFFFF;
	public static final int DEFAULT_ACQUISITION_DELAY_INCREMENT_MICROSECONDS = 1;

    // protected FPGA feature that can be accessed directly to control acquisition delay
    protected FPGAFeature fpgaFeature = null;

    // translation factor from FPGA values (in counts) and microseconds.
    protected int countsPerMicroseconds = 48;

    // the computed minimum and maximum acquisition delay in counts
    protected int minimumDelayCounts = DEFAULT_MIN_ACQUISITION_DELAY_COUNTS;
    protected int maximumDelayCounts = DEFAULT_MAX_ACQUISITION_DELAY_COUNTS;
    
    // The minimum increment of the acquisition delay
    protected int incrementMicroseconds = DEFAULT_ACQUISITION_DELAY_INCREMENT_MICROSECONDS;
    
    /**
     * No protocol helpers are passed. All device access goes through the FPGA feature built here,
     * which shares the same lock object.
     */
    public AcquisitionDelayFeatureImpl_FPGA(Module moduleDescriptor, Object synchObject) {
		super(moduleDescriptor, synchObject, null);
		synchronized(synchObject) {
		    fpgaFeature = new FPGAFeatureImpl(moduleDescriptor, synchObject);
		    initializeLimits();
		}
	}

    /**
     * Hook for subclasses to narrow minimumDelayCounts and maximumDelayCounts. It is called from
     * this constructor, so an override runs before the subclass's own field initializers.
     */
    protected void initializeLimits() {
        // no FPGA limitations known at this time
    }

    protected int countsToMicroseconds(int delayInCounts) {
        // Integer division truncates. 0xFFFF counts / 48 = 1365 us, so the reported maximum rounds
        // down.
        return delayInCounts/countsPerMicroseconds;
    }

    protected int microsecondsToCounts(int delayInMicroseconds) {
        return delayInMicroseconds*countsPerMicroseconds;
    }
    
    public void setAcquisitionDelay(Protocol protocol, Bus bus, int delayInUSec) throws FeatureException {
	    // At 48 counts per microsecond, 1365 us = 65520 counts is accepted. 1366 us = 65568 counts
	    // exceeds 0xFFFF and is rejected. Negative input falls below the minimum.
	    int delayCounts = microsecondsToCounts(delayInUSec);
	    // raise exception if acquisition delay is out of range
	    if (delayCounts > maximumDelayCounts ||
	        delayCounts < minimumDelayCounts) {
	        throw new FeatureException("Supplied acquisition delay out of range.");
	    }
		// The register takes counts. The microsecond value is remembered only after the write
		// returns.
		synchronized(synchObject) {
		    fpgaFeature.writeFPGARegister(protocol, bus, (byte) 0x28, delayCounts);
		    triggerDelayMicroseconds = delayInUSec;
		}
	}

	public int getAcquisitionDelayIncrementMicroseconds(Protocol protocol, Bus bus) {
		return incrementMicroseconds;
	}

    public int getAcquisitionDelayMaximumMicroseconds(Protocol protocol, Bus bus) {
        return countsToMicroseconds(maximumDelayCounts);
	}

    public int getAcquisitionDelayMinimumMicroseconds(Protocol protocol, Bus bus) {
        return countsToMicroseconds(minimumDelayCounts);
	}

	public int getAcquisitionDelayMicroseconds(Protocol protocol, Bus bus) {
	    // Returns the last value passed to setAcquisitionDelay here, not a device read. It is 0
	    // before any set.
	    synchronized(synchObject) {
	        return triggerDelayMicroseconds;
	    }
	}

}
