package com.ralvadex.oceanview.core.misc.buffers;

import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;

/**
 * A buffer interface for time-series data, consisting of a buffer of elements,
 * each tagged with a timestamp value.  For the sake of convenience, timestamps
 * appear as both Timestamp objects and as primitive values.
 */
public interface TimeSeriesBuffer {


    /**
     * Number of elements currently stored, from zero up to getMaximumBufferLength. The copy
     * methods return at most this many, so a target of this size receives the whole buffer.
     */
    public int getNumberOfElements();


    /**
     * Add a new element to the end of the buffer
     *
     * @param value the data point
     * @param time the timestamp for the data point
     */
    public void newElement(double value, Timestamp time);

    /**
     * Fill the provided buffer with data points and return the number of elements
     * copied.  If the size of the buffer is larger than the number of elements
     * retrieved, the buffer is filled up to the number of elements.
     * <BR>
     * <BR>Note: Filling the buffer should not change the underlying elements
     * stored in this object.  The common behavior is to copy the N most
     * recent elements so that the user has a clean buffer from which to read
     * the data.
     *
     * @param targetBuffer target buffer to fill up
     * @return the number of elements retrieved
     */
    public int getElements(double[] targetBuffer);

    /**
     * Fill the provided buffer with timestamps and return the number of elements
     * copied.  If the size of the buffer is larger than the number of elements
     * retrieved, the buffer is filled up to the number of elements.
     * <BR>
     * <BR>Note: Filling the buffer should not change the underlying elements
     * stored in this object.  The common behavior is to copy the N most
     * recent elements so that the user has a clean buffer from which to read
     * the data.
     *
     * @param targetBuffer target buffer to fill up
     * @return the number of elements retrieved
     */
    public int getTimestamps(Timestamp[] targetBuffer);

    /**
     * Fill the provided buffer with the double values of the buffered timestamps.
     * Return the number of elements copied.  If the size of the buffer is larger
     * than the number of elements retrieved, the buffer is filled up to the number
     * of elements.
     * <BR>
     * <BR>Note: Filling the buffer should not change the underlying elements
     * stored in this object.  The common behavior is to copy the N most
     * recent elements so that the user has a clean buffer from which to read
     * the data.
     *
     * @param targetBuffer target buffer to fill up
     * @return the number of elements retrieved
     */
    public int getTimestampValues(double[] targetBuffer);

    /**
     * Set the maximum length of the buffer (i.e., the number of time-series
     * elements that can be stored in the queue at any given time).
     * 
     * @param length the length of the internal buffers
     */
    public void setMaximumBufferLength(int length);

    /**
     * Get the maximum length of the buffer (i.e., the number of time-series
     * elements that can be stored in the queue at any given time).
     *
     * @return the length of the internal buffers
     */
    public int getMaximumBufferLength();

    /**
     * Clear the existing buffer.
     */
    public void clear();

    /**
     * True when the buffer holds getMaximumBufferLength elements. A further newElement then either
     * discards the new element or overwrites the oldest, as chosen by the overflow strategy.
     */
    public boolean isFull();
    /**
     * True when nothing is stored, as after clear; the copy methods then return zero and leave the
     * target array untouched.
     */
    public boolean isEmpty();

    /**
     * Set the strategy for handling overflow when the buffer is full.
     * @param strategy overflow strategy
     */
    public void setOverflowStrategy(OverflowStrategy strategy);

    /**
     * Get the strategy for handling overflow when the buffer is full.
     * @return overflow strategy
     */
    public OverflowStrategy getOverflowStrategy();

}
