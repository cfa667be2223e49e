/*
 * Shows play, step and pause buttons, a status label and a delay spinner for one acquisition.
 * Button presses and spinner changes set the shared `state` and `delayMilliseconds` fields, then
 * send an ActivityStateChangedEvent built from them to every registered
 * AcquisitionControlListener. Posts on the graph's shared event bus also update the label: state
 * pairs carrying this acquisition's identifier, or global play, step or pause commands. Those
 * posts change only the label, never `state`, and notify no one. The constructor subscribes the
 * panel to the bus, so `close` must be called when the panel is discarded.
 */
package com.ralvadex.oceanview.core.node.acquisition.dialogs;

import com.google.common.eventbus.Subscribe;
import com.ralvadex.oceanview.core.dialogs.events.ActivityState;
import com.ralvadex.oceanview.core.dialogs.events.ActivityStateChangedEvent;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlListener;
import com.ralvadex.oceanview.core.dialogs.listeners.AcquisitionControlsLayoutListener;
import com.ralvadex.oceanview.core.node.acquisition.AcquisitionIdentifier;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.source.AcquisitionFeatureList;
import com.ralvadex.oceanview.core.ui.EventBusMessage;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.driverlayer.interfaces.DataProducer;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;
import com.ralvadex.oceanview.driverlayer.utility.DataPair;

