/*
 * Swing form for a wizard step with two checkboxes, integrated intensity and photometry, both
 * checked when the form is built. The owning wizard panel is passed in at construction and is used
 * only as the source of change events. When the user toggles either box, its action handler calls
 * fireStateChanged, which notifies each registered listener so the wizard can ask again whether
 * the step is valid. isSelectionValid then reports whether at least one box is still checked.
 * Selection state lives only in the checkboxes and is read and written through the is/set
 * accessors.
 */
package com.ralvadex.oceanview.grandwizard.wizard;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;

public class MeasurementChoicePanel extends JPanel {

    /**
     * Listeners are kept in registration order, and duplicates are kept too, so a listener added
     * twice is notified twice per toggle.
     */
    private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
    /**
     * Used as the event source instead of this form, so listeners see the wizard step rather than
     * the Swing component.
     */
    private final WizardDescriptor.Panel<WizardDescriptor> wizardPanel;
    
    /**
     * Creates new form MeasurementChoicePanel
     */
    public MeasurementChoicePanel( WizardDescriptor.Panel<WizardDescriptor> wp ) {
        wizardPanel = wp;
        // Builds and lays out all child components; the checkbox fields are null until this
        // returns, and every accessor depends on them.
        initComponents();
    }
    
    public boolean isPhotometrySelected(){
        return photometryCheckbox.isSelected();
    }
    
    public void setPhotometrySelected(boolean photo){
        // setSelected does not raise an ActionEvent, so this setter never reaches fireStateChanged
        // and listeners are not told of the change.
        photometryCheckbox.setSelected(photo);
    }
    
    public boolean isIntegratedIntensitySelected(){
        return integratedIntensityCheckbox.isSelected();
    }
    
    public void setIntegratedIntensitySelected(boolean integ){
        integratedIntensityCheckbox.setSelected(integ);
    }
    
    /**
     * True when either box is checked; for example, unchecking photometry while integrated
     * intensity stays checked keeps it true, and unchecking both makes it false.
     */
    public boolean isSelectionValid(){
        return isIntegratedIntensitySelected() || isPhotometrySelected(); 
    }

    
    public void addChangeListener( ChangeListener cl ){
        listeners.add( cl );
    }
    
    /**
     * ArrayList.remove drops only the first equal entry and does nothing if the listener is
     * absent.
     */
    public void removeChangeListener( ChangeListener cl ){
        listeners.remove( cl );
    }
    
    private void fireStateChanged(){
        // One event object is shared by all listeners for this notification.
        ChangeEvent ce = new ChangeEvent( wizardPanel );
        for( ChangeListener cl : listeners ){
            cl.stateChanged(ce);
        }
    }
    
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        borderPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        integratedIntensityPanel = new javax.swing.JPanel();
        integratedIntensityCheckbox = new javax.swing.JCheckBox();
        integratedIntensityLabel = new javax.swing.JLabel();
        photometryPanel = new javax.swing.JPanel();
        photometryCheckbox = new javax.swing.JCheckBox();
        photometryLabel = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        // The titled border text comes from the resource bundle keyed by this class and is
        // centered along the top edge.
        borderPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(MeasurementChoicePanel.class, "MeasurementChoicePanel.borderPanel.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION));
        // A left-aligned FlowLayout keeps the content at its preferred size at the left instead of
        // stretching it across the wizard.
        borderPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        contentPanel.setLayout(new java.awt.GridBagLayout());

        integratedIntensityPanel.setLayout(new java.awt.GridBagLayout());

        // Starts checked, so a fresh form is already valid before any settings are read.
        integratedIntensityCheckbox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(integratedIntensityCheckbox, org.openide.util.NbBundle.getMessage(MeasurementChoicePanel.class, "MeasurementChoicePanel.integratedIntensityCheckbox.text")); // NOI18N
        integratedIntensityCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                integratedIntensityCheckboxActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        integratedIntensityPanel.add(integratedIntensityCheckbox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(integratedIntensityLabel, org.openide.util.NbBundle.getMessage(MeasurementChoicePanel.class, "MeasurementChoicePanel.integratedIntensityLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The 22-pixel left inset indents the explanatory label to the right of the checkbox
        // column.
        gridBagConstraints.insets = new java.awt.Insets(0, 22, 0, 0);
        integratedIntensityPanel.add(integratedIntensityLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        // Row 0 of contentPanel, with a 20-pixel gap below it that separates the integrated
        // intensity group from the photometry group in row 1.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
        contentPanel.add(integratedIntensityPanel, gridBagConstraints);

        photometryPanel.setLayout(new java.awt.GridBagLayout());

        // Also starts checked, so both measurements are chosen by default.
        photometryCheckbox.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(photometryCheckbox, org.openide.util.NbBundle.getMessage(MeasurementChoicePanel.class, "MeasurementChoicePanel.photometryCheckbox.text")); // NOI18N
        photometryCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                photometryCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The checkbox sits in row 1 and the label in row 2 of this inner grid; an empty row 0
        // takes no height in GridBagLayout, so only their order matters.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        photometryPanel.add(photometryCheckbox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(photometryLabel, org.openide.util.NbBundle.getMessage(MeasurementChoicePanel.class, "MeasurementChoicePanel.photometryLabel.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 22, 0, 0);
        photometryPanel.add(photometryLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        contentPanel.add(photometryPanel, gridBagConstraints);

        borderPanel.add(contentPanel);

        add(borderPanel, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void integratedIntensityCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_integratedIntensityCheckboxActionPerformed
        // Reached only through an ActionEvent such as a user click, not through
        // setIntegratedIntensitySelected.
        fireStateChanged();
    }//GEN-LAST:event_integratedIntensityCheckboxActionPerformed

    private void photometryCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_photometryCheckboxActionPerformed
        fireStateChanged();
    }//GEN-LAST:event_photometryCheckboxActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel borderPanel;
    private javax.swing.JPanel contentPanel;
    private javax.swing.JCheckBox integratedIntensityCheckbox;
    private javax.swing.JLabel integratedIntensityLabel;
    private javax.swing.JPanel integratedIntensityPanel;
    private javax.swing.JCheckBox photometryCheckbox;
    private javax.swing.JLabel photometryLabel;
    private javax.swing.JPanel photometryPanel;
    // End of variables declaration//GEN-END:variables
}
