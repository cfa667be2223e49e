/*
 * A Swing panel with a label and a checkbox that switches peak cleaning on or off. It reports each
 * activation to registered CleanPeaksListeners as a CleanPeaksChangeEvent holding a new
 * CleanPeaksContext. It listens for action events rather than change events, so notifications come
 * only from activating the checkbox, by a click or a key. Calls to setSelected, including those
 * from finishSetup and applyContext, raise no action event and so notify no one. The ignoreEvents
 * flag is also set around the initial selection.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.spectrometer;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;

import java.util.Iterator;
import java.util.Vector;

public class CleanPeaksControl extends FeatureControlPanel {

    public CleanPeaksControl(IDRamanSpectrometerFeature feature, boolean value, boolean master) {
        initComponents();
        // Only the master panel keeps the feature; otherwise it stays null.
        if (master) {
            this.feature = feature;
        }
        finishSetup(value);
    }

    private void finishSetup(boolean value) {
        ignoreEvents = true;
        cleanPeakCheckbox.setSelected(value);
        ignoreEvents = false;
    }

    @Override
    public CleanPeaksContext getCurrentContext() {
        // Builds a new context on each call, so later clicks do not change contexts already handed
        // out.
        return (new CleanPeaksContext(cleanPeakCheckbox.isSelected()));
    }

    public void addChangeListener(CleanPeaksListener listener) {
        // There is no duplicate check, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    void applyContext(CleanPeaksContext context) throws CommunicationException {
        // setSelected raises no action event, so applying a context updates the display without
        // notifying listeners.
        cleanPeakCheckbox.setSelected(context.isEnabled());
    }

    private void fireChangeEvent() {
        CleanPeaksContext context = getCurrentContext();
        // One context is shared by all listeners for this event.
        CleanPeaksChangeEvent event = new CleanPeaksChangeEvent(this, context);
        Iterator<CleanPeaksListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            CleanPeaksListener listener = iterator.next();
            listener.controlStateChanged(event);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        cleanPeakCheckbox = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(176, 27));
        setPreferredSize(new java.awt.Dimension(176, 27));
        setLayout(new java.awt.GridBagLayout());

        cleanPeakCheckbox.setFont(cleanPeakCheckbox.getFont());
        // Mnemonics.setLocalizedText sets the text and takes a mnemonic from an ampersand in the
        // bundle string, if one is present.
        org.openide.awt.Mnemonics.setLocalizedText(cleanPeakCheckbox, com.ralvadex.ooiutils.readers.BundleReader.getMessage(CleanPeaksControl.class, "CleanPeaksControl.cleanPeakCheckbox.text")); // NOI18N
        cleanPeakCheckbox.setToolTipText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(CleanPeaksControl.class, "CleanPeaksControl.cleanPeakCheckbox.toolTipText")); // NOI18N
        // Places the text before the box, in the same row as the label.
        cleanPeakCheckbox.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        cleanPeakCheckbox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cleanPeakCheckboxActionPerformed(evt);
            }
        });

        // The checkbox sits in column 1 with weight 0.1 against the label's 0.9 in column 0, so
        // nine tenths of any extra width goes to the label side.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        add(cleanPeakCheckbox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CleanPeaksControl.class, "CleanPeaksControl.jLabel1.text")); // NOI18N
        jLabel1.setMaximumSize(new java.awt.Dimension(117, 14));
        jLabel1.setMinimumSize(new java.awt.Dimension(117, 14));
        jLabel1.setPreferredSize(new java.awt.Dimension(117, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints);

    }

    /**
     * Runs on each activation of the checkbox, after its selection has already toggled, so the
     * context sent reflects the new state.
     */
    private void cleanPeakCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        if (!ignoreEvents) {
            fireChangeEvent();
        }
    }


    private javax.swing.JCheckBox cleanPeakCheckbox;
    private javax.swing.JLabel jLabel1;
    private IDRamanSpectrometerFeature feature = null;
    private Vector<CleanPeaksListener> listeners = new Vector<CleanPeaksListener>();
    private boolean ignoreEvents = false;
}