import java.awt.Color;
import java.awt.Image;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AcquisitionDockControl extends javax.swing.JPanel {
    
    /** Creates new form AcquisitionDockControl */
    public AcquisitionDockControl(AcquisitionControlListener stateListener, AcquisitionControlsLayoutListener layoutListener, AcquisitionIdentifier id)
    {
        // Must run first, because the status setters and `setDelayMilliseconds` work on the label
        // and spinner created there.
        initComponents();
        acquisitionID = id;
        stateListeners.add(stateListener);
        layoutListeners.add(layoutListener);
        // From here on the bus keeps this panel as a subscriber and calls its `@Subscribe` methods
        // for matching posts, until `close` unregisters it.
        GraphOrganization.getInstance().getEventBus().register(this);
    }
    
    public void addAcquistionControlListener(AcquisitionControlListener listener)
    {
        // A Vector accepts duplicates, so a listener added twice is notified twice, and one
        // `remove` call drops only its first occurrence.
        stateListeners.add(listener);
    }
    
    public void removeAcquisitionControlListener(AcquisitionControlListener listener)
    {
        stateListeners.remove(listener);
    }
    
    public void notifyError(String errorMessage)
    {
        // The label is switched to the error text before the modal dialog, which blocks until
        // dismissed, so the error status is already shown while the dialog is open.
        setStatusError();
        
        //TODO We should probably do something better than popup a message box here.
        JOptionPane.showMessageDialog(this,         
                                      errorMessage,
                                      NbBundle.getMessage(AcquisitionControl.class, "LBL_Error_Message"),
                                      JOptionPane.ERROR_MESSAGE);
    }
    

    public void singleAcquisitionFinished()
    {
        // After a one-shot acquisition completes, the label shows paused, the same text the step
        // button sets when pressed.
        setStatusPaused();
    }
    
    /**
     * The three status setters only restyle the label. They leave `state` alone and notify no
     * listener. Texts come from AcquisitionControl's bundle. `revalidate` lets the layout resize
     * the label for the new text.
     */
    public void setStatusRunning()
    {
        String message = NbBundle.getMessage(AcquisitionControl.class, "LBL_Running_Message");
        StatusMessageLabel.setText(message);
        StatusMessageLabel.setForeground(Color.BLUE);
        StatusMessageLabel.revalidate();
    }
    
    public void setStatusPaused()
    {
        String message = NbBundle.getMessage(AcquisitionControl.class, "LBL_Paused_Message");
        StatusMessageLabel.setText(message);
        StatusMessageLabel.setForeground(Color.RED);
        StatusMessageLabel.revalidate();
    }
    
    public void setStatusError()
    {
        String message = NbBundle.getMessage(AcquisitionControl.class, "LBL_Error_Message");
        StatusMessageLabel.setText(message);
        StatusMessageLabel.setForeground(Color.RED);
        StatusMessageLabel.revalidate();
    }
    
    private void fireStateChangedEvent()
    {
        // The event is built from the current field values, so callers must assign `state` before
        // calling this. Listeners are called in the order they were added, on the calling thread.
        ActivityStateChangedEvent evt = new ActivityStateChangedEvent(this, acquisitionID.getIdentifier(), state, getDelayMilliseconds());
        for (AcquisitionControlListener listener : stateListeners) {        
            listener.acquisitionStateChanged(evt);
        }
    } 
    
    public int getDelayMilliseconds()
    {
        return delayMilliseconds;
    }
    
    public void setDelayMilliseconds(int delayMilliseconds)
    {
        // Pushing the value into the spinner can notify listeners too. With delay 0, calling this
        // with 250 makes the spinner fire a change, and `delaySpinnerStateChanged` reads 250 and
        // sets it again. That second set finds the spinner already at 250, so no further change
        // follows, and one state event goes out. Calling it with the value the spinner already
        // holds fires nothing.
        this.delayMilliseconds = delayMilliseconds;
        delaySpinner.getModel().setValue(new Integer(delayMilliseconds));
    }
    
    // Need to assign a delay from the device. Pick the first enabled feature to
    // see if it suggests a default.
    public void setDefaultAcquisitionDelay()
    {
        for (AcquisitionControlListener control : stateListeners) 
        {
            // Every state listener must be a DeviceAcquisitionNode, otherwise this cast throws
            // ClassCastException.
            DeviceAcquisitionNode acqNode = (DeviceAcquisitionNode)control;     
            for (AcquisitionFeatureList.Element feat : acqNode.getAcquisitionFeatureList().getElements())
            {       
                if (feat.isActive())
                {
                    Feature feature = feat.getFeature();
                    if (feature instanceof DataProducer)
                    {
                        Integer delay = ((DataProducer)feature).getDefaultDelayAcquisition();
                        // The Integer is unboxed here, so a null suggestion from the producer
                        // would throw NullPointerException.
                        setDelayMilliseconds(delay);
                        // Leaves only the feature loop. Later listeners are still scanned, so with
                        // several listeners the last one holding an active DataProducer sets the
                        // final delay.
                        break;
                    }
                }
            }
        }   
    }

    @Subscribe
    public void processActivityState(DataPair<String, Integer> pair)
    {
        // Pairs carry a state name first and an acquisition identifier second. Pairs for other
        // acquisitions are ignored.
        if (acquisitionID.getIdentifier() == pair.getSecond()) 
        {
            String state = pair.getFirst();
            // States are matched by enum name. A name matching none of the three branches leaves
            // the label unchanged.
            if (state.equals(ActivityState.FREE_RUNNING.name())) 
            {
                setStatusRunning();
            } 
            else if (state.equals(ActivityState.PAUSED.name())) 
            {
                setStatusPaused();
            } 
            else if (state.equals(ActivityState.SINGLE_UPDATE.name())) 
            {
                // A single update received over the bus is shown as running, while the local step
                // button shows paused.
                setStatusRunning();
            }
        }
    }
    
    @Subscribe
    @SuppressWarnings("unchecked")  
    public void processRequest(String command)
    {     
        // These commands apply to every dock at once, so they carry no identifier. Step-all is
        // shown as paused, like pause-all.
        if (command.equals(EventBusMessage.getACQUIRE_PLAYALL())) 
        {
            setStatusRunning();
        } 
        else if (command.equals(EventBusMessage.getACQUIRE_STEPALL())) 
        {
            setStatusPaused();
        } 
        else if (command.equals(EventBusMessage.getACQUIRE_PAUSEALL())) 
        {
            setStatusPaused();
        }
    } 
     
   public void close()
   {
        // Without this the bus keeps delivering posts to the discarded panel and keeps it
        // reachable.
        GraphOrganization.getInstance().getEventBus().unregister(this);
   }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        playButton = new javax.swing.JButton();
        stepButton = new javax.swing.JButton();
        pauseButton = new javax.swing.JButton();
        StatusMessageLabel = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        delayLabel = new javax.swing.JLabel();
        delaySpinner = new javax.swing.JSpinner();
        timeLabel = new javax.swing.JLabel();

        // Buttons and label share row 2 and the delay controls sit in row 3. Both rows are in
        // column 0.
        setLayout(new java.awt.GridBagLayout());

        // The icon image is loaded from the classpath and scaled to the tiny square size from
        // ImagePreferences. The step and pause buttons do the same with their own images.
        playButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_128px.png", true).getScaledInstance(ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH)));
        org.openide.awt.Mnemonics.setLocalizedText(playButton, org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.playButton.text")); // NOI18N
        playButton.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.playButton.toolTipText")); // NOI18N
        playButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playButtonActionPerformed(evt);
            }
        });
        jPanel1.add(playButton);

        stepButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/play_pause_128px.png", true).getScaledInstance(ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH)));
        org.openide.awt.Mnemonics.setLocalizedText(stepButton, org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.stepButton.text")); // NOI18N
        stepButton.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.stepButton.toolTipText")); // NOI18N
        stepButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stepButtonActionPerformed(evt);
            }
        });
        jPanel1.add(stepButton);

        pauseButton.setIcon(new javax.swing.ImageIcon(ImageUtilities.loadImage("com/ralvadex/oceanview/core/resources/icons/toolbar/pause_128px.png", true).getScaledInstance(ImagePreferences.getTinySquare(), ImagePreferences.getTinySquare(), Image.SCALE_SMOOTH)));
        org.openide.awt.Mnemonics.setLocalizedText(pauseButton, org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.pauseButton.text")); // NOI18N
        pauseButton.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.pauseButton.toolTipText")); // NOI18N
        pauseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pauseButtonActionPerformed(evt);
            }
        });
        jPanel1.add(pauseButton);

        org.openide.awt.Mnemonics.setLocalizedText(StatusMessageLabel, org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.StatusMessageLabel.text")); // NOI18N
        jPanel1.add(StatusMessageLabel);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        add(jPanel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(delayLabel, org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.delayLabel.text")); // NOI18N
        jPanel2.add(delayLabel);

        // Starts at 0 to match the `delayMilliseconds` field. The minimum is 0, there is no upper
        // bound, and the arrows step by 1 millisecond.
        delaySpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        delaySpinner.setToolTipText(org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.delaySpinner.toolTipText")); // NOI18N
        delaySpinner.setMinimumSize(new java.awt.Dimension(56, 28));
        delaySpinner.setPreferredSize(new java.awt.Dimension(72, 28));
        // Fires for user edits and also for programmatic `setValue` calls from
        // `setDelayMilliseconds`.
        delaySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                delaySpinnerStateChanged(evt);
            }
        });
        jPanel2.add(delaySpinner);

        org.openide.awt.Mnemonics.setLocalizedText(timeLabel, org.openide.util.NbBundle.getMessage(AcquisitionDockControl.class, "AcquisitionDockControl.timeLabel.text")); // NOI18N
        jPanel2.add(timeLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        add(jPanel2, gridBagConstraints);
    }// </editor-fold>                        

    private void playButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           
        // The label is set first, then `state` is assigned before firing, because the event reads
        // the field.
        setStatusRunning();
        state = ActivityState.FREE_RUNNING;
        fireStateChangedEvent();
    }                                          

    private void stepButtonActionPerformed(java.awt.event.ActionEvent evt) {                                           

        setStatusPaused();
        // Listeners get SINGLE_UPDATE while the label shows paused.
        state = ActivityState.SINGLE_UPDATE;
        fireStateChangedEvent();
    }                                          

    private void pauseButtonActionPerformed(java.awt.event.ActionEvent evt) {                                            
        setStatusPaused();
        state = ActivityState.PAUSED;
        fireStateChangedEvent();
    }                                           

    private void delaySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {                                          
        // Re-setting the same value through `setDelayMilliseconds` does not trigger this handler
        // again, because the spinner already holds it. Listeners then get the new delay together
        // with the unchanged `state`.
        setDelayMilliseconds(((Integer)delaySpinner.getValue()).intValue());
        fireStateChangedEvent();
    }                                         


    // Variables declaration - do not modify                     
    private javax.swing.JLabel StatusMessageLabel;
    private javax.swing.JLabel delayLabel;
    private javax.swing.JSpinner delaySpinner;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton pauseButton;
    private javax.swing.JButton playButton;
    private javax.swing.JButton stepButton;
    private javax.swing.JLabel timeLabel;
    // End of variables declaration                   

        private AcquisitionIdentifier acquisitionID;
        /**
         * These listeners get every state event. `setDefaultAcquisitionDelay` also reads their
         * feature lists.
         */
        private Vector<AcquisitionControlListener> stateListeners = new Vector<AcquisitionControlListener>();
        private Vector<AcquisitionControlsLayoutListener> layoutListeners = new Vector<AcquisitionControlsLayoutListener>();
        private int delayMilliseconds = 0;
        /**
         * Until a button is pressed, any event, such as one from a spinner change, reports
         * FREE_RUNNING, even though the label still shows its initial bundle text.
         */
        private ActivityState state = ActivityState.FREE_RUNNING;
}
