/*
 * Swing panel with a labelled spinner for the number of scans to average, limited to one through
 * ninety-nine. Spinner changes pass through averagesSpinnerStateChanged to fireChangeEvent, which
 * builds a fresh ScansToAverageContext from the spinner value and hands the same event to every
 * registered ScansToAverageControlListener. applyContext and setScansToAverage write into the
 * spinner, so they reach listeners by the same route. The ignoreEvents flag stops forwarding while
 * the spinner model is being installed.
 */
package com.ralvadex.oceanview.devsim.api.features;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.oceanview.driverlayer.interfaces.FeatureContext;
import com.ralvadex.ooiutils.system.UITools;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A GUI to control the number of Scans to Average
 */
public class ScansToAverageControl extends FeatureControlPanel {

    /**
     * Bounds for the spinner model and for the contexts built by getCurrentContext.
     */
    private static int MINIMUM_AVERAGES = 1;
    private static int MAXIMUM_AVERAGES = 99;

    /** Creates new form ScansToAverageControl */
    public ScansToAverageControl(int scans) {
        // The components must exist before the font is adjusted and before finishSetup installs
        // the model.
        initComponents();
        UITools.adjustSpinnerFont(new JSpinner[]{averagesSpinner});
        this.setPreferredSize(new Dimension(260, 44));
        finishSetup(scans);
    }

     /**
      * Clamps scans into 1..99 before building the model, because SpinnerNumberModel rejects an
      * initial value outside its bounds; for example, 0 becomes 1 and 150 becomes 99.
      */
     private void finishSetup(int scans) {
        // Raised so that any change notification during the model swap is not forwarded to
        // listeners.
        ignoreEvents = true;
        if (scans < 1) {
            scans = 1;
        }
        else if (scans > 99) {
            scans = 99;
        }
        SpinnerNumberModel model = new SpinnerNumberModel(scans, MINIMUM_AVERAGES, MAXIMUM_AVERAGES, 1);
        averagesSpinner.setModel(model);
        ignoreEvents = false;
    }

    @Override
    public <T extends FeatureContext> void setContext(T ctx) {
        //  Do nothing.
    }

    @Override
    public <T extends FeatureContext> void applyContext(T ctx, boolean uiOnly) throws CommunicationException {
        // The cast is unchecked, so a context of another type throws ClassCastException; uiOnly is
        // not consulted.
        ScansToAverageContext context = (ScansToAverageContext) ctx;
        // Setting the spinner triggers its change listener and thus fireChangeEvent, which is how
        // the new value reaches listeners.
        averagesSpinner.setValue(context.getScansToAverage());
    }

    /**
     * Reads the spinner value, falling back to 1 if it is not a Number.
     */
    private int getScansToAverage() {
        Object o = this.averagesSpinner.getValue();

        if (o instanceof Number) {
            return ((Number) o).intValue();
        }

        return 1;
    }

    public void setScansToAverage(int averages) {
        averagesSpinner.setValue(averages);
    }

    @Override
    public ScansToAverageContext getCurrentContext() {
        // A new context is built on every call, using the panel's own bounds.
        return new ScansToAverageContext(getScansToAverage(), MINIMUM_AVERAGES, MAXIMUM_AVERAGES);
    }

    /**
     * Listeners are kept in a Vector, so adding the same listener twice registers it twice and it
     * is then notified twice.
     */
    public void addChangeListener(ScansToAverageControlListener l) {
        listeners.add(l);
    }

    public void removeChangeListener(ScansToAverageControlListener l) {
        listeners.remove(l);
    }

    private void fireChangeEvent() {
        // One context and one event are built per change and shared by all listeners, which are
        // called in registration order.
        ScansToAverageContext context = getCurrentContext();
        ScansToAverageChangeEvent evt = new ScansToAverageChangeEvent(this, context);
        Iterator<ScansToAverageControlListener> iter = listeners.iterator();

        while (iter.hasNext()) {
            iter.next().controlStateChanged(evt);
        }
    }
    private boolean ignoreEvents = false;
    private List<ScansToAverageControlListener> listeners = new Vector<ScansToAverageControlListener>();

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        mainPanel = new javax.swing.JPanel();
        averagesSpinner = new javax.swing.JSpinner();
        scansToAverageLabel = new javax.swing.JLabel();
        // Horizontal filler that takes all spare width (weightx 1.0 below), keeping the label and
        // spinner at the left.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(32767, 0));

        setLayout(new java.awt.BorderLayout());

        mainPanel.setMaximumSize(new java.awt.Dimension(260, 44));
        mainPanel.setMinimumSize(new java.awt.Dimension(260, 44));
        mainPanel.setPreferredSize(new java.awt.Dimension(260, 44));
        mainPanel.setLayout(new java.awt.GridBagLayout());

        averagesSpinner.setFont(averagesSpinner.getFont());
        // Placeholder model that finishSetup replaces with one holding the requested initial
        // value.
        averagesSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 99, 1));
        averagesSpinner.setMaximumSize(new java.awt.Dimension(110, 26));
        averagesSpinner.setMinimumSize(new java.awt.Dimension(110, 26));
        averagesSpinner.setPreferredSize(new java.awt.Dimension(110, 26));
        averagesSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                averagesSpinnerStateChanged(evt);
            }
        });

        // Grid row 0 holds the label in column 0, the spinner in column 1 with a 20-pixel right
        // inset, and the filler in column 2.
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        mainPanel.add(averagesSpinner, gridBagConstraints);

        scansToAverageLabel.setText(org.openide.util.NbBundle.getMessage(ScansToAverageControl.class, "ScansToAverageControl.scansToAverageLabel.text")); // NOI18N
        scansToAverageLabel.setMaximumSize(new java.awt.Dimension(130, 26));
        scansToAverageLabel.setMinimumSize(new java.awt.Dimension(130, 26));
        scansToAverageLabel.setPreferredSize(new java.awt.Dimension(130, 26));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 4);
        mainPanel.add(scansToAverageLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        mainPanel.add(filler1, gridBagConstraints);

        add(mainPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    private void averagesSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_averagesSpinnerStateChanged
        // While ignoreEvents is set, spinner changes are swallowed instead of reaching listeners.
        if (false == ignoreEvents) {
            fireChangeEvent();
        }
    }//GEN-LAST:event_averagesSpinnerStateChanged
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JSpinner averagesSpinner;
    private javax.swing.Box.Filler filler1;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JLabel scansToAverageLabel;
    // End of variables declaration//GEN-END:variables
}
