package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.interfaces.AcquisitionDataListener;
import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.naming.CommunicationException;

import org.openide.util.Exceptions;

/**
 * Collects data callbacks for one acquisition. A thread can block until every active
 * data-producing feature has delivered, bounded by two watchdog stages.
 */
public class GetDataHandler implements Watchdog.Listener, AcquisitionDataListener
{
    public GetDataHandler(AcquisitionFeatureList features)
    {
        this.features = features;
    }

    public void acquisitionErrorOccurred(FeatureIdentifier featureID, AcquisitionIdentifier reference, Exception ex)
    {
        // waitForGetData checks this flag after waking and throws a CommunicationException with ex
        // as its cause.
        errorOccurred = true;

        // Record exception info so can go up the chain on exception
        dataException = ex;

        // Notify that error occurred
        synchronized(this)
        {
            notify();
        }
    }

    public void    abort()
    {
        // Once set, every later waitForGetData returns false at once. Nothing in this class clears
        // it.
        abort = true;
    }

    /**
     * This method will wait until all data for the active data producing features is received.
     * @param warningMillis is the number of milliseconds to wait before
     * issuing a slowness warning
     * @param maximumMillis is the total number of milliseconds to wait before giving up
     * @param listener receives the slowThreadWarning() call and provides the source id.
     * @return true if all data was received.  False otherwise.
     */
    public boolean waitForGetData(int warningMillis, int maximumMillis, SlowThreadListener listener) throws CommunicationException
    {
        // Invalidate in case we've aborted previously
        if(abort)
            return false;

        // Check for immediate success
        if(gotData)
            return true;

        // Warn the user if the data is not provided before the timeout
        boolean slownessDetected = false;
        // The first stage lasts warningMillis. The second lasts maximumMillis - warningMillis, so
        // the total is maximumMillis. For example, 60000 and 3600000 give 60 s, then 3540000 ms
        // more.
        Watchdog watchdog = new Watchdog(warningMillis, this, listener.getSourceID());
        watchdog.start();

        while(false == gotData)
        {
            synchronized(this)
            {
                // Re-checked under the lock so that data completing between the loop test and
                // wait() is not missed.
                if(false == gotData && false == errorOccurred && false == barked)
                    try
            {
                wait();

            } catch (InterruptedException ex)
            {
                Exceptions.printStackTrace(ex);
                Thread.currentThread().interrupt();
            }
            }

            // If there was an error throw an exception
            if(true == errorOccurred)
            {
                watchdog.disable();

                CommunicationException ex = new CommunicationException("Failed to apply contexts due to error");

                if(null != dataException)
                    ex.initCause(dataException);

                throw ex;
            }
            else if(false == gotData && false == barked) // Got woken up for some other reason?
            {
                // Wake other waiting thread(s) up
                synchronized(this)
                {
                    // Woken with no data, no error and no bark: the wake-up is passed on and false
                    // is returned.
                    notifyAll();
                }

                break;
            }
            else if(false == gotData && true == barked) // We've been signaled that enough time has elapsed
            {
                // Allow watchdog to run again
                barked = false;

                // If we've already barked then we should exit the loop.
                if(false != slownessDetected)
                    break;

                // Only the first bark gives a warning. A second bark means maximumMillis has
                // passed, and the loop gives up.
                slownessDetected = true;

                // Notify user and continue.
                listener.slowThreadWarning();

                // Start a new watchdog timer w/ remaining shutdown time
                watchdog = new Watchdog(maximumMillis - warningMillis, this, listener.getSourceID());
                watchdog.start();
            }
        }

        // Once we got the data then disable the watchdog timer
        watchdog.disable();

        // Return true if we got the data
        return gotData;
    }

    /**
     * Watchdog callback when a stage runs out. The id is not used here.
     */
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
     * Pairs each received data object with its feature and acquisition, so gotAllData can match
     * them.
     */
    private class FeatureDataMap
    {
         public FeatureDataMap(Data d, FeatureIdentifier id, AcquisitionIdentifier ref)
        {
            userData    =   d;
            featureID   =   id;
            reference   =   ref;
        }

         public FeatureIdentifier getFeatureID() { return featureID; }

         public AcquisitionIdentifier getReference() { return reference; }

         public Data getUserData() { return userData; }

        private Data    userData;
        private FeatureIdentifier     featureID;
        private AcquisitionIdentifier reference;
    }

    public void newData(Data data, FeatureIdentifier featureID, AcquisitionIdentifier reference)
    {
        synchronized(this)
        {
            // Add this new data object to our collection
            userData.add(new FeatureDataMap(data, featureID, reference));

            // Check to see if we have all data we need to get now
            gotData = gotAllData();
            // Only a complete set wakes the waiter. Partial data just builds up.
            if(true == gotData)
                notify();
        }
    }

    /**
     * Returns data in arrival order, including entries whose acquisition reference does not match
     * this list.
     */
    public Data[] getReceivedData()
    {
        Vector<Data> retval = new Vector<>();

        Iterator<FeatureDataMap>   iter = userData.iterator();

        while(iter.hasNext())
        {
            retval.add(iter.next().getUserData());
        }

        return retval.toArray(new Data[0]);
    }

    /**
     * True when every active DataProducer has at least one entry. A feature list with no active
     * producers counts as complete at once.
     */
    private boolean gotAllData()
    {
        List<AcquisitionFeatureList.Element>  list = features.getElements();

        for(AcquisitionFeatureList.Element element : list)
        {
            // Only look at active features
            if(true != element.isActive())
                continue;

            Feature feature = element.getFeature();

            // If it isn't a data producing feature then skip looking for its data
            if(true != (feature instanceof DataProducer))
                continue;

            // Now we have to search for this element
            boolean found = false;

            Iterator<FeatureDataMap>   iter = userData.iterator();

            while(iter.hasNext())
            {
                FeatureDataMap data = iter.next();

                // The acquisition id is compared with ==, so newData must receive the same object
                // that features.getAcquisitionID() returns.
                if(element.getFeatureID().equals(data.getFeatureID()) && features.getAcquisitionID() == data.getReference())
                {
                    found = true;

                    break;
                }
            }

            // If we were not able to locate all features for this collection then we
            // wait for the remaining ones to be executed.
            if(false == found)
                return false;
        }

        // If we've made it all the way to here then our data collection as a whole is ready to be
        // collected.  Provide it to user.
        return true;
    }

    private boolean gotData = false;
    private Vector<FeatureDataMap>    userData = new Vector<>();

    private boolean barked = false;

    private AcquisitionFeatureList   features;

    private boolean errorOccurred = false;

    private Exception dataException = null;

    private boolean abort = false;
}
