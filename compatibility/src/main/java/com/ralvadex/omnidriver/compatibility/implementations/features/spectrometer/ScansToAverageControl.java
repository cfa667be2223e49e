package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.ScansToAverageControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContextListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

/**
 * Control panel for scans to average.
 * 
 */
public class ScansToAverageControl extends ScansToAverageControlPanel implements FeatureContextListener {

    /**
     * Standard constructor
     * 
     * @param feature                       Feature object
     * @param initialScansToAverageSetting  Initial averaging setting
     * @param master                        True indicates the owning spectrometer
     */
    public ScansToAverageControl(OOISpectrometerFeature feature, int initialScansToAverageSetting,
            boolean master) {
        // Only the initial setting is used. feature and master are not stored by this panel.
        initComponents();
        finishSetup(initialScansToAverageSetting);
    }

    /**
     * Get the current averages
     * 
     * @return Averages
     */
    public int getScanToAverage() {
        return context.getScansToAverage();
    }

    /**
     * Initialize the control panel.
     * @param defaultAverages       Initial value for averaging
     */
    private void finishSetup(int defaultAverages) {
        // Set up the averages spinner
        context = new ScansToAverageContext(
                defaultAverages, 1, java.lang.Integer.MAX_VALUE, false);
        // The context allows 1 to Integer.MAX_VALUE. The panel listens to its own context, so
        // changes made through it elsewhere reach the spinner via contextChanged.
        context.addFeatureContextListener(this);

        // Keeps installing the new model from being treated as a user edit.
        ignoreEvents = true;
        // Minimum 1, no maximum, step 1. SpinnerNumberModel throws IllegalArgumentException if
        // defaultAverages is below 1.
        SpinnerNumberModel model = new SpinnerNumberModel(new Integer(defaultAverages), new Integer(1), null,
                new Integer(1));
        scansToAverageSpinner.setModel(model);
        ignoreEvents = false;
    }

    /**
     * Get the current context for the control panel.
     * @return Current context
     */
    @Override
    public ScansToAverageContext getCurrentContext() {
        // Returns the live context, not a copy. Changes callers make to it come back to this panel
        // through contextChanged.
        return context;
    }

    /**
     * Add a change listener to this panel
     * 
     * @param listener New listener
     */
    public void addChangeListener(ScansToAverageControlListener listener) {
        listeners.add(listener);
    }

    /**
     * Apply a context to this control, updating the control to match the context's settings.
     * 
     * @param context           Replacement context.
     * @throws CommunicationException if the change fails
     */
    void applyContext(ScansToAverageContext context) throws CommunicationException {
        // Goes through this panel's own context. Its change event reaches contextChanged, which
        // resets the spinner with events ignored. A true stop flag also drops the count to 1
        // first.
        this.context.setStopAverages(context.isStoppingAverages());
        // If this differs from the shown value, the spinner handler copies it into the context and
        // notifies listeners.
        scansToAverageSpinner.setValue(new Integer(context.getScansToAverage()));
        // Here context is the argument, not the field. Its stop flag is cleared once applied, so
        // the same argument does not carry the stop again.
        if (true == context.isStoppingAverages()) {
            context.setStopAverages(false);
        }
    }

