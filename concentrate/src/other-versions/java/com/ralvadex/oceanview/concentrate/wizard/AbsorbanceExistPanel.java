/*
 * Wizard panel in which the user either asks for a new absorbance or picks one already feeding an
 * open spectrum view. checkProcessedSpectrum finds every view node backed by a
 * SpectrumTopComponent and gathers its absorbance conversion producers, plus the capture producers
 * beside them, into allList. It then rebuilds the read-only table through
 * SourceTableModel.setResultNodes. The radio buttons set choice and enable or disable the table,
 * and getSelection reads the selected row, so checkProcessedSpectrum has to run before a selection
 * is read.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class AbsorbanceExistPanel extends javax.swing.JPanel {

    public AbsorbanceExistPanel() {
        initComponents();
    }

    @Override
    public String getName() {
        // A fixed literal, unlike the button texts and column headings, which come from the
        // resource bundle.
        return "Existing Absorbance";
    }

    public ConcentrateEnum getChoice() {
        return choice;
    }

    public void setChoice(ConcentrateEnum choice) {
        this.choice = choice;
    }
    
    /**
     * Reads column 0 (node ID) and column 2 (axis name) of the selected row straight from the
     * model. Column 2 always holds the name of SpectraEnum.Absorbance, because only absorbance
     * entries reach allList. A row has to be selected; checkProcessedSpectrum selects row 0
     * whenever the table has rows.
     */
    public Pair<Integer, String> getSelection() {
        int row = dataTable.getSelectedRow();
        Integer choice = (Integer) dataTable.getModel().getValueAt(row, 0);
        String process = (String) dataTable.getModel().getValueAt(row, 2);
        return new Pair<>( choice, process);
    }
    
    /**
     * Rebuilds the table in two passes, then installs a fresh model. Example: view V fed by
     * absorbance conversion C and capture K gives rows [C.id, device description, "Absorbance"]
     * and [K.id, V's display name, "Absorbance"].
     */
    public void checkProcessedSpectrum() {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicates to
        // it.
        allList.clear();
        List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
        // Only views whose component is a SpectrumTopComponent are scanned; other view types are
        // ignored.
        for ( ViewNode v : ViewManager.getAllNodes()) {
            if ( v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }
        // now check every view node and its producers for an absorbance conversion node
        List<SelectionView> complyList = new ArrayList<SelectionView>();
        for(ProcessorNode pn : vList)   {
            int size = pn.getProducers().size();
            for (int index=0; index<size; index++) {
                NodeLink produce = (NodeLink) pn.getProducers().get(index);
                ProcessorNode parent = (ProcessorNode)produce.getProducer();
                if ( parent instanceof ConversionNode) {
                    ConversionNode cn = (ConversionNode) parent;
                    if ( cn.getAxis() == SpectraEnum.Absorbance) {
                        // The conversion node itself becomes a row. The view node is kept in
                        // complyList so the second pass can look at that view's other producers.
                        allList.add( new SelectionView(parent, cn.getAxis()));
                        complyList.add( new SelectionView(pn, cn.getAxis()) );
                    }
                }
            }
        }
        // Second pass: capture producers of each qualifying view are added after all conversion
        // rows. A view with two absorbance conversion producers appears twice in complyList, so
        // its capture producers are listed twice.
        for(SelectionView sv : complyList) {
            int size = sv.getNode().getProducers().size();
            for (int index=0; index<size; index++) {
                NodeLink produce = (NodeLink) sv.getNode().getProducers().get(index);
                ProcessorNode parent = (ProcessorNode)produce.getProducer();
                if ( parent instanceof CaptureNode) {
                    SelectionView capture = new SelectionView(parent, sv.getSelection());
                    // A non-null name makes setResultNodes show the view's display name instead of
                    // looking up the device description.
                    capture.setName(sv.getNode().getDisplayName());
                    allList.add( capture);
                }
            }
        }
        // set the model
        model = new SourceTableModel();
        model.setResultNodes();
        dataTable.setModel( model);
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
        // select the first row
        if (dataTable.getRowCount() > 0) {
            dataTable.setRowSelectionInterval(0, 0);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        choosePanel = new JPanel();
        newButton = new JRadioButton();
        existButton = new JRadioButton();
        selectPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        dataTable = new JTable();

        setLayout(new BorderLayout());

        choosePanel.setLayout(new BorderLayout());

        buttonGroup1.add(newButton);
        newButton.setText(NbBundle.getMessage(AbsorbanceExistPanel.class, "AbsorbanceExistPanel.newButton.text")); // NOI18N
        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });
        choosePanel.add(newButton, BorderLayout.PAGE_START);

        buttonGroup1.add(existButton);
        // Preselected to match the field default choice = EXIST_ABSORBANCE, so the panel starts in
        // the "existing" mode without a click.
        existButton.setSelected(true);
        existButton.setText(NbBundle.getMessage(AbsorbanceExistPanel.class, "AbsorbanceExistPanel.existButton.text")); // NOI18N
        existButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                existButtonActionPerformed(evt);
            }
        });
        choosePanel.add(existButton, BorderLayout.CENTER);

        add(choosePanel, BorderLayout.PAGE_START);

        selectPanel.setPreferredSize(new Dimension(300, 120));
        selectPanel.setLayout(new BorderLayout());

        jScrollPane2.setPreferredSize(new Dimension(200, 60));

        // One blank row with three generic titles, shown until checkProcessedSpectrum installs a
        // SourceTableModel.
        dataTable.setModel(new DefaultTableModel(
            new Object[][] {
                { null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        dataTable.setPreferredScrollableViewportSize(new Dimension(225, 55));
        jScrollPane2.setViewportView(dataTable);

        selectPanel.add(jScrollPane2, BorderLayout.CENTER);

        add(selectPanel, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void newButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_newButtonActionPerformed
        // Disabling the table blocks changes but keeps the current row selection, so getSelection
        // still returns a row in this mode.
        dataTable.setEnabled(false);
        setChoice( ConcentrateEnum.NEW_ABSORBANCE);
    }//GEN-LAST:event_newButtonActionPerformed

    private void existButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_existButtonActionPerformed
        // Re-enables row picking when the user switches back to reusing an existing absorbance.
        dataTable.setEnabled(true);
        setChoice( ConcentrateEnum.EXIST_ABSORBANCE);
    }//GEN-LAST:event_existButtonActionPerformed

    /**
     * Pairs a node with its axis. name stays null for conversion rows and is set to the view's
     * display name for capture rows, and setResultNodes uses it to choose the device column text.
     */
    private class SelectionView {
        private ProcessorNode node;
        private SpectraEnum selection;
        private String name;

        public SelectionView(ProcessorNode node, SpectraEnum selection) {
            this.node = node;
            this.selection = selection;
        }
        /**
         * @return the node
         */
        public ProcessorNode getNode() {
            return node;
        }

        /**
         * @return the selection
         */
        public SpectraEnum getSelection() {
            return selection;
        }
        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel choosePanel;
    private JTable dataTable;
    private ButtonGroup buttonGroup1;
    private JRadioButton existButton;
    private JScrollPane jScrollPane2;
    private JRadioButton newButton;
    private JPanel selectPanel;
    // End of variables declaration//GEN-END:variables
    private ConcentrateEnum choice = ConcentrateEnum.EXIST_ABSORBANCE;
    private SourceTableModel model;
    /**
     * Filled by checkProcessedSpectrum, with conversion entries first and capture entries after
     * them. It is read by SourceTableModel.setResultNodes, which builds one table row per entry in
     * this order.
     */
    private List<SelectionView> allList = new ArrayList<SelectionView>();

    //**********************************************************************
    // table model listing the absorbance sources
    private class SourceTableModel extends DefaultTableModel {
        /**
         * Starts with zero rows and three columns: ID plus two bundle-supplied headings for device
         * and axis.
         */
        public SourceTableModel() {
            super( new String[]{"ID",
                        NbBundle.getMessage(AbsorbanceExistPanel.class, "ExistingPanel.column1"),
                        NbBundle.getMessage(AbsorbanceExistPanel.class, "ExistingPanel.column2")}, 0);
        }

        /**
         * Adds one row per allList entry in list order. Each row holds the node ID, then either
         * the entry's name or the description of the source behind the node's cluster, then the
         * axis enum name.
         */
        public void setResultNodes() {
            for ( SelectionView sv : allList) {
                ProcessorNode node = sv.getNode();
                // Finds the cluster holding this node and takes its acquisition nodes; only the
                // first element of the set's array is consulted below.
                ClusterScene sn = ClusterManager.search( node.getID());
                Set set = sn.getAcquisitionIndices();
                DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set.toArray( new DeviceAcquisitionNode[set.size()]);
                String deviceInfo;
                if (null == sv.getName()) {
                    // Used for conversion rows, whose name is null: the description of the first
                    // acquisition node's source identifies the device.
                    deviceInfo = SourceManager.lookupNode( aNode[0].getSourceID()).getDescription();
                } else {
                    deviceInfo = sv.getName();
                }
                this.addRow(new Object[]{
                            new Integer( node.getID()), deviceInfo,
                            sv.getSelection().name()}
                );
            }
        }

        /**
         * Every cell is read-only, so the table serves only for choosing a row.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }
}
