package com.ralvadex.oceanview.core.threads;

import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.interfaces.DeviceMasterController;
import com.ralvadex.oceanview.core.misc.LifeCycleComplete;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.core.ui.statusbar.CustomStatusBar;
import com.ralvadex.oceanview.dataprocessor.node.processing.OutputConsumer;

import java.awt.EventQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * This class contains all the generic functions that a thread that operates a
 * spectrometer needs (basically all threads that wish to use the hardware of the
 * spectrometer).
 */
public abstract class DeviceBehaviorThread extends Thread
    implements SlowThreadListener, LifeCycleComplete.ShutdownListener
{  
    public DeviceBehaviorThread(DeviceMasterController deviceController, int sid)
    {
        this.deviceController = deviceController;
        this.sourceID = sid;
        // A daemon thread never keeps the JVM running at exit.
        setDaemon(true);
    }
    
    /**
     * Show a warning to the user in the status bar.
     */
    @Override
    public void slowThreadWarning()
    {
        // Set the screen so the user knows there's a problem.
        EventQueue.invokeLater(
            new Runnable()
            {
                @Override
                public void run()
                {                
                        // The status bar is changed only on the Swing event thread.
                        CustomStatusBar.setWarningMessage(
                            0, NbBundle.getMessage(
                                DeviceAcquisitionNode.class,
                                "TXT_Acquisition_Warning"));                   
                }
        });
    }
    
    /**
     * Pause the device acquisition loop and display an acquisition error to the user
     * in the status bar.
     */
    protected void fireDeviceStall()
    {
        // currentState becomes PAUSED only when the event thread runs this, which is after the
        // caller has already left its loop.
        EventQueue.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    // Pausing stops the next iteration from occurring.
                    currentState = ActivityState.PAUSED;
                    
                    // Display an error message in the status bar.
                    CustomStatusBar.setWarningMessage(
                        0, NbBundle.getMessage(
                            DeviceAcquisitionNode.class,
                            "TXT_Acquisition_Error"));
                }
            });
    }

    /**
     * Show a device error dialog to the user.
     */
    protected void fireDeviceError()
    {
        EventQueue.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    // Shown on the event thread with the main window as parent.
                    JOptionPane.showMessageDialog(
                        WindowManager.getDefault().getMainWindow(),
                        NbBundle.getMessage(DeviceNode.class, "TXT_Device_Error"),
                        NbBundle.getMessage(DeviceNode.class, "TTL_Device_Error"),
                        JOptionPane.ERROR_MESSAGE);
                }
            });
    }

    /**
     * Notifies threads to stop running.
     * @param k Whether to stop the threads.
     */
    public void setKilled(boolean k)
    {
        synchronized(this)
        {
            // Set under the lock with notifyAll, so a thread waiting on this object wakes up and
            // sees the kill.
            killed = k;
            notifyAll();
        }
    }
    
    /**
     * Stop running as soon as possible without locking up.
     */
    @Override
    public void applicationTerminating()
    {
        // Runs when the application shuts down, for threads registered with LifeCycleComplete.
        setKilled(true);
        synchronized(this)
        {
            notifyAll();
        }
    }
    
    /**
     * Returns the current activity state for the source
     * @return ActivityState
     */
    public ActivityState getActivityState()
    {
        return currentState;
    }
    

    /**
     * Update the activity state for the source.
     * @param state Activity state.
     */
    public void setState(ActivityState state)
    {
        synchronized(this)
        {
            ActivityState oldState = currentState;
            currentState = state;
            
            // Only paused sources are waiting.  Wake up the thread even for a single
            // update.
            if (ActivityState.PAUSED == oldState)
            {
                // Only a change away from PAUSED sends a notify, because only a paused loop waits
                // on this object.
                notify();
            }
        }
    }
    
    /**
     * If the thread is spinning too rapidly, insert a delay.
     * @param delayMillis If the thread is fast, give other threads (such as the GUI)
     * a chance to run.  May be negative.
     */
    public void setDelayMilliseconds(long delayMillis)
    {
        // AcquisitionThread sleeps only while FREE_RUNNING and only for a positive value; zero or
        // a negative value means no delay.
        delayTimeMilliseconds = delayMillis;
    }
    
    /**
     * Get the Source ID
     * @return the source ID of this thread
     */
    @Override
    public int getSourceID(){
        return sourceID;
    }
    
    /**
     * Set the Source ID
     * @param sourceID the source ID for this thread
     */
    
    public void setSourceID(int sourceID){
        // AcquisitionThread keeps the thread name it built from the source ID at construction.
        this.sourceID = sourceID;
    }

    /**  Did someone indicate that the spectrometer should stop? */
    protected boolean killed = false;
        
    /** Used to send away to get new spectra. */
    protected DeviceMasterController deviceController = null;
    
    /**  State of the device source. */
    protected ActivityState currentState = ActivityState.PAUSED;
    
    /** List of output consumers. */
    protected CopyOnWriteArrayList<OutputConsumer> consumers = new CopyOnWriteArrayList<OutputConsumer>();
    
    /** Given a choice, this thread could spin too quickly.  Insert an optional delay. */
    protected long delayTimeMilliseconds = 0;  
    
    /** Used to determine which thread is being dealt with **/
    protected int sourceID;
}
