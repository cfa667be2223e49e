/*
 * Form with two exclusive radio buttons, one to reuse the current acquisition and one to start a
 * new one, shown inside a titled GridBag layout. The owning step calls setNoAcquire and then
 * setSelections. setSelections first restores the default, with "same" selected and both buttons
 * enabled. When noAcquire is set, it then selects "new" and disables "same". getAcquireState
 * reports the choice as a Boolean that is true for "same".
 */
package com.ralvadex.oceanview.spectra.wizard;

import javax.swing.JPanel;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class SpectraAcquirePanel extends JPanel {

    /**
     * Creates new form SpectraAcquirePanel
     */
    public SpectraAcquirePanel() {
        initComponents();
        // Both options start enabled until setSelections applies the device's restrictions.
        newAcqRadioButton.setEnabled(true);
        sameAcqRadioButton.setEnabled(true);
    }

    @Override
    public String getName() {
        // The title key is looked up in the bundle of AvailableSpectrumsPanel's package, which is
        // shared with this class.
        return NbBundle.getMessage(AvailableSpectrumsPanel.class, "TTL_Select_Spectrum");
    }

    public Boolean getAcquireState() {
        // The ButtonGroup and the initial selection of "same" keep exactly one button selected, so
        // the result is never ambiguous.
        return sameAcqRadioButton.isSelected();
    }

    public void setSelections(Node node) {
        selectNode = node;
        // The default is restored on each call, so a revisit with a device that has consumers
        // undoes an earlier forced "new" choice.
        sameAcqRadioButton.setEnabled(true);
        sameAcqRadioButton.setSelected(true);
        newAcqRadioButton.setEnabled(true);
        // Example: for a device with no consumers the owner passes true, so "new" becomes selected
        // and "same" is greyed out, and getAcquireState then returns false.
        if (noAcquire) {
            // defaults to new acquisition
            newAcqRadioButton.setEnabled(true);
            // Selecting "new" inside the ButtonGroup clears "same" without any extra step.
            newAcqRadioButton.setSelected(true);
            sameAcqRadioButton.setEnabled(false);
        }
    }

    /**
     * @return the noAcquire
     */
    public Boolean getNoAcquire() {
        return noAcquire;
    }

    /**
     * @param noAcquire the noAcquire to set
     */
    public void setNoAcquire(Boolean noAcquire) {
        // Only affects the buttons on the next call to setSelections.
        this.noAcquire = noAcquire;
    }

    /**
     * @return the selectNode
     */
    public Node getSelectNode() {
        return selectNode;
    }

    /**
     * @param selectNode the selectNode to set
     */
    public void setSelectNode(Node selectNode) {
        this.selectNode = selectNode;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The group makes the two radio buttons mutually exclusive.
        acqButtonGroup = new javax.swing.ButtonGroup();
        sameAcqRadioButton = new javax.swing.JRadioButton();
        newAcqRadioButton = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(SpectraAcquirePanel.class, "SpectraAcquirePanel.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        // The large maximum size lets the layout stretch the panel, while the minimum and
        // preferred sizes fix a 400 by 200 starting size.
        setMaximumSize(new java.awt.Dimension(65535, 65535));
        setMinimumSize(new java.awt.Dimension(400, 200));
        setPreferredSize(new java.awt.Dimension(400, 200));
        setLayout(new java.awt.GridBagLayout());

        acqButtonGroup.add(sameAcqRadioButton);
        sameAcqRadioButton.setFont(sameAcqRadioButton.getFont());
        // "Same acquisition" is the default choice before any device restrictions are applied.
        sameAcqRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(sameAcqRadioButton, org.openide.util.NbBundle.getMessage(SpectraAcquirePanel.class, "SpectraAcquirePanel.sameAcqRadioButton.text")); // NOI18N
        sameAcqRadioButton.setToolTipText(org.openide.util.NbBundle.getMessage(SpectraAcquirePanel.class, "SpectraAcquirePanel.sameAcqRadioButton.toolTipText")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The first row has 20 px above it and 4 px below it, and the second row has 20 px below
        // it, so the pair sits framed with a small gap between the buttons.
        gridBagConstraints.insets = new java.awt.Insets(20, 20, 4, 20);
        add(sameAcqRadioButton, gridBagConstraints);

        acqButtonGroup.add(newAcqRadioButton);
        newAcqRadioButton.setFont(newAcqRadioButton.getFont());
        org.openide.awt.Mnemonics.setLocalizedText(newAcqRadioButton, org.openide.util.NbBundle.getMessage(SpectraAcquirePanel.class, "SpectraAcquirePanel.newAcqRadioButton.text")); // NOI18N
        newAcqRadioButton.setToolTipText(org.openide.util.NbBundle.getMessage(SpectraAcquirePanel.class, "SpectraAcquirePanel.newAcqRadioButton.toolTipText")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        // gridy 1 places this button on the row below the first one.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 20, 20);
        add(newAcqRadioButton, gridBagConstraints);
    }

    /**
     * false keeps "same acquisition" available by default.
     */
    private boolean noAcquire = false;

    private javax.swing.ButtonGroup acqButtonGroup;
    private javax.swing.JRadioButton newAcqRadioButton;
    private javax.swing.JRadioButton sameAcqRadioButton;
    private Node selectNode;
}