    /**
     * Fire an event to all control listeners
     */
    private void fireChangeEvent() {
        // Listeners get the live context, and the same one on every event.
        ScansToAverageContext ctx = getCurrentContext();
        ScansToAverageChangeEvent event = new ScansToAverageChangeEvent(this, ctx);
        Iterator<ScansToAverageControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ScansToAverageControlListener listener = iterator.next();
            listener.controlStateChanged(event);
        }
    }

    /**
     * Check if an abort has been asked for
     * 
     * @return Abort status
     */
    public boolean isStoppingAverages() {
        return context.isStoppingAverages();
    }

    /**
     * Set the stop averaging flag.
     * @param stop If true, averaging is stopped
     */
    public void setStopAverages(boolean stop) {
        // Suppresses the contextChanged echo so the spinner is updated once, directly.
        // ignoreEvents stays false, so a changed spinner value is written back and listeners are
        // notified.
        ignoreContextEvents = true;
        context.setStopAverages(stop);
        averagesContextChangedExternally();
        ignoreContextEvents = false;
    }

    /**
     * Set the number of scans to average
     * 
     * @param scansToAverage Number of scans to average
     */
    public void setScansToAverage(int scansToAverage) {
        // Same pattern as setStopAverages. A spinner value change still reaches updateContext and
        // the listeners.
        ignoreContextEvents = true;
        context.setScansToAverage(scansToAverage);
        averagesContextChangedExternally();
        ignoreContextEvents = false;
    }

    @Override
    public void contextChanged(FeatureContext context) {
        // Guards against re-entry. Setting both flags means the spinner update neither loops back
        // into the context nor notifies listeners. Both are cleared afterwards.
        if (false == ignoreContextEvents) {
            ignoreContextEvents = true;
            ignoreEvents = true;
            averagesContextChangedExternally();
            ignoreContextEvents = false;
            ignoreEvents = false;
        }
    }

    /**
     * Update the spinner to reflect the current context.
     */
    private void averagesContextChangedExternally() {
        scansToAverageSpinner.setValue(new Integer(context.getScansToAverage()));
    }

    /**
     * Update the context from the items in the control panel
     */
    private void updateContext() {
        // The context notifies this panel, and contextChanged sets the spinner to the value it
        // already holds, which fires no further change. Listeners are then told once.
        context.setScansToAverage(getDisplayedAverages());
        fireChangeEvent();
    }

    /**
     * Get the currently displayed averages value.
     * @return  The number of scans to average
     */
    private int getDisplayedAverages() {
        // Anything other than a Number falls back to 1, the lowest legal count.
        Object o = scansToAverageSpinner.getValue();
        if (o instanceof Number)
            return ((Number) o).intValue();
        else
            return 1;
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    private void initComponents() {
        // GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        scansToAverageSpinner = new JSpinner();
        stopAveragingButton = new JButton();

        // ======== this ========
        setToolTipText(NbBundle.getMessage(ScansToAverageControl.class, "ScansToAverageControl.toolTipText"));
        setMinimumSize(new Dimension(260, 30));
        setNextFocusableComponent(scansToAverageSpinner);
        setPreferredSize(new Dimension(260, 30));
        setLayout(new GridBagLayout());

        // ---- jLabel1 ----
        jLabel1.setText(NbBundle.getMessage(ScansToAverageControl.class, "ScansToAverageControl.jLabel1.text"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints);

        // ---- scansToAverageSpinner ----
        scansToAverageSpinner.setMinimumSize(new Dimension(40, 20));
        scansToAverageSpinner.setPreferredSize(new Dimension(40, 20));
        scansToAverageSpinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                scansToAverageSpinnerStateChanged(e);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(0, 0, 0, 15);
        add(scansToAverageSpinner, gridBagConstraints);

        // ---- stopAveragingButton ----
        stopAveragingButton.setIcon(new ImageIcon(getClass().getResource(
                "/com/ralvadex/omnidriver/compatibility/resources/no.png")));
        stopAveragingButton.setText(NbBundle.getMessage(ScansToAverageControl.class, "ScansToAverageControl.stopAveragingButton.text"));
        stopAveragingButton.setToolTipText(NbBundle.getMessage(ScansToAverageControl.class, "ScansToAverageControlStopAveragingButton"));
        stopAveragingButton.setPreferredSize(new Dimension(18, 18));
        stopAveragingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopAveragingButtonActionPerformed(e);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 0, 10);
        add(stopAveragingButton, gridBagConstraints);
        // GEN-END:initComponents
    }

    // GEN-BEGIN:variables
    private JLabel jLabel1;
    private JSpinner scansToAverageSpinner;
    private JButton stopAveragingButton;

    // GEN-END:variables

    /**
     * Action listener for the spinner
     * @param evt   The triggering event
     */
    private void scansToAverageSpinnerStateChanged(ChangeEvent evt) {
        // Acts only on user edits; programmatic updates run with ignoreEvents set.
        if (!ignoreEvents) {
            updateContext();
        }
    }

    /**
     * Action listener for the stop averaging button
     * @param evt   The triggering event
     */
    private void stopAveragingButtonActionPerformed(ActionEvent evt) {
        if (!ignoreEvents) {
            // The stop sets the count to 1. The context event resets the spinner to 1 before
            // updateContext reads it back, so listeners see the stop with a count of 1.
            context.setStopAverages(true);
            updateContext();
        }
    }
    private boolean ignoreEvents = false;
    final private Vector<ScansToAverageControlListener> listeners = new Vector<ScansToAverageControlListener>();
    private boolean ignoreContextEvents = false;
    private ScansToAverageContext context = null;

}
