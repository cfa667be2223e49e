package com.ralvadex.omnidriver.api.types;

/**
 * 
 * The class Time is used by methods, when one or more epochs (i.e. 
 * points in time) have to be returned from a method.
 * 
 */
public class Time
{
    /**
     * All fields are final and there are no setters, so an instance never changes after
     * construction and can be passed around without copying.
     */
    private final long seconds;
    private final int nanoseconds;
    private final long tickCount;

    /**
     * Creates an instance of class Time from time parts
     *
     * @param sec the seconds time part as <code> long </code>
     * @param nano the additional nanoseconds offset as <code> int </code> 
     * @param tickCount the further tick count offset
     */
    public Time(long sec, int nano, long tickCount)
    {
        // Values are stored as given, without normalizing: Time(1, 1500000000, 0) keeps 1500000000
        // nanoseconds rather than carrying one into seconds.
        this.seconds = sec;
        this.nanoseconds = nano;
        this.tickCount = tickCount;
    }

    /**
     * Gets seconds time part.
     *
     * @return seconds time part as long
     */
    public long getSeconds()
    {
        return seconds;
    }

    /**
     * Gets nanosecond time part.
     *
     * @return nanosecond time part as int
     */
    public int getNanoseconds()
    {
        return nanoseconds;
    }
    
    /**
     * Gets tick count value part.
     *
     * @return tick count value part as long
     */
    public long getTickCount()
    {
        return tickCount;
    }
}
