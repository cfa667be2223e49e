/*
 * Swing panel with one checkbox that shows and edits the LED status flag. A user click turns the
 * checkbox state into a LedStatusFeatureContext and passes it, wrapped in a FeatureChangeEvent, to
 * every registered listener. Master panels, built with master set, keep the feature and let
 * applyContext push a context to the device before mirroring it in the checkbox; other panels only
 * display and report. The ignoreEvents flag is raised around each programmatic checkbox change so
 * listeners hear only user actions.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.status;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;
import com.ralvadex.ooiutils.readers.BundleReader;

import java.util.Iterator;
import java.util.Vector;

public class LedStatusFeatureControl extends FeatureControlPanel {

    /** Creates new form LedStatusFeatureControl */
    public LedStatusFeatureControl(LedStatusFeature feature, boolean value, boolean master) {
        // The components must exist before finishSetup touches the checkbox.
        initComponents();
        // Only master panels keep the feature; otherwise it stays null and applyContext does
        // nothing.
        if (master) {
            this.feature = feature;
        }
        finishSetup(value);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        LedEnableCheckbox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        LedEnableCheckbox.setFont(LedEnableCheckbox.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(LedEnableCheckbox, BundleReader.getMessage(LedStatusFeatureControl.class, "LedStatusFeatureControl.LedEnableCheckbox.text")); // NOI18N
        LedEnableCheckbox.setToolTipText(BundleReader.getMessage(LedStatusFeatureControl.class, "LedStatusFeatureControl.LedEnableCheckbox.toolTipText")); // NOI18N
        // Places the checkbox text before the box rather than after it.
        LedEnableCheckbox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        LedEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                LedEnableCheckboxActionPerformed(evt);
            }
        });
        // The checkbox sits in column 1 with weight 0.1 and a 20-pixel right inset, while the
        // label in column 0 takes most of the extra width with weight 0.9.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        add(LedEnableCheckbox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(LedStatusFeatureControl.class, "LedStatusFeatureControl.jLabel1.text")); // NOI18N
        // Minimum, preferred and maximum sizes are all 63 by 14 pixels, so the label keeps that
        // size.
        jLabel1.setMaximumSize(new java.awt.Dimension(63, 14));
        jLabel1.setMinimumSize(new java.awt.Dimension(63, 14));
        jLabel1.setPreferredSize(new java.awt.Dimension(63, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints);

    }

private void LedEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
    // Skipped while code sets the checkbox, so only user clicks reach listeners.
    if (!ignoreEvents) {
        fireChangeEvent();
    }
}
    private javax.swing.JCheckBox LedEnableCheckbox;
    private javax.swing.JLabel jLabel1;

    public LedStatusFeatureContext getCurrentContext() {
        // A snapshot of the checkbox at call time; later clicks do not change the returned
        // context.
        return new LedStatusFeatureContext(LedEnableCheckbox.isSelected());
    }

    private void finishSetup(boolean value) {
        ignoreEvents = true;
        boolean rasterEnable = value;
        LedEnableCheckbox.setSelected(rasterEnable);
        ignoreEvents = false;
    }

    public void addChangeListener(LedStatusFeatureControlListener listener) {
        // Duplicates are kept, so a listener added twice is notified twice per click.
        listeners.add(listener);
    }

    private void fireChangeEvent() {
        // One context and one event are built and shared by all listeners, which are called in
        // registration order on the calling thread.
        LedStatusFeatureContext context = getCurrentContext();
        FeatureChangeEvent<LedStatusFeatureContext> evt = new FeatureChangeEvent<LedStatusFeatureContext>(this, context);
        Iterator<LedStatusFeatureControlListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LedStatusFeatureControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    }

    public void setLEDEnable(boolean enable) throws CommunicationException {
        // Relies on the feature reference that only master panels set. Success is judged
        // afterwards from the feature's last error code, and any nonzero code becomes a
        // CommunicationException carrying its description.
        feature.getFeature().setLEDStatus(enable);
        if (feature.getLastErrorCode() != 0) {
            throw new CommunicationException(feature.getLastErrorDescription());
        }
    }

    void applyContext(LedStatusFeatureContext context) throws CommunicationException {
        context.isEnabled();
        if (null != feature) {
            // The device write comes first; if it throws, the checkbox keeps its old state.
            setLEDEnable(context.isEnabled());
            // Raised so the checkbox update is not reported back to listeners as a user change.
            ignoreEvents = true;
            LedEnableCheckbox.setSelected(context.isEnabled());
            ignoreEvents = false;
        }
    }

    private LedStatusFeature feature = null;
    private Vector<LedStatusFeatureControlListener> listeners = new Vector<LedStatusFeatureControlListener>();
    private boolean ignoreEvents = false;
}
