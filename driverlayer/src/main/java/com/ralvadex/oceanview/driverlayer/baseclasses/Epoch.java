package com.ralvadex.oceanview.driverlayer.baseclasses;

/**
 * Represents a moment in time defined by a relative timestamp from a device and
 * the absolute system clock time of (approximately) that moment.
 * <p>
 * The class is intended to represent a leap of faith that the system clock is a
 * sufficiently accurate reference over extended durations.
 */
public class Epoch {

    /**
     * An Epoch whose clock time and system time are both zero.
     */
    public static final Epoch STANDARD = new Epoch(new TimeValue(0, 0), 0L);
    private final TimeValue clock;
    private final long systemTimeMillis;

    /**
     * Creates an epoch at the current system time based on an actual
     * (accessible) clock time.
     * <p>
     * Note: This constructor does not guarantee sub-millisecond accuracy
     * in the system time.
     *
     * @param devTime the devTime
     */
    public Epoch(TimeValue devTime) {
        // The system time is sampled inside this call, so the pairing is only as close as the gap
        // between reading devTime and this call.
        this(devTime, System.currentTimeMillis());
    }

    /**
     * Creates an epoch at the specified system time based on an actual
     * (accessible) clock time.
     * <p>
     * Special Note: The arguments may represent a false epoch, i.e., the notion
     * that a finite clock time change occurred instantaneously at a known
     * system time.
     *
     * @param clockValue               the clockValue
     * @param systemTimeMilliseconds the systemTimeMilliseconds
     */
    public Epoch(TimeValue clockValue, long systemTimeMilliseconds) {
        this.systemTimeMillis = systemTimeMilliseconds;
        this.clock = clockValue;
    }

    /**
     * Obtains the clock time of the Epoch as provided in the constructor.
     * @return the clock time
     */
    public TimeValue getClockTime() {
        return clock;
    }

    /**
     * Obtains the system time of the Epoch as provided in the constructor.
     * @return the system time in milliseconds
     */
    public long getSystemTimeMillis() {
        return systemTimeMillis;
    }

    /**
     * Converts a clock time to a system time in milliseconds using the Epoch as
     * reference.
     * @param clockNow the clockNow
     * @return the system time in milliseconds
     */
    public long computeClockTimeMillis(TimeValue clockNow) {
        // Example: an epoch clock of 10 s and a system time of 1,000,000 ms, with clockNow at 12.5
        // s, gives a delta of 2,500 ms. The result is 1,002,500 ms, which is system time, despite
        // the method name.
        long deltaT = clockNow.millisecondsElapsedSince(clock);
        return deltaT + systemTimeMillis;
    }
}
