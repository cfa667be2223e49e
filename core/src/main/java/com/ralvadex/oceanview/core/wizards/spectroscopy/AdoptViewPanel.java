/*
 * Lets the user either keep a new view or adopt an existing spectrum view whose data comes through
 * a matching conversion step. Two radio buttons pick the mode, and the existing mode enables a
 * table of candidates. checkProcessedSpectrum walks every view node whose view is a
 * SpectrumTopComponent. For each producer that is a ConversionNode whose axis name equals the
 * spectrum node's display name, ignoring case, it records that conversion node in allList and then
 * builds a fresh table model from allList. setSpectrum must be called first, and getSelection
 * reads back the chosen row.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.misc.LoadLookAndFeel;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;

public class AdoptViewPanel extends JPanel {

    private ButtonGroup buttonGroup1;
    private JTable dataTable;
    private JPanel existPanel;
    private JRadioButton existRadioButton;
    private JScrollPane jScrollPane1;
    private JPanel newPanel;
    private JRadioButton newRadioButton;
    private SourceTableModel model;
    /**
     * True after the existing-view radio is clicked; false by default and after the new-view radio
     * is clicked.
     */
    private boolean choize;
    /**
     * The node whose display name is matched against conversion axis names in
     * checkProcessedSpectrum.
     */
    private Node spectrum;

    public AdoptViewPanel() {
        initComponents();
        LoadLookAndFeel.adjustTableRowHeight(dataTable);
        // The new-view radio starts selected, so the table starts disabled to match.
        enablePanels(false);
    }

    @Override
    public String getName() {
        return "Choose View Space";
    }

    /**
     * Enables or disables the table and its scroll pane. It also selects or clears row 0 only when
     * a model with rows exists, so switching to the existing mode preselects the first candidate.
     * model stays null until checkProcessedSpectrum runs.
     */
    public void enablePanels(boolean value) {
        dataTable.setEnabled(value);
        jScrollPane1.setEnabled(value);

        if ((null != model) && (model.getRowCount() > 0)) {
            if (!value) {
                dataTable.removeRowSelectionInterval(0, 0);
            } else {
                dataTable.addRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Expects a selected row, which enabling the panels provides when the table has rows. Column 0
     * holds the node ID and column 2 holds the axis enum name, both as set by setResultNodes.
     */
    public Pair<Integer, String> getSelection() {
        int row = dataTable.getSelectedRow();
        Integer choice = (Integer) dataTable.getModel().getValueAt(row, 0);
        String process = (String) dataTable.getModel().getValueAt(row, 2);
        return new Pair<Integer, String>(choice, process);
    }

    public void checkProcessedSpectrum() {

        // Clearing first keeps repeated calls from adding the same candidates twice.
        allList.clear();

        List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
        for (ViewNode v : ViewManager.getAllNodes()) {
            if (v.getView() instanceof SpectrumTopComponent) {
                vList.add(v);
            }
        }

        List<SelectionView> complyList = new ArrayList<SelectionView>();
        for (ProcessorNode pn : vList) {
            // Each view node's producer links are scanned by index, and each link's producer is
            // cast to ProcessorNode.
            int size = pn.getProducers().size();

            for (int index = 0; index < size; index++) {
                NodeLink produce = (NodeLink) pn.getProducers().get(index);
                ProcessorNode parent = ((ProcessorNode) produce.getProducer());
                // Only producers that are conversion nodes can yield candidates; other producers
                // are skipped.
                if (parent instanceof ConversionNode) {
                    ConversionNode cn = (ConversionNode) parent;
                    SpectraEnum specType = cn.getAxis();

                    String name1 = specType.name();
                    String name2 = spectrum.getDisplayName();
                    // The enum constant's name is compared with the spectrum's display name,
                    // ignoring case, so only the letters must match.
                    if (name1.equalsIgnoreCase(name2)) {
                        // The conversion node, not the view node, is stored, so the table's ID
                        // column shows the conversion node's ID.
                        allList.add(new SelectionView(parent, cn.getAxis()));
                        complyList.add(new SelectionView(pn, cn.getAxis()));
                    }
                }
            }
        }

        // A new model replaces both the generated placeholder and any earlier result; it is filled
        // from allList before it is attached.
        model = new SourceTableModel();
        model.setResultNodes();
        dataTable.setModel(model);

        // The widths are set again after each setModel because the table rebuilds its columns for
        // a new model.
        dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    }

    //<editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        // Stacks the two bordered panels in column 0, with weighty 0.1 and 0.9, so extra height is
        // split 1 to 9 in favour of the table. Both radios share one ButtonGroup, so only one is
        // selected.
        buttonGroup1 = new ButtonGroup();
        newPanel = new JPanel();
        newRadioButton = new JRadioButton();
        existPanel = new JPanel();
        existRadioButton = new JRadioButton();
        jScrollPane1 = new JScrollPane();
        dataTable = new JTable();
        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        newPanel.setBorder(BorderFactory.createEtchedBorder());
        newPanel.setLayout(new BorderLayout());

        buttonGroup1.add(newRadioButton);
        newRadioButton.setSelected(true);
        Mnemonics.setLocalizedText(newRadioButton, NbBundle.getMessage(AdoptViewPanel.class, "AdoptViewPanel.newRadioButton.text"));
        newRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newRadioButtonActionPerformed(evt);
            }
        });

        newPanel.add(newRadioButton, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        add(newPanel, gridBagConstraints);

        existPanel.setBorder(BorderFactory.createEtchedBorder());
        existPanel.setLayout(new BorderLayout());

        buttonGroup1.add(existRadioButton);
        Mnemonics.setLocalizedText(existRadioButton, NbBundle.getMessage(AdoptViewPanel.class, "AdoptViewPanel.existRadioButton.text"));
        existRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                existRadioButtonActionPerformed(evt);
            }
        });

        existPanel.add(existRadioButton, BorderLayout.NORTH);

        // Placeholder with one empty row and generic titles; checkProcessedSpectrum replaces it
        // with a SourceTableModel.
        dataTable.setModel(new DefaultTableModel(
                new Object[][] {
                    {null, null, null}
                },
                new String[] {
                    "Title 1", "Title 2", "Title 3"
                }
        ));
        jScrollPane1.setViewportView(dataTable);

        existPanel.add(jScrollPane1, BorderLayout.CENTER);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.9;
        add(existPanel, gridBagConstraints);

    }// </editor-fold>

    private void newRadioButtonActionPerformed(ActionEvent evt) {
        enablePanels(false);
        setChoice(false);

    }

    private void existRadioButtonActionPerformed(ActionEvent evt) {
        enablePanels(true);
        setChoice(true);
    }

    public Node getSpectrum() {
        return spectrum;
    }

    public void setSpectrum(Node spectrum) {
        this.spectrum = spectrum;
    }

    public boolean isChoice() {
        return choize;
    }

    public void setChoice(boolean choice) {
        this.choize = choice;
    }

    /**
     * A model with three columns, the ID and two localized headings, that starts with zero rows.
     */
    private class SourceTableModel extends DefaultTableModel {

        public SourceTableModel() {
            super(new String[]{"ID", NbBundle.getMessage(AdoptViewPanel.class, "AdoptViewPanel.column1"),
                        NbBundle.getMessage(AdoptViewPanel.class, "AdoptViewPanel.column2")}, 0);
        }

        /**
         * Adds one row per allList entry: the node ID, a label, and the axis name. When an entry
         * has no name, the label is the description of the source of the first acquisition node in
         * the node's cluster. That order comes from the cluster's set, and the cluster must hold
         * at least one acquisition node.
         */
        public void setResultNodes() {
            for (SelectionView sv : allList) {

                ProcessorNode node = sv.getNode();
                ClusterScene sn = ClusterManager.search(node.getID());
                Set set = sn.getAcquisitionIndices();
                DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode []) set.toArray(new DeviceAcquisitionNode[set.size()]);

                String deviceInfo;
                if (null == sv.getName()) {
                    deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
                } else {
                    deviceInfo = sv.getName();
                }
                addRow(new Object[]{node.getID(),
                        deviceInfo,
                        sv.getSelection().name()});
            }
        }

        /**
         * Every cell is read-only, so the table is used only for choosing a row.
         */
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }
    }

    /**
     * Pairs a processor node with the axis of its conversion step, plus a name that is null unless
     * setName is called.
     */
    private class SelectionView {

        private final ProcessorNode node;
        private final SpectraEnum selection;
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
     * Filled by checkProcessedSpectrum and read by setResultNodes, so it must be filled before the
     * model is built.
     */
    private final List<SelectionView> allList = new ArrayList<SelectionView>();
}
