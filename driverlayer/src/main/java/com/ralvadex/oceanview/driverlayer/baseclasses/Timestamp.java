package com.ralvadex.oceanview.driverlayer.baseclasses;

import com.ralvadex.oceanview.driverlayer.exceptions.MissingEpochException;

import java.util.Date;

/**
 * Contains encapsulated timing information.
 * Construction of this class requires a relative time; an Epoch may be
 * optionally supplied.
 */
public class Timestamp {

    /**
     * ep may be null. In that case hasEpoch is false, and systemTimeMillis and toDate throw.
     */
    public Timestamp(TimeValue elapsed, Epoch ep) {
        this.elapsedTime = elapsed;
        this.epoch = ep;
    }

    public Timestamp() {
        // Pairs the current time with Epoch.STANDARD, so this form always has an epoch.
        this(new TimeValue(), Epoch.STANDARD);
    }

    public Timestamp(TimeValue elapsed) {
        this(elapsed, null);
    }

    public TimeValue getElapsedTime() {
        return elapsedTime;
    }

    public Epoch getEpoch() {
        return epoch;
    }

    /**
     * Determines whether an Epoch was supplied at construction.
     * @return true if an Epoch is present
     */
    public boolean hasEpoch() {
        return null != epoch;
    }

    /**
     * Returns the system time value of this timestamp.
     * @return the system time in milliseconds
     * @throws MissingEpochException if no Epoch is present
     */
    public long systemTimeMillis() throws MissingEpochException {
        if (false == hasEpoch()) {
            throw new MissingEpochException("Cannot convert relative timestamp to system time");
        }
        // The elapsed time is counted from the epoch's clock time onto its system time. With the
        // no-arg constructor the epoch is STANDARD, so toDate gives the construction time.
        return epoch.computeClockTimeMillis(elapsedTime);
    }

    /**
     * Converts the value for this timestamp to a standard Java <code>Date</code> object.
     * 
     * @return the value as a standard Java <code>Date</code> object.
     * @throws MissingEpochException if no Epoch is present
     */
    public Date toDate() throws MissingEpochException {
        return new Date(systemTimeMillis());
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // Implementation

    protected TimeValue elapsedTime;  // The relative time between the ticks and the source epoch
    /**
     * Null when built with the single-argument constructor.
     */
    protected Epoch epoch;
}
