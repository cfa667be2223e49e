package com.ralvadex.oceanview.driverlayer.baseclasses;

/**
 * This class represents the time of an event to record as seconds since the epoch
 * and nanoseconds offset from the second.
 */
public class TimeValue {

    protected long seconds;
    protected int nanoseconds;

    /**
     * seconds takes the whole seconds of the current millisecond count, and nanoseconds takes
     * (ms % 1000) * 1000000. Example: now = 1234 gives seconds 1, nanoseconds 234000000, and
     * toString "1.234000000".
     */
    public TimeValue() {
    	long now = System.currentTimeMillis();
        seconds = now / 1000;
        nanoseconds = (int) ((now % 1000) * 1000000);
    }
    
    /**
     * Stored as given, with no normalization. computeTimeSince borrows at most one second, so its
     * nanoseconds end up in [0, 1e9) only if both inputs are in that range.
     */
    public TimeValue(long sec, int nanosec)
    {
    	seconds = sec;
    	nanoseconds = nanosec;
    }
    
    public TimeValue(TimeValue that)
    {
    	this.seconds = that.seconds;
    	this.nanoseconds = that.nanoseconds;
    }

    @Override
    public String toString() {
        // Nanoseconds are zero-padded to nine digits, so 5 s and 1,500 ns prints "5.000001500".
        return String.format("%d.%09d", seconds, nanoseconds);
    }

    /**
     * Returns the nanosecond offset from the containing second.
     * @return the nanosecond offset
     */
    public final int getNanoseconds() {
        return nanoseconds;
    }

    /**
     * Returns the seconds available in this object.
     * @return the seconds
     */
    public final long getSeconds() {
        return seconds;
    }

    /**
     * Returns a double representation of the object in seconds.
     * @return the value in seconds
     */
    public final double toSeconds() {
        return seconds + nanoseconds / 1e9;
    }

    /**
     * Returns the number of seconds between this object and the one supplied.  If
     * the supplied object is of an earlier instant in time than this object,
     * this difference is positive.  A delta corresponding to a later instant
     * is negative.
     * @param start the starting instant
     * @return the elapsed seconds
     */
    public double secondsElapsedSince(TimeValue start) {
        TimeValue delta = computeTimeSince(start);
        return delta.toSeconds();
    }

    /**
     * Returns the number of milliseconds between this object and the one supplied.  If
     * the supplied object is of an earlier instant in time than this object,
     * this difference is positive.  A delta corresponding to a later instant
     * is negative.
     * @param start the starting instant
     * @return the elapsed milliseconds
     */
    public long millisecondsElapsedSince(TimeValue start) {
        TimeValue delta = computeTimeSince(start);
        // The sub-millisecond remainder is truncated after the borrow. Example: this = 1.0 s and
        // start = 1.0000005 s give -1 s + 999,999,500 ns, which is -1000 + 999 = -1 ms.
        return (delta.seconds * 1000) + (delta.nanoseconds / 1000000);
    }

    /**
     * Returns the number of microseconds between this object and the one supplied.  If
     * the supplied object is of an earlier instant in time than this object,
     * this difference is positive.  A delta corresponding to a later instant
     * is negative.
     * @param start the starting instant
     * @return the elapsed microseconds
     */
    public long microsecondsElapsedSince(TimeValue start) {
        TimeValue delta = computeTimeSince(start);
        return (delta.seconds * 1000000) + (delta.nanoseconds / 1000);
    }

    /**
     * Returns the number of nanoseconds between this object and the one supplied.  If
     * the supplied object is of an earlier instant in time than this object,
     * this difference is positive.  A delta corresponding to a later instant
     * is negative.
     * @param start the starting instant
     * @return the elapsed nanoseconds
     */
    public long nanosecondsElapsedSince(TimeValue start) {
        TimeValue delta = computeTimeSince(start);
        // A long holds about 9.2e18 ns, so deltas beyond roughly 292 years overflow.
        return (delta.seconds * 1000000000) + (delta.nanoseconds);
    }

    /**
     * Borrow example: 5 s 200 ns minus 3 s 900 ns gives 1 s 999,999,300 ns.
     */
    private TimeValue computeTimeSince(TimeValue start) {
        long sec = this.seconds - start.seconds;
        int nano = this.nanoseconds - start.nanoseconds;
        if(nano < 0) {
            sec -= 1;
            nano += 1000000000;
        }
        return new TimeValue(sec, nano);
    }
    
}
