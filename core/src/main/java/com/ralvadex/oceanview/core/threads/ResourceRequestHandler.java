package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.ResourceConsumer;
import com.ralvadex.oceanview.core.managers.ResourceManager;

import org.openide.util.Exceptions;

/**
 * Blocks a thread until ResourceManager grants this source the device. The wait has a slow warning
 * and a hard limit.
 */
public class ResourceRequestHandler implements ResourceConsumer, Watchdog.Listener
{
    public ResourceRequestHandler(int id)
    {
        sourceID = id;
    }

    /**
     * This method will wait until a resource is provided to it via the resourceProvided() method call.
     * @param warningMillis is the number of milliseconds to wait before
     * issuing a slowness warning
     * @param maximumMillis is the total number of milliseconds to wait before giving up
     * @param listener receives the slowThreadWarning() call and provides the source id.
     * @return true if the resource was granted.  False otherwise.
     */
    public boolean waitForResource(int warningMillis, int maximumMillis, SlowThreadListener listener)
    {
        // Make sure we don't inadvertently return too early from long previous calls
        resourcesGranted = false;

        // Warn the user if the resource is not provided before the timeout
        boolean slownessDetected = false;
        // The watchdog starts before the request, so time spent inside requestDevice counts toward
        // warningMillis.
        Watchdog watchdog = new Watchdog(warningMillis, this, listener.getSourceID());
        watchdog.start();

        // Request the device
        ResourceManager.requestDevice(this, sourceID);

        // Loop around and check in case of spurious notification wakeups.  We check
        // 1) If everything is good as it stands
        // 2) Check for Timeout
        while(false == resourcesGranted)
        {
            synchronized(this)
            {
                // Re-checked under the lock so that a grant arriving before wait() is not lost.
                if(false == resourcesGranted)
                    try
                    {
                        wait();

                    } catch (InterruptedException ex)
                    {
                        Exceptions.printStackTrace(ex);
                        break;
                    }
            }

            // A wake-up with neither a grant nor a bark goes back to waiting.
            if(false == resourcesGranted && false == barked) // Got woken up for some other reason?
                continue;
            else if(false == resourcesGranted && true == barked) // We've been signaled that enough time has elapsed
            {
                // If we've already barked then we should exit the loop.
                if(false != slownessDetected)
                    break;

                // Notify user and continue.
                barked = false;
                // The second stage is maximumMillis - warningMillis, so the whole wait totals
                // maximumMillis.
                slownessDetected = true;
                listener.slowThreadWarning();

                // Start a new watchdog timer w/ remaining shutdown time
                watchdog = new Watchdog(maximumMillis - warningMillis, this, listener.getSourceID());
                watchdog.start();
            }
        }

        // Disable the watchdog timer
        watchdog.disable();

        // Wait for the watchdog to complete
        waitForWatchdog(watchdog);

        // Return whether the resource was granted (true) or not (false)
        return resourcesGranted;
    }

    /**
     * Called from another thread. The sourceID parameter is not used.
     */
    public void resourceProvided(int sourceID)
    {
        // Notify that we are ready to go
        synchronized(this)
        {
            resourcesGranted = true;

            notify();
        }
    }

    /**
     * Hands the device back to ResourceManager under this handler's source id.
     */
    public void releaseResources()
    {
        ResourceManager.releaseDevice(this, sourceID);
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

    /**
     * Bounded wait for the watchdog to finish. It makes 800 yields, then 100 sleeps of 1 ms, 90 of
     * 10 ms and 10 of 100 ms, about 2 s of sleeping in all. It returns true if patience ran out
     * first.
     */
    private boolean waitForWatchdog(Watchdog watchdog)
    {
        // Keep looping for roughly 2sec of spinning
        int patience = 1000;

        // Loop until we're done waiting or we've hit our timeout
        while(patience > 0 && !watchdog.isTerminated())
        {
            // If we're really impatient then use a yield to give up our timeslice.
            // Otherwise we'll use the delay time defined below.
            if(patience > 200)
                Thread.yield();
            else
            {
                long delay;
                if(patience > 100)
                    delay = 1;
                else if(patience > 10)
                    delay = 10;
                else
                    delay = 100;

                try
                {
                    Thread.sleep(delay);

                } catch (InterruptedException ex)
                {
                    Exceptions.printStackTrace(ex);
                }
            }

            patience--;
        }

        // Returns true if we ran out of patience before the watchdog terminated
        if(0 == patience)
            return true;

        return false;
    }

    private boolean barked = false;

    private int    sourceID;

    private boolean resourcesGranted = false;
}
