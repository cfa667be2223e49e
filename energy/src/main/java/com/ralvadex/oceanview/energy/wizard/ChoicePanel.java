/*
 * Wizard page that lets the user choose between building a new absolute irradiance spectrum and
 * reusing one already shown. checkProcessedSpectrum scans spectrum views for direct producers that
 * are ConversionNodes with an absolute irradiance or radiant flux axis. It collects those
 * conversion nodes, then the CaptureNodes feeding the same views, into allList, and rebuilds the
 * table model from that list. getSelection reads the processor ID and spectra name of the selected
 * row, and getChoice reports which radio button is on. The radio handlers enable or disable the
 * table and move its selection; the existing-spectrum handler expects checkProcessedSpectrum to
 * have built the model.
 */
package com.ralvadex.oceanview.energy.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.CaptureNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dual.SpectrumTopComponent;
import com.ralvadex.oceanview.core.wizards.spectroscopy.types.SpectraEnum;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.input.Pair;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public final class ChoicePanel extends javax.swing.JPanel {

    /**
     * Read-only table model rebuilt by each checkProcessedSpectrum call; it is null until the
     * first call, and until then the table shows its generated placeholder.
     */
    private SourceTableModel model;

    /**
     * Creates new form ChoicePanel
     */
    public ChoicePanel() {
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{dataTable});
        // The table starts disabled to match the default selection of the new-spectrum button.
        dataTable.setEnabled(false);
        jScrollPane2.setEnabled(false);
        selectPanel.setEnabled(false);
    }

    @Override
    public String getName() {
        // Fixed, non-localized name for this page.
        return "Power Energy Source";
    }

    /**
     * Reads columns 0 and 2 of the selected row. For example, a row {42, device text,
     * "AbsoluteIrradiance"} gives the pair (42, "AbsoluteIrradiance"); the ID is later resolved
     * back to a processor node.
     */
    public Pair<Integer, String> getSelection() {
        int row = dataTable.getSelectedRow();
        Integer choice = (Integer) dataTable.getModel().getValueAt(row, 0);
        String process = (String) dataTable.getModel().getValueAt(row, 2);
        return new Pair(choice, process);
    }

    /**
     * The existing radio button could be disabled since there would be no
     * previous processed spectra.
     */
    public EnergyEnum getChoice() {
        // Both buttons share one ButtonGroup, so anything other than the new-irradiance button
        // means the existing option.
        if (aIrradButton.isSelected()) {
            return EnergyEnum.NEW_ENERGY;
        }
        return EnergyEnum.EXIST_ENERGY;
    }

    public void enableExisting(boolean value) {
        // Only toggles the button and the table's visibility; the table's enabled state follows
        // the radio handlers.
        existingButton.setEnabled(value);
        selectPanel.setVisible(value);
    }

    /**
     * Assemble a list of previous processed irradiance/flux. Attached to the
     * table the related capture processors.
     */
    public void checkProcessedSpectrum() {
        // Cleared first so repeated calls, one per visit to the page, do not pile up rows.
        allList.clear();
        // first filter out all spectrum view
        List<ProcessorNode> vList = new ArrayList<>();
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }

        // second find all the abs from the view
        List<SelectionView> complyList = new ArrayList<>();
        for (ProcessorNode pn : vList) {
            // Only direct producers of each view are checked, so a conversion node further
            // upstream is not found.
            int size = pn.getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) pn.getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof ConversionNode) {
                    ConversionNode cn = (ConversionNode) parent;
                    SpectraEnum spectra = cn.getAxis();
                    if (spectra.equals(SpectraEnum.AbsoluteIrradiance)
                            || spectra.equals(SpectraEnum.AbsoluteRadiantFlux)) {
                        // Conversion entries carry no name, so their table row is labelled with
                        // the source device description.
                        SelectionView swap = new SelectionView(parent, spectra);
                        allList.add(swap);
                        // The view itself is kept, with the same spectra type, for the capture
                        // search below.
                        complyList.add(new SelectionView(pn, spectra));
                    }
                }
            }
        }

        // then search the parents of the capture node
        for (SelectionView sv : complyList) {
            int size = sv.getNode().getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) sv.getNode().getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof CaptureNode) {
                    SelectionView capture = new SelectionView(parent, sv.getSelection());
                    // Capture rows are labelled with the view's display name instead of a device
                    // description.
                    capture.setName(sv.getNode().getDisplayName());
                    allList.add(capture);
                }
            }
        }

        // A new model replaces the previous one, so the table mirrors the allList just built.
        model = new SourceTableModel();
        model.setResultNodes();
        dataTable.setModel(model);

        // Widths are set after setModel because installing a model recreates the table's columns
        // from it.
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        aIrradButton = new javax.swing.JRadioButton();
        existingButton = new javax.swing.JRadioButton();
        selectPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();

        setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        setMaximumSize(new java.awt.Dimension(780, 500));
        setMinimumSize(new java.awt.Dimension(779, 400));
        setPreferredSize(new java.awt.Dimension(780, 400));
        setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(aIrradButton);
        // Default choice: getChoice returns NEW_ENERGY until the other button is picked.
        aIrradButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(aIrradButton, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.aIrradButton.text")); // NOI18N
        aIrradButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aIrradButtonActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 0, 0);
        add(aIrradButton, gridBagConstraints);

        buttonGroup1.add(existingButton);
        org.openide.awt.Mnemonics.setLocalizedText(existingButton, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.existingButton.text")); // NOI18N
        existingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existingButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 14, 0);
        add(existingButton, gridBagConstraints);

        selectPanel.setPreferredSize(new java.awt.Dimension(300, 120));
        selectPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(200, 60));

        // Placeholder model with one empty row; checkProcessedSpectrum installs the real one.
        dataTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        dataTable.setPreferredScrollableViewportSize(new java.awt.Dimension(225, 55));
        jScrollPane2.setViewportView(dataTable);

        selectPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        add(selectPanel, gridBagConstraints);
    }// </editor-fold>                        

    private void aIrradButtonActionPerformed(java.awt.event.ActionEvent evt) {                                             
        dataTable.setEnabled(false);
        jScrollPane2.setEnabled(false);
        selectPanel.setEnabled(false);
        // the model only exists once processed spectra have been loaded
        if (model != null && model.getRowCount() > 0) {
            // Drops the first-row selection made when the existing option was chosen.
            dataTable.removeRowSelectionInterval(0, 0);
        }
    }                                            

    private void existingButtonActionPerformed(java.awt.event.ActionEvent evt) {                                               
        dataTable.setEnabled(true);
        jScrollPane2.setEnabled(true);
        selectPanel.setEnabled(true);
        // Preselects the first row so getSelection has a row to read when the wizard moves on.
        if (model.getRowCount() > 0) {
            dataTable.setRowSelectionInterval(0, 0);
        }
    }                                              


    // Variables declaration - do not modify                     
    private javax.swing.JRadioButton aIrradButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTable dataTable;
    private javax.swing.JRadioButton existingButton;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel selectPanel;
    // End of variables declaration                   

    private class SourceTableModel extends DefaultTableModel {
        // sets up the initial column names

        public SourceTableModel() {
            // Columns are the processor ID and two localized headings, with zero rows to start.
            super(new String[]{
                "ID", NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.column1"),
                NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.column2")}, 0);
        }

        /**
         * Adds one row per allList entry, in list order: processor ID, a label, and the spectra
         * enum name.
         */
        public void setResultNodes() {

            for (SelectionView sv : allList) {
                ProcessorNode node = sv.getNode();
                ClusterScene sn = ClusterManager.search(node.getID());
                // The cluster holding the node supplies its acquisition nodes; the first one's
                // source gives the description for unnamed entries.
                Set set = sn.getAcquisitionIndices();
                DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set.toArray(new DeviceAcquisitionNode[set.size()]);
                String deviceInfo;
                if (null == sv.getName()) {
                    deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
                } else {
                    deviceInfo = sv.getName();
                }
                addRow(new Object[]{new Integer(node.getID()), deviceInfo, sv.getSelection().name()});
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Every cell is read-only, so the table serves only for picking a row.
            return false;
        }

    }

    /**
     * Pairs a processor node with its spectra type and an optional label, which is set only for
     * capture entries.
     */
    private class SelectionView {

        private ProcessorNode node;
        private SpectraEnum selection;
        private String name;

        public SelectionView(ProcessorNode node, SpectraEnum selection) {
            this.node = node;
            this.selection = selection;
        }

        public ProcessorNode getNode() {
            return node;
        }

        public SpectraEnum getSelection() {
            return selection;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

    }
    /**
     * Filled by checkProcessedSpectrum and read by SourceTableModel.setResultNodes; its
     * initializer runs before the constructor body, so the list exists before any call.
     */
    private List<SelectionView> allList = new ArrayList<>();
}
