/*
 * Checks remote update descriptors for a newer build on background threads and reports the result
 * to registered listeners. A probe thread walks the descriptor URLs in order and accepts the first
 * entry whose build date is newer than the installed build and not after the update subscription
 * end. It fires that entry, or null when none qualifies, in which case it also refreshes the main
 * window's license text. A watchdog thread, armed by each probe request, fires a null result and
 * releases waiters if a scan runs past ten seconds. Both threads share scanCompleteLock with
 * waitForUpdateCheck callers, and startUpdateCheck must run before either thread can report
 * anything.
 */
package com.ralvadex.oceanview.core.managers;

import com.ralvadex.oceanview.core.misc.LicenseState;
import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.core.misc.LimeLM;
import com.ralvadex.oceanview.core.misc.VersionInformation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.openide.ErrorManager;
import org.openide.util.Exceptions;
import org.openide.windows.WindowManager;

/**
 * Facade to query the update servers for newer versions of the application.
 *
 */
public class UpdateManager
{
    /**
     * Callbacks run on whichever thread fires them: the probe thread, the watchdog thread or a
     * caller of forceListenerUpdate. A null descriptor means no qualifying update was found or the
     * check timed out.
     */
    public interface UpdateListener
    {
        void updateCheckCompleted(UpdateDescriptor desc);
    }
    
    /**
     * Non-static inner class, so it can only be created through an UpdateManager instance; the URL
     * may be null when the descriptor's URL entry could not be parsed, and the version is empty
     * when absent.
     */
    public class UpdateDescriptor
    {
        public UpdateDescriptor(Date date, String version, URL loc)
        {
            versionString = version;
            buildDate = date;
            url = loc;
        }
        
        public Date getBuildDate()
        {
            return buildDate;
        }
        
        public String getVersionString()
        {
            return versionString;
        }
        
        public URL getURL()
        {
            return url;
        }
        
        private String versionString;
        private Date buildDate;
        private URL url;
    }
    
    private class UpdateProbeThread extends Thread
        implements LifeCycleComplete.ShutdownListener
    {
        
        /**
         * Non-daemon, so the JVM does not exit for lack of it; its loop stops when
         * applicationTerminating, registered here, sets done.
         */
        public UpdateProbeThread()
        {
            setDaemon(false);
            setName("UpdateManager.UpdateProbeThread()");
            LifeCycleComplete.addShutdownListener(this);
        }
        
        @Override
        public void run()
        {
            while (false == done)
            {
                // Clearing probeRequested before the scan means only requests that arrive during
                // this scan cause another pass afterwards.
                probing = true;
                probeRequested = false;
                contactUpdateServers();
                // Done under scanCompleteLock so waiters cannot miss this notify between their
                // probing check and their wait; disarming the watchdog stops it from firing a
                // second, null result after a scan that finished in time.
                synchronized(scanCompleteLock)
                {
                    probing = false;
                    scanCompleteLock.notifyAll();
                    watchdogThread.setEnable(false);
                }

                synchronized(this)
                {
                    if (true == done)
                        break;
                    // A probe() that arrived while scanning is consumed here and the loop rescans
                    // at once instead of waiting.
                    if (true == probeRequested)
                        probeRequested = false;
                    else
                    {
                        try
                        {
                            // Woken by probe() or applicationTerminating; an interrupt is only
                            // logged, and the loop then scans again.
                            wait();
                        }
                        catch (InterruptedException ex) 
                        {
                            ErrorManager.getDefault().notify(ErrorManager.INFORMATIONAL, ex);
                        }
                    }
                }
            }
            LifeCycleComplete.removeShutdownListener(this);
        }
        
        public void probe()
        {
            // The watchdog is armed for every request, even when the thread is already mid-scan.
            UpdateManager.this.watchdogThread.setEnable(true);
            synchronized(this)
            {
                probeRequested = true;
                notifyAll();
            }
        }
        
        public boolean isProbing()
        {
            return probing;
        }
        
        @Override
        public void applicationTerminating()
        {
            // Sets done and wakes this thread's own wait, then wakes waitForUpdateCheck callers so
            // they do not stay blocked through shutdown.
            synchronized(this)
            {
                done = true;
                notifyAll();
            }
            synchronized(scanCompleteLock)
            {
                scanCompleteLock.notifyAll();
            }
        }
        
        private boolean done = false;
        private boolean probing = false;
        private boolean probeRequested = false;
    }

    // While armed, this thread forces a listener update if a probe has not
    // completed within the arm time.
    
