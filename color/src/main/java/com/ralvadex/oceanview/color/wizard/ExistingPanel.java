/*
 * Lists spectra that have already been processed, so the user can pick one. checkProcessedSpectrum
 * finds the views that show a spectrum. For each one fed by a ConversionNode, it records that
 * conversion node under the conversion's axis. In a second pass it records the view's CaptureNode
 * producers under the same axis, labelled with the view's display name. These entries are kept in
 * allList, which SourceTableModel turns into rows of ID, device or view name and spectrum type.
 * getChoice reads the selected row back, so checkProcessedSpectrum must run first and a row must
 * be selected.
 */
package com.ralvadex.oceanview.color.wizard;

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

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Panel displays existing check measurements for processing.
 */
public final class ExistingPanel extends JPanel {

    /** Creates new form ExistingPanel */
    public ExistingPanel() {
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(new JTable[]{dataTable});
    }



    /**
     * The panel reports this fixed title as its name, so any label set elsewhere through setName
     * is not returned.
     */
    public String getName() {
        return "Processed Output"; // NOI18N
    }
    
    /**
     * get user input choice
     * @return ID for the measurement and the name of the spectrum type
     */
    public Pair<Integer, String> getChoice() {
        // Expects a selected row; the values are read from the model by this row index.
        int row = dataTable.getSelectedRow();

        // Column 0 holds the Integer node ID and column 2 holds the SpectraEnum name, both written
        // by setResultNodes; the device or view name in column 1 is not returned.
        Integer choice = (Integer) dataTable.getModel().getValueAt(row, 0);
        String process = (String) dataTable.getModel().getValueAt(row, 2);
        
        return new Pair<Integer, String> (choice, process);
    }
    /**
     * Collects the processed spectra feeding the spectrum views
     * and fills the table with them.
     */
    public void checkProcessedSpectrum() {

        //-- The following creates a list of the view nodes
        //   which display a spectrum.
        List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
        // Only views whose top component is a SpectrumTopComponent are scanned; each ViewNode is
        // stored as a ProcessorNode.
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }

        //  traverse through the view nodes to find conversion producers
        List<SelectionView> complyList = new ArrayList<SelectionView>();
        // Cleared so that repeated calls rebuild the list instead of appending to the previous
        // result.
        allList.clear();
        for (ProcessorNode pn : vList) {
            int size = pn.getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) pn.getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof ConversionNode) {
                    ConversionNode cn = (ConversionNode) parent;
                    // The conversion node itself becomes a row. The view is kept in complyList
                    // with the same axis so the second pass can find the view's capture producers.
                    // A view fed by two conversion nodes enters complyList twice, so its capture
                    // producers are listed once per axis.
                    allList.add(new SelectionView(parent, cn.getAxis()));
                    complyList.add(new SelectionView(pn, cn.getAxis()));
                }

            }

        }
        // Example: a view fed by one ConversionNode and one CaptureNode yields two rows: first the
        // conversion node, then the capture node named after the view, both carrying the
        // conversion's axis.
        for (SelectionView sv : complyList) {
            int size = sv.getNode().getProducers().size();
            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) sv.getNode().getProducers().get(index);
                ProcessorNode parent = (ProcessorNode) produce.getProducer();
                if (parent instanceof CaptureNode) {
                    SelectionView capture = new SelectionView(parent, sv.getSelection());
                    // Only capture entries get a name; conversion entries keep a null name, so
                    // setResultNodes labels them with the source description instead.
                    capture.setName(sv.getNode().getDisplayName());
                    allList.add(capture);
                }
            }
        }

        // A fresh model replaces the previous one on each call.
        model = new SourceTableModel();
        model.setResultNodes();
        
        dataTable.setModel(model);
        // Widths are set after setModel, because the table rebuilds its columns from the new model
        // and the earlier widths are lost.
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);

    }
    private JPanel DescriptPanel;
    private JScrollPane jScrollPane1;
    private JTextArea jTextArea1;
    private JTable dataTable;
    private JScrollPane jScrollPane2;
    private JPanel selectPanel;
    private SourceTableModel model;

    /**
     * Puts the description text above the table, splitting extra vertical space 0.3 to 0.7 through
     * the weighty values.
     */
    private void initComponents() {

        DescriptPanel = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextArea1 = new JTextArea();
        selectPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        dataTable = new JTable();



        setLayout(new GridBagLayout());

        DescriptPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.DescriptPanel.border.title"))); // NOI18N
        DescriptPanel.setLayout(new BorderLayout());

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setRows(5);
        jTextArea1.setText(NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.jTextArea1.text")); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        DescriptPanel.add(jScrollPane1, BorderLayout.CENTER);


        GridBagConstraints gridBagConstraints ;
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(DescriptPanel, gridBagConstraints);


        selectPanel.setLayout(new BorderLayout());

        // Placeholder model with one empty row; checkProcessedSpectrum replaces it with a
        // SourceTableModel.
        dataTable.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        jScrollPane2.setViewportView(dataTable);

        selectPanel.add(jScrollPane2, BorderLayout.CENTER);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        add(selectPanel, gridBagConstraints);
    }

    /**
     * Table model with the columns ID, device or view name, and spectrum type; it starts with zero
     * rows and gets one row per allList entry.
     */
    private class SourceTableModel extends DefaultTableModel {

        /** Creates a new instance of SourceTableModel */
        public SourceTableModel() {
            super(new String[]{  // NOI18N
                    "ID",  // NOI18N
                    NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.column1"),  // NOI18N    //  device or view name
                    NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.column2")     // NOI18N    //  spectrum type
                }, 0);
        }

        public void setResultNodes() {

            for (SelectionView sv : allList) {
                ProcessorNode node = sv.getNode();

                //  find the corresponding data source from the Cluster Manager
                ClusterScene sn = ClusterManager.search(node.getID());
                // The acquisition nodes come from the cluster scene found by the node's ID. When
                // the entry has no name, the first element of the array is used, so the set must
                // then hold at least one node.
                Set set = sn.getAcquisitionIndices();
                DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set.toArray(new DeviceAcquisitionNode[set.size()]);
                
                //  lookup device or view name
                String deviceInfo;
                // The name is null for conversion entries and set for capture entries, which
                // decides where column 1 gets its text.
                if (null == sv.getName()) {
                    //  use the source description
                    deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
                } else {
                    //  use the view name
                    deviceInfo = sv.getName();
                }
                
                //  add one row to table model with columns of ID, source and type
                addRow(new Object[]{
                        new Integer(node.getID()),
                        deviceInfo,
                        sv.getSelection().name()
                    });
            }
        }

        /**
         * Every cell is read-only; the table is used only for selecting a row.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * node with selection
     */
    private class SelectionView {

        /** Creates a new instance of SelectionView */
        public SelectionView(ProcessorNode node, SpectraEnum selection) {
            // Pairs a processor node with the spectrum type taken from a conversion node's axis;
            // the optional name is added later through setName.
            this.node = node;
            this.selection = selection;
        }

        public ProcessorNode getNode() {
            return node;
        }

        public SpectraEnum getSelection() {
            return selection;
        }
        private ProcessorNode node;
        private SpectraEnum selection;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
        private String name;
    }
    /**
     * Written by checkProcessedSpectrum and read by SourceTableModel.setResultNodes; the list
     * lives in the outer panel so that both classes share it.
     */
    private List<SelectionView> allList = new ArrayList<SelectionView>();


}
