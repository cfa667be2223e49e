/*
 * A Swing panel with a label and a checkbox that turns baseline correction on or off. It reports
 * changes to registered BaselineCorrectionControlListeners as a BaselineCorrectionChangeEvent
 * carrying a new BaselineCorrectionContext. It also tells an optional ZeroBaselineHandler whether
 * a baseline estimate is available, mirroring the checkbox. The ignoreEvents flag keeps the
 * initial setup from notifying anyone. applyContext and setBaselineCorrectionEnabled leave the
 * flag clear, so a real change made through them notifies listeners and the handler just as a user
 * click does.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.util.Iterator;

public class BaselineCorrectionControl extends FeatureControlPanel {

    public BaselineCorrectionControl(OOISpectrometerFeature feature,
            boolean initialBaselineCorrectionState, boolean master,
            OOISpectrometerFeature.ZeroBaselineHandler zero) {
        initComponents();
        // Only the master panel keeps the feature; otherwise parentFeature stays null, and null is
        // what finishSetup receives.
        if (master)
            parentFeature = feature;
        this.zeroHandler = zero;
        // The handler is primed here directly because finishSetup suppresses the checkbox event
        // that would otherwise update it; a null handler is allowed.
        if (null != zeroHandler)
            zeroHandler.setBaselineEstimateAvailable(initialBaselineCorrectionState);
        finishSetup(parentFeature, initialBaselineCorrectionState);

    }

    private void finishSetup(OOISpectrometerFeature feature, boolean defaultState) {
        // setSelected raises a ChangeEvent synchronously, and this flag makes
        // jCheckBoxBaselineCorrectionStateChanged ignore it, so building the panel fires nothing.
        ignoreEvents = true;
        jCheckBoxBaselineCorrection.setSelected(defaultState);
        ignoreEvents = false;
    }


    @Override
    public BaselineCorrectionContext getCurrentContext() {
        // Each call builds a new context from the checkbox, so later clicks do not alter a context
        // already handed out.
        boolean isBaselineCorrectionEnabled = jCheckBoxBaselineCorrection.isSelected();
        return (new BaselineCorrectionContext( isBaselineCorrectionEnabled ));
    }

    public void addChangeListener(BaselineCorrectionControlListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice per event.
        listeners.add(listener);
    }

    void applyContext(BaselineCorrectionContext context) throws CommunicationException {
        // Not guarded by ignoreEvents, so a real change of selection here notifies listeners and
        // the zero handler.
        jCheckBoxBaselineCorrection.setSelected(context.isEnabled());
    }

    private void fireChangeEvent() {
        BaselineCorrectionContext context = getCurrentContext();
        // One context is built per event and shared by every listener in the loop.
        BaselineCorrectionChangeEvent event = new BaselineCorrectionChangeEvent(this, context);
        Iterator<BaselineCorrectionControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            BaselineCorrectionControlListener listener = iterator.next();
            listener.controlStateChanged(event);
        }
    }

    public void setBaselineCorrectionEnabled(boolean isBaselineCorrectionEnabled) {
        jCheckBoxBaselineCorrection.setSelected(isBaselineCorrectionEnabled);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
                jLabel1 = new javax.swing.JLabel();
                jCheckBoxBaselineCorrection = new javax.swing.JCheckBox();

                setToolTipText(org.openide.util.NbBundle.getMessage(BaselineCorrectionControl.class, "BaselineCorrectionControl.toolTipText"));
                setMinimumSize(new java.awt.Dimension(260, 25));
                setPreferredSize(new java.awt.Dimension(260, 25));
                setLayout(new java.awt.GridBagLayout());

                jLabel1.setText(org.openide.util.NbBundle.getMessage(BaselineCorrectionControl.class, "BaselineCorrectionControl.jLabel1.text"));
                jLabel1.setMaximumSize(new java.awt.Dimension(63, 14));
                jLabel1.setMinimumSize(new java.awt.Dimension(63, 14));
                jLabel1.setPreferredSize(new java.awt.Dimension(63, 14));
                java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
                gridBagConstraints1.gridx = 0;
                gridBagConstraints1.gridy = 0;
                gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints1.weightx = 0.9;
                gridBagConstraints1.insets = new java.awt.Insets(0, 10, 0, 0);
                add(jLabel1, gridBagConstraints1);

                jCheckBoxBaselineCorrection.setText(org.openide.util.NbBundle.getMessage(BaselineCorrectionControl.class, "BaselineCorrectionControl.jCheckBoxBaselineCorrection.text"));
                // A ChangeListener on a button is also told of rollover, press and arm changes,
                // not only selection, so one click can fire several events carrying the same
                // context.
                jCheckBoxBaselineCorrection.addChangeListener(new javax.swing.event.ChangeListener() {
                    @Override
                    public void stateChanged(javax.swing.event.ChangeEvent evt) {
                        jCheckBoxBaselineCorrectionStateChanged(evt);
                    }
                });

                java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
                gridBagConstraints3.gridx = 1;
                gridBagConstraints3.gridy = 0;
                gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
                gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
                gridBagConstraints3.weightx = 0.1;
                gridBagConstraints3.insets = new java.awt.Insets(0, 0, 0, 20);
                add(jCheckBoxBaselineCorrection, gridBagConstraints3);

    }

    /**
     * Runs on every checkbox ChangeEvent outside setup. Listeners are notified first, and only
     * then does the handler learn the current selection.
     */
    private void jCheckBoxBaselineCorrectionStateChanged(javax.swing.event.ChangeEvent evt) {
        if (!ignoreEvents) {
            fireChangeEvent();
            if (null != zeroHandler)
                zeroHandler.setBaselineEstimateAvailable(jCheckBoxBaselineCorrection.isSelected());
        }
    }


    private javax.swing.JCheckBox jCheckBoxBaselineCorrection;
    private javax.swing.JLabel jLabel1;
    private boolean ignoreEvents = false;
    private java.util.Vector<BaselineCorrectionControlListener> listeners = new java.util.Vector<BaselineCorrectionControlListener>();

    private OOISpectrometerFeature parentFeature = null;
    private OOISpectrometerFeature.ZeroBaselineHandler zeroHandler = null;
}
