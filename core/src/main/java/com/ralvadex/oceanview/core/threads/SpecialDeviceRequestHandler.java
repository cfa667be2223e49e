package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.interfaces.SpecialDeviceRequestExecutor;
import com.ralvadex.oceanview.driverlayer.special.SpecialDeviceRequest;

import org.openide.util.Exceptions;

/**
 * Lets a caller block until a queued special request reports completion or an error through the
 * listener callbacks.
 */
public class SpecialDeviceRequestHandler implements Watchdog.Listener, SpecialDeviceRequestListener
{
    public SpecialDeviceRequestHandler(SpecialDeviceRequestExecutor target, SpecialDeviceRequest req)
    {
        executor = target;
        request = req;
    }

    public SpecialDeviceRequest getRequest() { return request; }

    /**
     * This method will wait until request is finished executing
     * @param warningMillis is the number of milliseconds to wait before
     * issuing a slowness warning
     * @param maximumMillis is the total number of milliseconds to wait before giving up
     * @param listener if this is non-null then the slowThreadWarning() will be called.
     * @return true if the request finished.  False otherwise.
     */
    public boolean waitForRequestCompletion(int warningMillis, int maximumMillis, SlowThreadListener listener) throws CommunicationException
    {
        // Make sure that we aren't carrying any old failure states
        errorOccurred   =   false;
        // Reset on each call so that an earlier request's failure is not thrown again.
        requestException=   null;

        // Once called we are waiting until complete, limited by a watchdog timer.
        finished = false;

        // Warn the user if the request does not finish before the timeout
        boolean slownessDetected = false;
        // The watchdog id is always 0 here. The listener is used only for the warning and may be
        // null.
        Watchdog watchdog = new Watchdog(warningMillis, this, 0);
        watchdog.start();

        // Loop around and check in case of spurious notification wakeups
        while(false == finished)
        {
            synchronized(this)
            {
                // Re-checked under the lock so that a completion arriving before wait() is not
                // lost.
                if(false == finished)
                    try
                    {
                        wait();

                    } catch (InterruptedException ie) { Exceptions.printStackTrace(ie); Thread.currentThread().interrupt(); break; }
            }

            // If there was an error throw an exception
            if(true == errorOccurred)
            {
                watchdog.disable();

                CommunicationException ex = new CommunicationException("Failed to complete device request due to error");

                if(null != requestException)
                    ex.initCause(requestException);

                // The watchdog is disabled before the throw, and the driver exception is attached
                // as the cause.
                throw ex;
            }
            else if(false == finished && false == barked) // Got woken up for some other reason?
            {
                // Wake other waiting thread(s) up
                synchronized(this)
                {
                    notifyAll();
                }

                continue;
            }
            else if(false == finished && true == barked) // We've been signaled that enough time has elapsed
            {
                // Allow watchdog to run again
                barked = false;

                // If we've already barked then we should exit the loop.
                if(false != slownessDetected)
                    break;

                // Only the first bark gives a warning. A second bark means maximumMillis has
                // passed, and false is returned.
                slownessDetected = true;

                // Notify user and continue.
                if(null != listener) listener.slowThreadWarning();

                // Start a new watchdog timer w/ remaining shutdown time
                watchdog = new Watchdog(maximumMillis - warningMillis, this, 0);
                watchdog.start();
            }
        }

        // Disable the watchdog timer
        watchdog.disable();

        // Return true if we got the result
        return finished;
    }

    public void watchdogExpired(int id)
    {
        // Mark that we've been signaled then wake the wait()ing thread if it's sleeping
        synchronized(this)
        {
            barked = true;

            notify();
        }
    }

    public void requestTaskCompleted(SpecialDeviceRequest request)
    {
        synchronized(this)
        {
            finished = true;

            notify();
        }
    }

    public void requestTaskErrorOccurred(SpecialDeviceRequest request, Exception ex)
    {
        synchronized(this)
        {
            errorOccurred = true;

            requestException = ex;

            notify();
        }
    }

    private final SpecialDeviceRequestExecutor       executor;

    private final SpecialDeviceRequest       request;

    // This will flag when we get the callback that the special device request has finished executing.
    private boolean finished = false;

    private boolean errorOccurred = false;

    private Exception requestException = null;

    private boolean barked = false;
}
