package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.ApplyFeatureContextListener;
import com.ralvadex.oceanview.core.interfaces.DeviceMasterController;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;

import java.util.Properties;

import javax.naming.CommunicationException;

import org.openide.util.Exceptions;

/**
 * Helper class for apply contexts.  Waits for the contexts to be applied before
 * moving on to the next step.
 */
public class ApplyContextsHandler
    implements Watchdog.Listener, ApplyFeatureContextListener
{
    /**
     * Without a controller, waitForContextsApplied only waits, and some other object must call
     * notifyContextsApplied.
     */
    public ApplyContextsHandler()
    {
        controller = null;
        featureList = null;
    }
    
    /**
     * With a controller, waitForContextsApplied starts the context application itself.
     */
    public ApplyContextsHandler(DeviceMasterController dmc, AcquisitionFeatureList features)
    {
        controller = dmc;
        featureList = features;
    }
    
    /**
     * Called when an error occurs while applying contexts.  Record the error so that
     * waitForContextsApplied() can report it.
     */
    @Override
    public void applyContextsErrorOccurred(Exception ex)
    {
        // The error is only recorded here. The waiting thread throws it after its next wake-up,
        // which notifyContextsApplied supplies.
        errorDetected = true;
        applyContextException = ex;

        Exceptions.printStackTrace(ex);
    }    
    
    /**
     * Wait for contexts to be applied.
     * @param warningMillis Number of milliseconds to wait before notifying the user
     * of slowness.
     * @param maximumMillis Maximum amount of time to wait for the contexts to apply.
     * For spectral contexts, this may be a couple of minutes.
     * @param listener If warningMillis expire, this object is notified on the first
     * instance.  It should notify the user that a problem may occur.
     * @return If no problem occurs, this function should return true.  For a stall,
     * it should return false.
     * @throws CommunicationException If an error occurred while applying contexts.
     */
    public boolean waitForContextsApplied(int warningMillis, int maximumMillis,
        SlowThreadListener listener) throws CommunicationException
    {
        return waitForContextsApplied(warningMillis, maximumMillis, listener, null);
    }
    
    /**
     * Same as the other waitForContextsApplied(), but supports custom properties.
     * @see waitForContextsApplied(int, int, SlowThreadListener).
     * @param props Set of properties to apply.
     * @return If no problem occurs, this function should return true.  For a stall,
     * it should return false.
     * @throws CommunicationException If an error occurred while applying contexts.
     */
    public boolean waitForContextsApplied(int warningMillis, int maximumMillis,
        SlowThreadListener listener, Properties props) throws CommunicationException
    {
        // A handler is used once. After the contexts are applied, later calls return true at once
        // and apply nothing.
        if (contextApplied)
        {
            return true;
        }
        
        boolean slownessDetected = false;
        // listener must not be null. The watchdog is started before applyContexts, so time spent
        // inside that call counts toward warningMillis.
        Watchdog watchdog = new Watchdog(warningMillis, this, listener.getSourceID());
        watchdog.start();
               
        if (null != controller)
        {
            controller.applyContexts(this, featureList, props);
        }
                
        while (false == contextApplied)
        {               
            synchronized(this)
            {
                // Re-checked under the lock, so a notify arriving between the outer check and
                // wait() is not lost.
                if (false == contextApplied)
                {
                    try
                    {
                        wait();
                    }
                    catch (InterruptedException ex)
                    {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }           
            if (true == errorDetected)
            {
                // Stop the watchdog and report the error.
                watchdog.disable();
                waitForWatchdog(watchdog);
                // The original error is attached as the cause when one was recorded.
                CommunicationException ex = new CommunicationException(
                    "Failed to apply contexts due to error");
                if (null != applyContextException)
                {
                    ex.initCause(applyContextException);
                }
                throw ex;
            }
            if ((false == contextApplied) && (false == barked))
            {
                synchronized(this)
                {
                     notifyAll();
                }
                break;
            }
            else if ((false != contextApplied) || (true != barked))
            {
                // We don't care.  Keep waiting for the original notification.
                continue;
            }
            
            // Reset so that the expiry of the second watchdog is seen as a new event.
            barked = false;
            
            // If slowness has already been seen once, stop waiting.
            if (false != slownessDetected)
            {
                break;
            }
            
            slownessDetected = true;
            listener.slowThreadWarning();
            // The second watchdog covers the remaining time. For example, 60000 and 3600000 give a
            // warning at 60 s and a stall 3540000 ms later, one hour in total.
            watchdog = new Watchdog(maximumMillis - warningMillis, this,
                listener.getSourceID());
            watchdog.start();
        }

        // Stop the watchdog.
        watchdog.disable();
        // Waits for the watchdog thread to end before returning.
        waitForWatchdog(watchdog);
        
        // Note that we cannot assume that "true" was returned here.
        return contextApplied;
    }
    
    /**
     * Called when the watchdog expires.  Wake up the thread waiting in
     * waitForContextsApplied().
     */
    @Override
    public void watchdogExpired(int id)
    {
        synchronized(this)
        {
            // Set under the lock, so the waiting thread sees the flag when wait() returns.
            barked = true;
            notify();
        }
    }
    
    /**
     * Called when contexts have been applied.
     */
    @Override
    public void notifyContextsApplied()
    {
        synchronized(this)
        {
            contextApplied = true;
            notify();
        }
    }    
    
    /**
     * Wait for the timer/watchdog thread to finish.  Don't run this in the GUI thread.
     */    
    private boolean waitForWatchdog(Watchdog watchdog)
    {
        // The first 800 passes only yield. Then come 100 sleeps of 1 ms, 90 of 10 ms and 10 of 100
        // ms, about 2 s in total. The method returns true only if it gave up.
        int patience = 1000;
        while ((0 < patience) && (false == watchdog.isTerminated()))
        {
            // Wait (a little more) for the other thread.  Sleep longer later
            // in the cycle in case the watchdog thinks that something has locked up.
            if (200 < patience)
            {
                Thread.yield();
            }
            else
            {
                long pause;
                if (100 < patience)
                {
                    pause = 1;
                }
                else if (10 < patience)
                {
                    pause = 10;
                }
                else
                {
                    pause = 100;
                }
                
                try
                {
                    Thread.sleep(pause);
                }
                catch (InterruptedException ex)
                {
                    Exceptions.printStackTrace(ex);
                }
            }           
            --patience;
        }
        
        // If patience returned to zero, we did not receive confirmation.
        return (0 == patience);
    }    
    
    /** True iff the watchdog has expired. */
    private boolean barked = false;
    
    /** This class can apply contexts immediately or wait for another object to do that. */
    private DeviceMasterController controller;
    
    /** Flag that indicates that the context has been applied. */
    private boolean contextApplied = false;
    
    /** An error could occur during the waitForContextsApplied() call. */
    private boolean errorDetected = false;
    
    /** If an error occurred, this object may contain more information. */
    private Exception applyContextException = null;
    
    /** List of features that need to have their contexts applied. */
    private AcquisitionFeatureList featureList;
}
