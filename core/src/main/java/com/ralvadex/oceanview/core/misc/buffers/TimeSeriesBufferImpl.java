package com.ralvadex.oceanview.core.misc.buffers;

import com.ralvadex.oceanview.driverlayer.baseclasses.Timestamp;
import com.ralvadex.oceanview.driverlayer.exceptions.MissingEpochException;

/**
 * An implementation of a buffer for time-series data.
 *
 * Meant to be thread-safe.
 */
public class TimeSeriesBufferImpl implements TimeSeriesBuffer {

    public TimeSeriesBufferImpl() {
        this(DEFAULT_BUFFER_SIZE);
    }

    public TimeSeriesBufferImpl(int size) {
            // One slot always stays unused so that first == last means empty and last + 1 == first
            // means full; a capacity of 1000 gives arrays of 1001.
            bufferLength = size + 1;
            timeBuffer = new Timestamp[bufferLength];
            timeValueBuffer = new double[bufferLength];
            elementBuffer = new double[bufferLength];
    }


    // ---------------------------------------------------------------------------
    // TimeSeriesBuffer methods
    // ---------------------------------------------------------------------------


    /**
     * Add a new element to the end of the buffer
     *
     * @param value the data point
     * @param time the timestamp for the data point
     */
    @Override
    public void newElement(double value, Timestamp time) {
        // The whole update runs under the lock that readers also take, so the three arrays and
        // both indices always describe the same elements.
        synchronized(this) {
            if (isFull()) {
                switch (overflowStrategy) {
                    // The incoming element is dropped without notice and the buffer is unchanged.
                    case DROP_NEWEST :

                        break;
                    case REPLACE_OLDEST :
                        // When full, slot last is the spare slot. Moving first ahead releases the
                        // oldest element, whose slot becomes the new spare once last advances.
                        first = (first + 1) % bufferLength;
                        timeBuffer[last] = time;
                        try {
                            // Values are epoch milliseconds when the timestamp has an epoch,
                            // otherwise elapsed seconds, so the units in this array can differ
                            // between elements.
                            timeValueBuffer[last] = time.systemTimeMillis();
                        } catch (MissingEpochException mee) {
                            timeValueBuffer[last] = time.getElapsedTime().toSeconds();
                        }
                        elementBuffer[last] = value;
                        last = ((last + 1) % bufferLength);
                        break;
                }
            } else {
                timeBuffer[last] = time;
                try {
                    timeValueBuffer[last] = time.systemTimeMillis();
                } catch (MissingEpochException mee) {
                    timeValueBuffer[last] = time.getElapsedTime().toSeconds();
                }
                elementBuffer[last] = value;
                last = ((last + 1) % bufferLength);
            }
        }
    }

    /**
     * Fill the provided buffer with data points and return the number of elements
     * copied.  If the size of the buffer is larger than the number of elements
     * retrieved, the buffer is filled up to the number of elements.
     *
     * @param targetBuffer target buffer to fill up
     * @return the number of elements retrieved
     */
    public int getElements(double[] targetBuffer) {
        // The target array length caps how many of the newest elements are copied.
        return getElements(targetBuffer, targetBuffer.length);
    }

    protected int getElements(double[] targetBuffer, int maxLength) {
        return circularCopy(elementBuffer, targetBuffer, maxLength);
    }

    /**
     * Fill the provided buffer with timestamps and return the number of elements
     * copied.  If the size of the buffer is larger than the number of elements
     * retrieved, the buffer is filled up to the number of elements.
     *
     * @param targetBuffer target buffer to fill up
     * @return the number of elements retrieved
     */
    public int getTimestamps(Timestamp[] targetBuffer) {
        return getTimestamps(targetBuffer, targetBuffer.length);
    }

    protected int getTimestamps(Timestamp[] targetBuffer, int maxLength) {
        return circularCopy(timeBuffer, targetBuffer, maxLength);
    }

    /**
     * Fill the provided buffer with the double values of the buffered timestamps.
     * Return the number of elements copied.  If the size of the buffer is larger
     * than the number of elements retrieved, the buffer is filled up to the number
     * of elements.
     *
     * @param targetBuffer target buffer to fill up
     * @return the number of elements retrieved
     */
    public int getTimestampValues(double[] targetBuffer) {
        return getTimestampValues(targetBuffer, targetBuffer.length);
    }

    protected int getTimestampValues(double[] targetBuffer, int maxLength) {
        return circularCopy(timeValueBuffer, targetBuffer, maxLength);
    }

