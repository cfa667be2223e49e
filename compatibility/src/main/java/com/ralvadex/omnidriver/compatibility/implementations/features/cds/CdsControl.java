/*
 * Swing panel with a label and a check box that shows and edits the on/off state of a CdsContext.
 * When the user toggles the box, the item listener calls cdsCheckBoxStateChanged and then
 * fireChangeEvent. That builds a new CdsContext from the box and hands it, in a
 * FeatureChangeEvent, to each registered CdsControlListener. Updates made in code, from the
 * constructor or from applyContext, raise ignoreEvents around setSelected so they are not reported
 * back to listeners. initComponents must run before anything touches cdsCheckBox.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.cds;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

public class CdsControl extends FeatureControlPanel {

    /** Creates new form CdsControl */
    public CdsControl(CdsFeature feature, boolean value, boolean master) {
        initComponents();
        // Only a master panel keeps a reference to its feature; other panels leave parentFeature
        // null.
        if(master){
            parentFeature = feature;
        }

        finishSetup(parentFeature, value);
    }

    private void finishSetup(CdsFeature feature, boolean defaultState){
        // JCheckBox.setSelected notifies item listeners synchronously when the state changes, so
        // the flag has to be set before the call and cleared after it.
        ignoreEvents = true;
        cdsCheckBox.setSelected(defaultState);
        ignoreEvents = false;
    }

    public void addChangeListener(CdsControlListener listener){
        // Listeners are called in the order they were added, and one added twice is notified
        // twice.
        listeners.add(listener);
    }

    void applyContext(CdsContext context) throws CommunicationException{
        ignoreEvents = true;
        // Mirrors the given context under the same guard, so applying a context never produces a
        // change event.
        cdsCheckBox.setSelected(context.isEnabled());
        ignoreEvents = false;
    }

    private void fireChangeEvent(){
        // Each event carries a new context built from the box, so later toggles do not alter a
        // context a listener has already received.
        CdsContext context = getCurrentContext();
        FeatureChangeEvent<CdsContext> evt = new FeatureChangeEvent<>(this, context);
        for(Iterator<CdsControlListener> iterator = listeners.iterator(); iterator.hasNext();){
            CdsControlListener listener = iterator.next();
            listener.controlStateChanged(evt);
        }
    }

    @Override
    public CdsContext getCurrentContext() {
        return new CdsContext(cdsCheckBox.isSelected());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jLabel1 = new javax.swing.JLabel();
        cdsCheckBox = new javax.swing.JCheckBox();

        setLayout(new java.awt.GridBagLayout());

        // Mnemonics.setLocalizedText treats an '&' in the bundle text as the mnemonic marker and
        // removes it from the displayed label.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(CdsControl.class, "CdsControl.jLabel1.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // With weights 0.9 and 0.1, the label gets nine tenths of any extra horizontal space and
        // the check box one tenth.
        gridBagConstraints.weightx = 0.9;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(jLabel1, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(cdsCheckBox, org.openide.util.NbBundle.getMessage(CdsControl.class, "CdsControl.cdsCheckBox.text")); // NOI18N
        // An ItemListener is called only when the selection changes, not on armed, pressed or
        // rollover changes. Each call produces an event unless ignoreEvents is set.
        cdsCheckBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                // The ItemEvent is rewrapped as a ChangeEvent with the same source, which only
                // carries that source to the handler.
                cdsCheckBoxStateChanged(new ChangeEvent(evt.getSource()));
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        add(cdsCheckBox, gridBagConstraints);
    }

    private void cdsCheckBoxStateChanged(ChangeEvent evt) {
        // Events caused by setSelected calls inside finishSetup or applyContext are dropped here.
        if(!ignoreEvents){
            fireChangeEvent();
        }
    }

    /**
     * Set only for the duration of a setSelected call made in code; a user toggle sees it false.
     */
    private boolean ignoreEvents = false;

    /**
     * Vector's methods are synchronized, so listeners may be added from a thread other than the
     * one delivering events.
     */
    private final Vector<CdsControlListener> listeners = new Vector<CdsControlListener>();

    private CdsFeature parentFeature = null;

    // Variables declaration
    private javax.swing.JCheckBox cdsCheckBox;
    private javax.swing.JLabel jLabel1;

}
