package com.ralvadex.oceanview.spectra.wizard;

import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.spectra.nodes.SpectraTableModel;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/**
 * This panel lets the user select a spectrum type and an acquisition option.
 */
public final class AvailableSpectrumsPanel extends javax.swing.JPanel implements ListSelectionListener {

    /**
     * Constructor for the panel.
     */
    public AvailableSpectrumsPanel() {
        // initComponents must run first; the row height and button calls below use the fields it
        // creates.
        initComponents();
        
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{spectrumTable});
        //Initialize the radio buttons to both be enabled.
        newAcqRadioButton.setEnabled(true);
        sameAcqRadioButton.setEnabled(true);
            
    }

    /**
     * When this wizard panel is "seen" in the sidebar, this is the text that
     * is shown.
     *
     * @returns the name to display in the sidebar
     */
    @Override
    public String getName() {
        return NbBundle.getMessage(AvailableSpectrumsPanel.class, "TTL_Select_Spectrum");
    }
    
    /**
     * A caller can set the node set up to show in the table.
     *
     * @param nodes are the set of nodes to show in the table.
     */
    public void setNodes(Node[] nodes) {
        // This replaces the empty DefaultTableModel set by initComponents.
        spectrumTable.setModel(new SpectraTableModel(nodes));
        
        //Identify that if a selection changes, we want to know about it.
        spectrumTable.getSelectionModel().addListSelectionListener(this);
        
        //The default selection is always the first one in the list.
        spectrumTable.setRowSelectionInterval(0, 0);
        // The listener is registered before row 0 is selected, so valueChanged runs for the
        // default row and fills selectNode and the icon. changeSelection then selects the
        // remembered row, 0 unless an earlier selection moved it, and scrolls it into view.
        spectrumTable.changeSelection(selectRow, 0, false, true);
                
    }
    
    /**
     * Return the spectrum selected by the user.
     *
     * @returns the selected spectrum Node, or null if no row is selected.
     */
    public Node getSelectedNode() {
        // selectRow remembers the last valid row so a cleared selection can be restored;
        // SINGLE_SELECTION means getSelectedRow is the one chosen row.
        if (spectrumTable.getSelectedRow() >= 0) {
            selectRow = spectrumTable.getSelectedRow();
            
            return ((SpectraTableModel)spectrumTable.getModel()).getSelectedNode(selectRow);
        }
        
        //Reselect the previous row so the selection can't be cleared.
        spectrumTable.changeSelection(selectRow, 0, false, true);
        
        // Restoring the row fires valueChanged again before this returns; the caller still
        // receives null for this event.
        return null;
    }
    
    /**
     * The listener implementation.
     */
    @Override
    public void valueChanged(ListSelectionEvent lse) {
        //We don't check the adjusting state of the change.
        Node node = getSelectedNode();

        // A cleared selection is restored inside getSelectedNode, and the nested event for the
        // restored row has already set selectNode and the icon.
        if (node == null && spectrumTable.getSelectedRow() >= 0) {
            return;
        }
        selectNode = node;

        // This runs for every selection step, including while adjusting, so selectNode follows the
        // latest event; storeSettings reads it.
        if (selectNode == null) {
            iconLabel.setIcon(null);
            
            return;
        }
        
        // The nodes in this package ignore the type argument, so 1 just yields their scaled wizard
        // icon.
        iconLabel.setIcon(new ImageIcon(selectNode.getIcon(1)));
        iconLabel.setToolTipText(selectNode.getShortDescription());
        selectNode.getDisplayName();
    }
    
    /**
     * Check to see what selection was made for Acquisition Type.
     * 
     * @return true, if the selected Acquisition Type is "same"
     **/
    public Boolean getAcquireState() {
        // AvailableSpectrums.storeSettings reads this as the SPECTRUM_ACQUIRE value.
        return sameAcqRadioButton.isSelected();
    }
    
    /**
     * Configure the enabled state of components based on information specific to
     * how this wizard system is running.
     */
    public void setSelections() {
        // Each call resets the choice to same acquisition, so returning to this panel discards the
        // earlier radio pick.
        sameAcqRadioButton.setEnabled(true);
        sameAcqRadioButton.setSelected(true);
        
        newAcqRadioButton.setEnabled(true);
        
        // With no consumer on the source, only a new acquisition is possible; selecting newAcq
        // through the button group deselects same, and disabling same keeps it from being chosen
        // again.
        if (getNoAcquire()) {
            newAcqRadioButton.setEnabled(true);
            newAcqRadioButton.setSelected(true);
            sameAcqRadioButton.setEnabled(false);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        acqButtonGroup = new javax.swing.ButtonGroup();
        acquisitionPanel = new javax.swing.JPanel();
        sameAcqRadioButton = new javax.swing.JRadioButton();
        newAcqRadioButton = new javax.swing.JRadioButton();
        spectraScrollPane = new javax.swing.JScrollPane();
        spectrumTable = new javax.swing.JTable();
        descriptionPanel = new javax.swing.JPanel();
        iconLabel = new javax.swing.JLabel();

        setToolTipText(NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.toolTipText")); // NOI18N
        setMaximumSize(new java.awt.Dimension(780, 400));
        setMinimumSize(new java.awt.Dimension(779, 400));
        setPreferredSize(new java.awt.Dimension(780, 400));
        setLayout(new java.awt.GridBagLayout());

        acquisitionPanel.setMinimumSize(new java.awt.Dimension(400, 50));
        acquisitionPanel.setPreferredSize(new java.awt.Dimension(400, 50));
        acquisitionPanel.setLayout(new java.awt.BorderLayout());

        acqButtonGroup.add(sameAcqRadioButton);
        sameAcqRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(sameAcqRadioButton, NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.sameAcqRadioButton.text")); // NOI18N
        sameAcqRadioButton.setToolTipText(NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.sameAcqRadioButton.toolTipText")); // NOI18N
        acquisitionPanel.add(sameAcqRadioButton, java.awt.BorderLayout.WEST);

        acqButtonGroup.add(newAcqRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(newAcqRadioButton, NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.newAcqRadioButton.text")); // NOI18N
        newAcqRadioButton.setToolTipText(NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.newAcqRadioButton.toolTipText")); // NOI18N
        acquisitionPanel.add(newAcqRadioButton, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(acquisitionPanel, gridBagConstraints);

        spectraScrollPane.setToolTipText(NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.spectraScrollPane.toolTipText")); // NOI18N
        spectraScrollPane.setMinimumSize(new java.awt.Dimension(400, 120));
        spectraScrollPane.setPreferredSize(new java.awt.Dimension(400, 150));

        spectrumTable.setModel(new javax.swing.table.DefaultTableModel());
        spectrumTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        spectrumTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        spectraScrollPane.setViewportView(spectrumTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(spectraScrollPane, gridBagConstraints);

        descriptionPanel.setMinimumSize(new java.awt.Dimension(400, 100));
        descriptionPanel.setPreferredSize(new java.awt.Dimension(400, 100));
        descriptionPanel.setLayout(new java.awt.BorderLayout());

        iconLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(iconLabel, NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.iconLabel.text")); // NOI18N
        iconLabel.setToolTipText(NbBundle.getMessage(AvailableSpectrumsPanel.class, "AvailableSpectrumsPanel.iconLabel.toolTipText")); // NOI18N
        descriptionPanel.add(iconLabel, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(descriptionPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents
    
    public Boolean getNoAcquire() {
        return noAcquire;
    }

    public void setNoAcquire(Boolean noAcquire) {
        this.noAcquire = noAcquire;
    }
    
    public Node getSelectNode() {
        return selectNode;
    }

    public void setSelectNode(Node selectNode) {
        this.selectNode = selectNode;
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup acqButtonGroup;
    private javax.swing.JPanel acquisitionPanel;
    private javax.swing.JPanel descriptionPanel;
    private javax.swing.JLabel iconLabel;
    private javax.swing.JRadioButton newAcqRadioButton;
    private javax.swing.JRadioButton sameAcqRadioButton;
    private javax.swing.JScrollPane spectraScrollPane;
    private javax.swing.JTable spectrumTable;
    // End of variables declaration//GEN-END:variables
    private Node selectNode;
    /**
     * False until AvailableSpectrums.readSettings sets it from the source's consumers.
     */
    private Boolean noAcquire = false;
    /**
     * The last non-negative table row; it starts at the default row 0.
     */
    private int selectRow = 0;
}