    /**
     * Copies as many of the most recent data elements as requested from the circular buffer.
     * <br><b>WARNING : Unchecked case</b>
     * @param source
     * @param targetBuffer
     * @param maxLength
     * @return the number of elements copied
     */
    protected <T> int circularCopy(T source, T targetBuffer, int maxLength) {
        synchronized(this) {
            // Unwrapped case: elements sit in first..last-1.
            if (first < last) {
                int copyLength;
                int startOffset;
                // Keeps only the newest ones, e.g. first 2, last 7, maxLength 3 copies indices 4
                // to 6.
                if ((last - first) > maxLength) {
                    copyLength = maxLength;
                    startOffset = last - maxLength;
                } else {
                    copyLength = last - first;
                    startOffset = first;
                }
                System.arraycopy(source, startOffset, targetBuffer, 0, copyLength);
                return copyLength;
            } else if (first > last) {
                // Always copy the newer values
                int newestCopyLength = Math.min(last, maxLength);
                // Wrapped case: elements run from first to the array end, then from 0 to last-1.
                int newestStartOffset = last - newestCopyLength;
                // Copy the remaining needed older values from the oldest values
                int olderCopyLength = Math.min(maxLength - newestCopyLength, bufferLength - first);
                // Takes the newest part of the older run. Example: bufferLength 5, first 3, last
                // 2, maxLength 3 copies index 4, then 0 and 1, returning 3.
                int olderStartOffset = (bufferLength - olderCopyLength);
                // Copy the older values first
                System.arraycopy(source, olderStartOffset, targetBuffer, 0, olderCopyLength);
                // Copy the newer values contiguously with the older ones.
                System.arraycopy(source, newestStartOffset, targetBuffer, olderCopyLength, newestCopyLength);
                return (newestCopyLength + olderCopyLength);
            } else {
                // Empty: the target is left untouched.
                return 0;
            }
        }
    }

    /**
     * Clear the existing buffer.
     */
    public void clear() {
        synchronized (this) {
            // Array contents stay in place and are overwritten by later elements.
            last = first;
        }
    }

    /**
     * Set the maximum length of the buffer (i.e., the number of time-series
     * elements that can be stored in the queue at any given time).
     * <BR>
     * <BR>Note this method does copy any existing data to the new buffers.  If the
     * new length is less than the old one, the buffer will be overwritten with
     * whatever was copied into it and available elements lost.
     *
     * @param length the length of the internal buffers
     */
    public void setMaximumBufferLength(int length) {
        // Arrays are one slot longer than the capacity, for the spare slot.
        Timestamp[] newTimestamps = new Timestamp[length + 1];
        double[] newTimestampValues = new double[length + 1];
        double[] newElements = new double[length + 1];

        synchronized(this) {
            // Copy the old elements over.
            int numberTimestampsRetrieved = getTimestamps(newTimestamps, length);
            getTimestampValues(newTimestampValues, length);
            int numberElementsRetrieved = getElements(newElements, length);

            // Setup the buffer as compactly as possible
            first = 0;
            if (numberElementsRetrieved == numberTimestampsRetrieved) {
                last = numberTimestampsRetrieved;
            } else {
                last = first;
            }

            // Overwrite our buffers
            timeBuffer = newTimestamps;
            timeValueBuffer = newTimestampValues;
            elementBuffer = newElements;

            // Update buffer length
            bufferLength = length + 1;
        }
    }

    /**
     * Get the maximum length of the buffer (i.e., the number of time-series
     * elements that can be stored in the queue at any given time).
     *
     * @return the length of the internal buffers
     */
    public int getMaximumBufferLength() {
        synchronized(this) {
            return (bufferLength -1);
        }
    }

    public int getNumberOfElements() {
        synchronized(this) {
            // Example: bufferLength 5, first 3, last 1 gives (1 + 5 - 3) % 5 = 2 elements.
            return ((last + bufferLength - first) % bufferLength);
        }
    }

    public boolean isFull() {
        synchronized (this) {
            // Full when last sits one slot behind first, e.g. bufferLength 5, first 0, last 4.
            return  (((last+1 + bufferLength) % bufferLength) == first);
        }
    }

    public boolean isEmpty() {
        synchronized(this) {
            return (first == last);
        }
    }

    public void setOverflowStrategy(OverflowStrategy strategy) {
        synchronized(this) {
            overflowStrategy = strategy;
        }
    }

    public OverflowStrategy getOverflowStrategy() {
        synchronized(this) {
            return overflowStrategy;
        }
    }
    
    // ----------------------------Members------------------------------------
    protected Timestamp[] timeBuffer;
    protected double[] timeValueBuffer;
    protected double[] elementBuffer;

    protected int first = 0;
    protected int last = 0;

    /**
     * Capacity in elements; the arrays are one longer.
     */
    protected static final int DEFAULT_BUFFER_SIZE = 1000;

    /**
     * Always the capacity plus one spare slot.
     */
    protected int bufferLength;

    protected OverflowStrategy overflowStrategy = OverflowStrategy.REPLACE_OLDEST;

}
