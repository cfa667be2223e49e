/*
 * A Swing panel with a label and a spinner for choosing the boxcar width, from 0 up to a maximum
 * fixed at construction. It reports changes to registered BoxcarAverageControlListeners as a
 * BoxcarAverageChangeEvent holding a new BoxcarAverageContext. finishSetup installs the spinner
 * model while ignoreEvents is set, so construction notifies no one. After that, user edits,
 * applyContext and setBoxcarAverage all pass through the spinner's change events and notify
 * listeners whenever the value changes. maxBoxcarWidth is kept so that each context built from the
 * spinner carries the same 0-to-maximum range.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.util.Iterator;

public class BoxcarAverageControl extends FeatureControlPanel {

    public BoxcarAverageControl(OOISpectrometerFeature feature,
            int initialBoxcarWidthSetting, int maxWidth, boolean master) {
        initComponents();
        // Only the master panel keeps the feature; otherwise parentFeature stays null.
        if (master)
            parentFeature = feature;
        finishSetup(initialBoxcarWidthSetting, maxWidth);
    }

    private void finishSetup(int defaultWidth, int maxWidth) {
        // The flag keeps any change notification raised while the model is installed from reaching
        // listeners.
        ignoreEvents = true;
        this.maxBoxcarWidth = maxWidth;
        // SpinnerNumberModel throws IllegalArgumentException when the default lies outside 0 to
        // maxWidth, so the initial width must fit. With maxWidth 15 and default 3, the spinner
        // starts at 3 and steps by 1.
        javax.swing.SpinnerNumberModel model =
                new javax.swing.SpinnerNumberModel(new Integer(defaultWidth),
                                                   new Integer(0), new Integer(maxWidth),
                                                   new Integer(1));
        jSpinnerBoxcarWidth.setModel(model);
        ignoreEvents = false;
    }


    @Override
    public BoxcarAverageContext getCurrentContext() {
        // The spinner model holds Integers, so the cast holds. A width of 3 with a maximum of 15
        // gives a context of width 3 and range 0 to 15.
        int newBoxcarWidth = ((Integer) jSpinnerBoxcarWidth.getValue()).intValue();
        return (new BoxcarAverageContext(newBoxcarWidth, 0, maxBoxcarWidth) );
    }

    public void addChangeListener(BoxcarAverageControlListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    void applyContext(BoxcarAverageContext context) throws CommunicationException {
        // Not guarded by ignoreEvents: if the width differs from the current value, the spinner
        // fires a change and listeners are notified.
        jSpinnerBoxcarWidth.setValue(new Integer(context.getBoxcarWidth()));
    }

    private void fireChangeEvent() {
        // One context is built per event and shared by every listener.
        BoxcarAverageContext context = getCurrentContext();
        BoxcarAverageChangeEvent event = new BoxcarAverageChangeEvent(this, context);
        Iterator<BoxcarAverageControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            BoxcarAverageControlListener listener = iterator.next();
            listener.controlStateChanged(event);
        }
    }

    public void setBoxcarAverage(int boxcarAverageSetting) {
        // Sets the value through the model, whose change event reaches the spinner and so the
        // listeners, just as with applyContext.
        jSpinnerBoxcarWidth.getModel().setValue(new Integer(boxcarAverageSetting));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
                jLabel1 = new javax.swing.JLabel();
                jSpinnerBoxcarWidth = new javax.swing.JSpinner();

                setToolTipText(org.openide.util.NbBundle.getMessage(BoxcarAverageControl.class, "BoxcarAverageControl.toolTipText"));
                setMinimumSize(new java.awt.Dimension(260, 30));
                setPreferredSize(new java.awt.Dimension(260, 30));
                setLayout(new java.awt.GridBagLayout());

                jLabel1.setText(org.openide.util.NbBundle.getMessage(BoxcarAverageControl.class, "BoxcarAverageControl.jLabel1.text"));
                jLabel1.setMaximumSize(new java.awt.Dimension(66, 20));
                jLabel1.setMinimumSize(new java.awt.Dimension(66, 20));
                jLabel1.setPreferredSize(new java.awt.Dimension(66, 20));
                java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 0;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.weightx = 0.9;
                gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
                add(jLabel1, gridBagConstraints1);

                jSpinnerBoxcarWidth.setToolTipText(org.openide.util.NbBundle.getMessage(BoxcarAverageControl.class, "BoxcarAverageControl.jSpinnerBoxcarWidth.toolTipText"));
                jSpinnerBoxcarWidth.setMinimumSize(new java.awt.Dimension(40, 20));
                jSpinnerBoxcarWidth.setPreferredSize(new java.awt.Dimension(40, 20));
                jSpinnerBoxcarWidth.addChangeListener(new javax.swing.event.ChangeListener() {
                    @Override
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        jSpinnerBoxcarWidthStateChanged(evt);
                    }
                });

                java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
                gridBagConstraints2.gridx = 1;
                gridBagConstraints2.gridy = 0;
                gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints2.weightx = 0.1;
                gridBagConstraints2.insets = new java.awt.Insets(0, 0, 0, 20);
                add(jSpinnerBoxcarWidth, gridBagConstraints2);

    }

    /**
     * Called for each spinner change; outside setup it forwards the current width to listeners.
     */
    private void jSpinnerBoxcarWidthStateChanged(javax.swing.event.ChangeEvent evt) {
        if (!ignoreEvents) {
            fireChangeEvent();
        }
    }


    private javax.swing.JLabel jLabel1;
    private javax.swing.JSpinner jSpinnerBoxcarWidth;
    private boolean ignoreEvents = false;
    private java.util.Vector<BoxcarAverageControlListener> listeners = new java.util.Vector<BoxcarAverageControlListener>();

    private OOISpectrometerFeature parentFeature = null;
    private int maxBoxcarWidth = 0;
}