    private class Watchdog extends Thread
        implements LifeCycleComplete.ShutdownListener
    {
        /**
         * Starts armed, so the first scan after startUpdateCheck is timed even without a probe()
         * call.
         */
        public Watchdog()
        {
            setDaemon(false);
            setName("UpdateManager.Watchdog()");
            LifeCycleComplete.addShutdownListener(this);
        }
        
        /**
         * Only sets the flag; a sleep already in progress is not restarted, so the timeout counts
         * from when that sleep began.
         */
        public void setEnable(boolean enabled)
        {
            synchronized(this)
            {
                armed = enabled;
                notifyAll();
            }
        }
        
        @Override
        public void run()
        {
            while (false == done)
            {
                if (true == armed)
                {
                    try
                    {
                        // Sleeps 10,000 ms; the flag is read again afterwards, so a scan that
                        // finished and disarmed it during the sleep produces no forced update.
                        Thread.sleep(WATCHDOG_ARM_TIME);
                    }
                    catch (InterruptedException ex)
                    {
                        Exceptions.printStackTrace(ex);
                    }
                }
                if (true == armed)
                {
                    // Holding scanCompleteLock keeps the probe thread from announcing completion
                    // at the same moment; forceListenerUpdate releases waiters and sends null,
                    // overwriting the cache's last descriptor.
                    synchronized(scanCompleteLock)
                    {
                        forceListenerUpdate();
                        armed = false;
                    }
                }
                // Waits only when disarmed; if setEnable(true) arrived after the check above, the
                // loop goes straight back to sleeping.
                synchronized(this)
                {
                    if (false == armed)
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
            }
            LifeCycleComplete.removeShutdownListener(this);
        }
        
        @Override
        public void applicationTerminating()
        {
            synchronized(this)
            {
                done = true;
                notifyAll();
            }
            synchronized(scanCompleteLock)
            {
                scanCompleteLock.notifyAll();
            }
        }
        private boolean done = false;
        private boolean armed = true;
    }
    
    /**
     * Registers itself in its constructor, so it records every fired result, including null from a
     * timeout or from a scan that found nothing.
     */
    public class UpdateCache implements UpdateListener
    {
        private UpdateCache()
        {
            UpdateManager.this.addListener(this);
        }
        
        @Override
        public void updateCheckCompleted(UpdateDescriptor desc)
        {
            lastUpdateDescriptor = desc;
        }

        public UpdateDescriptor getLastUpdateDescriptor()
        {
            return lastUpdateDescriptor;
        }
        
        private UpdateDescriptor lastUpdateDescriptor = null;
    }
    
    /**
     * Tried in list order and the first acceptable entry wins, so the second URL is consulted only
     * when the first is unreachable, unparsable or offers nothing newer within the subscription.
     */
    private static final List<URL> updateDescriptors = new Vector<URL>();
    private static final String BUILD_DATE_KEY = "buildDate";
    private static final String URL_KEY = "URL";
    private static final String VERSION_KEY = "version";
    /**
     * Shared by DescriptorWriter and getBuildDate so written and parsed dates agree; Z is a
     * numeric zone offset such as -0500.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";
    /**
     * 1000 ms times 10 gives 10,000 ms before an armed watchdog forces a null result.
     */
    private static final long WATCHDOG_ARM_TIME = 1000l * 10l;
    
    /**
     * A URL that fails to parse is only logged, leaving fewer entries; with none left, every scan
     * fires null.
     */
    static
    {
        try
        {
            updateDescriptors.add(new URL("http://updates-primary.example/app/updates.xml"));
            updateDescriptors.add(new URL("http://updates-secondary.example/app/updates.xml"));
        }
        catch (MalformedURLException murl)
        {
            Exceptions.printStackTrace(murl);
        }
    }
    
    /**
     * The holder class defers construction until the first call, and class initialization
     * guarantees it happens once.
     */
    public static UpdateManager getInstance()
    {
        return Instance.INSTANCE;
    }
    
    /**
     * Returns null until the first result is fired, and again after a timeout or a scan with no
     * update.
     */
    public UpdateDescriptor getLastUpdateDescriptor()
    {
        return cache.getLastUpdateDescriptor();
    }
    
    public void addListener(UpdateListener listener)
    {
        synchronized(listeners)
        {
            listeners.add(listener);
        }
    }
    
    public void removeListener(UpdateListener listener)
    {
        synchronized(listeners)
        {
            listeners.remove(listener);
        }
    }
    
    /**
     * The probe thread scans once as soon as it starts, so this call alone triggers a check;
     * isAlive prevents starting a running thread twice.
     */
    public void startUpdateCheck()
    {
        if (false == watchdogThread.isAlive())
            watchdogThread.start();
        if (false == probeThread.isAlive())
            probeThread.start();
    }
    
    /**
     * Only requests a scan; the outcome arrives later through listeners and the cache.
     */
    public void checkForUpdates()
    {
        probeThread.probe();
    }
    
    /**
     * Blocks until a scan completes, the watchdog forces a result after about ten seconds, or
     * shutdown; neither background thread can wake it before startUpdateCheck has started them.
     * Holding scanCompleteLock across the probing check and wait() keeps the completion notify
     * from slipping in between.
     */
    public void waitForUpdateCheck()
    {
        synchronized(scanCompleteLock)
        {
            if (false == probeThread.isProbing())
                probeThread.probe();
            try
            {
                watchdogThread.setEnable(true);
                scanCompleteLock.wait();
            }
            catch (InterruptedException ex)
            {
                ErrorManager.getDefault().notify(ErrorManager.WARNING, ex);
            }
        }
    }
    
    /**
     * Listeners receive null here, which the cache then stores as the last result.
     */
    public void forceListenerUpdate()
    {
        synchronized(scanCompleteLock)
        {
            scanCompleteLock.notifyAll();
            fireListenerUpdate(null);
        }
    }
    
    private void fireListenerUpdate(UpdateDescriptor desc)
    {
        synchronized(listeners)
        {
            // Iterating a snapshot lets a listener add or remove listeners from its own callback
            // without breaking the iteration, since the monitor is reentrant.
            List<UpdateListener> copy = new Vector<UpdateListener>(listeners);
            Iterator<UpdateListener> iter = copy.iterator();
            while (iter.hasNext())
            {
                iter.next().updateCheckCompleted(desc);
            }
        }
    }
    
    /**
     * Any read or XML format failure, including an unreachable server, yields null so the caller
     * moves on to the next URL; the stream is closed either way.
     */
    private Properties getUpdateDescriptor(URL url)
    {
        BufferedInputStream bis = null;
        try
        {
            bis = new BufferedInputStream(url.openStream());
            Properties retval = new Properties();
            retval.loadFromXML(bis);
            return retval;
        }
        catch (IOException ioe)
        {
        }
        finally
        {
            if (null != bis)
            {
                try
                {
                    bis.close();
                }
                catch (IOException ioe)
                {
                }
            }
        }
        return null;
    }
    
    /**
     * Returns null when the key is missing or its text cannot be parsed with DATE_FORMAT.
     */
    private Date getBuildDate(Properties props)
    {
        String buildDateString = props.getProperty(BUILD_DATE_KEY);
        if (null == buildDateString)
            return null;
        
        // parse it.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

        try
        {
            Date buildDate = format.parse(buildDateString);
            return buildDate;
        }
        catch (ParseException pe)
        {
        }
        
        return null;
    }
    
    private void contactUpdateServers()
    {
        Properties updateProps = null;
        
        Iterator<URL> iter = updateDescriptors.iterator();
        while (iter.hasNext())
        {
            URL url = iter.next();
            updateProps = getUpdateDescriptor(url);
            if (null == updateProps)
                continue;
            
            Date buildDate = getBuildDate(updateProps);
            if (null == buildDate)
                continue;

            // Check to see if our build date is newer than our installed date
            // if it is not, move along.
            Date installedDate = VersionInformation.getCoreBuildTimestamp();
            // before() is strict, so a remote build carrying exactly the installed timestamp is
            // not treated as an update.
            if (false == installedDate.before(buildDate))
                continue;

            // Finally, check to see if our update expiration date is newer
            // than the update we've found. If not, then move along
            Date expiration = LimeLM.getInstance().getUpdateSubscriptionEndDate();
            // A missing subscription end rejects every entry. Example: a remote build a week newer
            // than the installed one, with a subscription that ended two days before that build,
            // is skipped and the next URL is tried.
            if (null == expiration || (expiration != null && expiration.before(buildDate)))
                continue;
            
            URL updateLocation = null;
            try
            {
                // An unparsable URL entry leaves the location null, but the descriptor is still
                // fired.
                updateLocation = new URL(updateProps.getProperty(URL_KEY));
            }
            catch (MalformedURLException murl)
            {
            }

            UpdateDescriptor retval = new UpdateDescriptor(buildDate, updateProps.getProperty(VERSION_KEY, ""), updateLocation);
            // Returning here skips updateTitleText, so the title's license text is refreshed only
            // when no update qualifies.
            fireListenerUpdate(retval);
            return;
        }
        // We couldn't find an update match
        
        fireListenerUpdate(null);
        updateTitleText();
    }
    
    private void updateTitleText()
    {
        String text = "";
        // Example: TIMELEFT with 0 days shows "Lite", 1 day gives "Unlicensed, 1 day remaining",
        // and 3 gives "Unlicensed, 3 days remaining"; unlisted states show "Invalid License".
        switch (LicenseState.getInstance().getState())
        {
            case TIMELEFT:
            case TIMEUP:
            {
                String suffix = "";

                int delay = LicenseState.getInstance().getRemains();
                if (0 == delay)
                {
                    text = "Lite";
                    // This break leaves the whole switch, not just the if.
                    break;
                }
                else if (1 != LicenseState.getInstance().getRemains())
                    suffix = suffix + "s";
                text = "Unlicensed, " + LicenseState.getInstance().getRemains() + " day" + suffix + " remaining";
                break;
            }
            case VALID:
            {
                text = "Licensed";
                break;
            }
            case LITE:
            {
                text = "Lite";
                break;
            }
            default:
            {
                text = "Invalid License";
                break;
            }
        }
        setTitleLicenseText(text);
    }

    private void setTitleLicenseText(final String text)
    {
        // Deferred until the window system reports the UI ready, so the main window exists when
        // its title is set.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable()
        {
            @Override
            public void run()
            {
                String version = VersionInformation.getCoreBuildVersion();
                if (null == version)
                    version = "";
                // A trailing space is added only to a non-empty version, so a missing version puts
                // the parenthesized license text right after the application name.
                if (version.isEmpty() == false)
                    version = version + " ";
                WindowManager.getDefault().getMainWindow().setTitle("OceanView " + version + "(" + text + ")");
            }
        });
    }
    
    /**
     * Standalone entry point that writes the properties XML read by getUpdateDescriptor, holding
     * the buildDate, URL and version keys, to updates.xml in the working directory.
     */
    public static class DescriptorWriter
    {
        public static void main(String[] args)
        {
            if (args.length < 3)
            {
                System.err.println("Parameters:\n <version> <build date> <update site URL>");
                return;
            }
            String version = args[0];
            String dateString = args[1];
            String urlString = args[2];
            
            System.out.println("Version: " + version);
            System.out.println("Build date: " + dateString);
            System.out.println("URL: " + urlString);
            
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
            Date date = null;
            try
            {
                date = format.parse(dateString);
            }
            catch (ParseException ex)
            {
                System.err.println("Failed to parse date string: " + ex.getLocalizedMessage() + "\nMust be in format: 2013-01-31 12:59:59 -0500");
                return;
            }
            
            try
            {
                // Built only to validate the argument; the original string is what gets stored.
                new URL(urlString);
            }
            catch (MalformedURLException ex)
            {
                System.err.println("Badly formed URL: " + ex.getLocalizedMessage());
                return;
            }
            
            Properties props = new Properties();
            
            // Reformatted rather than copied, so the stored text keeps the same instant but uses
            // this JVM's default zone offset.
            props.setProperty(BUILD_DATE_KEY, format.format(date));
            props.setProperty(URL_KEY, urlString);
            props.setProperty(VERSION_KEY, version);
            
            FileOutputStream fos = null;
            try
            {
                fos = new FileOutputStream(UPDATES_DESCRIPTOR_FILENAME);
                props.storeToXML(fos, "OceanView Update Descriptor");
                fos.flush();
                fos.close();
                System.out.println("Wrote update descriptor file successfully.");
            }
            catch (IOException ioe)
            {
                System.err.println("Failed to write updates file descriptor.");
                ioe.printStackTrace();
                if (null != fos)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException ce)
                    {
                    }
                }
                // Deletes the possibly partial file after a failed write so no broken descriptor
                // is left behind; a SecurityException from the delete is ignored.
                try
                {
                        File file = new File(UPDATES_DESCRIPTOR_FILENAME);
                        file.delete();
                }
                catch (SecurityException se)
                {
                }
            }
        }
        private static final String UPDATES_DESCRIPTOR_FILENAME = "updates.xml";
    }

    private static class Instance
    {
        private static final UpdateManager INSTANCE = new UpdateManager();
    }
    
    /**
     * Field initializers run before this body, so probeThread exists before the watchdog; neither
     * thread is started until startUpdateCheck.
     */
    private UpdateManager()
    {
        watchdogThread = new Watchdog();
        cache = new UpdateManager.UpdateCache();
    }

    /**
     * Guarded by its own monitor in addListener, removeListener and fireListenerUpdate.
     */
    private final List<UpdateListener> listeners = new Vector<UpdateListener>();
    /**
     * waitForUpdateCheck waits on this monitor; the probe thread, the watchdog,
     * forceListenerUpdate and both shutdown handlers notify it.
     */
    private final Object scanCompleteLock = new Object();

    private Watchdog watchdogThread;
    private UpdateProbeThread probeThread = new UpdateProbeThread();
    private UpdateCache cache;
}
