/*
 * Builds the wizard step where the user picks one processing source and a mode. On construction
 * the panel fills a read-only table by walking the graph around the toolbar listener's view node:
 * spectrometer acquisition nodes in the same cluster, plus producers that feed the cluster's view
 * nodes. getChoice returns the ID in column 0 of the selected row, and getSelection returns Single
 * or Ratio from the radio buttons; ProcessSelect reads both when it stores its settings.
 */
package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.managers.ClusterManager;
import com.ralvadex.oceanview.core.managers.SourceManager;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.algorithms.constant.ConversionNode;
import com.ralvadex.oceanview.core.node.algorithms.time.TimeTrend;
import com.ralvadex.oceanview.core.node.connector.ClusterScene;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.connector.WidgetNodeSearch;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;
import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;
import com.ralvadex.oceanview.dataprocessor.node.processing.DefaultNodeMapping;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public final class ProcessSelectPanel extends JPanel {

    public ProcessSelectPanel(ToolbarListener listener, boolean additional) {
        // The listener has to be set before completeComponents, since filling the table reads the
        // view node from it.
        this.listener = listener;
        initComponents();
        // initComponents must come first, because completeComponents replaces the model of the
        // table created there and sizes its columns.
        completeComponents();
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.Main.Title");
    }

    /**
     * Three localized columns (node ID, source description, node name) and no rows; rows are only
     * added by setResultNodes.
     */
    private class TrendTableModel extends DefaultTableModel {

        public TrendTableModel() {
            super(new String[] {
                NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.table.header1"),
                NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.table.header2"),
                NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.table.header3")
            }, 0);
        }

        public void setResultNodes() {

            ViewNode vn = listener.getViewNode();

            // Finds the cluster scene by the view node's ID; its build indices are the node IDs
            // this table considers.
            ClusterScene cs = ClusterManager.search(vn.getID());

            String result = NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.table.entry3");
            List<ProcessorNode> vList = new ArrayList<ProcessorNode>();

            // First pass: IDs that no longer resolve to a node are skipped, view nodes are set
            // aside for the second pass, and qualifying acquisition nodes add a row at once.
            for (Integer item : cs.getBuildIndices()) {
                ProcessorNode point = WidgetNodeSearch.lookup(item);
                if (null == point) {
                    continue;
                }
                if (point instanceof ViewNode) {
                    vList.add(point);
                }
                if (point instanceof DeviceAcquisitionNode) {
                    // Only acquisition nodes whose main feature persistence key contains
                    // SpectrometerFeature qualify; the row shows the node ID, the visual name of
                    // the source registered under its source ID, and the node's own name.
                    if (((DeviceAcquisitionNode) point).getMainFeatureID().getPersistenceKey().contains("SpectrometerFeature")) {
                        DeviceAcquisitionNode aNode = (DeviceAcquisitionNode) point;
                        result = SourceManager.lookupNode(aNode.getSourceID()).getVisualName();
                        addRow(new Object[] { point.getID(), result, point.getVisualName() });
                    }
                }
            }
            // Second pass: each producer linked into a collected view node is a candidate row, so
            // a producer feeding several view nodes is listed once per view node.
            for (ProcessorNode vNode : vList ) {
                for (int index = 0; index < vNode.getProducers().size(); index++) {
                    NodeLink produce = (NodeLink) vNode.getProducers().get(index);
                    ProcessorNode point = (ProcessorNode) produce.getProducer();

                     // Producers that are acquisition nodes or TimeTrend nodes are never listed
                     // from this pass.
                     if (!(point instanceof DeviceAcquisitionNode) &&
                             !(point instanceof TimeTrend)) {
                        // A ConversionNode whose only producer is a TimeTrend is skipped too; for
                        // example TimeTrend -> ConversionNode -> view yields no row, while a
                        // ConversionNode with two or more producers is listed.
                        if (point instanceof ConversionNode) {
                            if (point.getProducers().size() == 1) {
                                NodeLink produce2 = (NodeLink) point.getProducers().get(0);
                                ProcessorNode point2 = (ProcessorNode) produce2.getProducer();
                                if (point2 instanceof TimeTrend) {
                                    continue;
                                }
                            }
                        }
                        // look for the device acquisition node feeding this node

                        ProcessorNode devAqNode = GraphOrganization.getInstance().getMatchingDeviceAcquisitionNode(point);
                        // When a device acquisition node is found upstream, the source column
                        // reads the localized device prefix followed by that node's name;
                        // otherwise it gets the generic entry3 text.
                        if (devAqNode !=  null) {
                            addRow(new Object[] {
                                point.getID(),
                                NbBundle.getMessage(DefaultNodeMapping.class, "NODE_Device") + devAqNode.getVisualName(),
                                point.getVisualName()
                            });
                        } else {
                            addRow(new Object[] {
                                point.getID(),
                                NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.table.entry3"),
                                point.getVisualName()
                            });

                        }
                    }
                }
            }
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {

            // Every cell is read-only, so the table acts purely as a selector.
            return false;
        }
    }


    private void completeComponents() {
        // Replaces the three-row placeholder model set in initComponents, so only the rows from
        // setResultNodes remain selectable.
        model = new TrendTableModel();
        model.setResultNodes();
        trendSelectTable.setModel(model);
        // Preferred widths of 10, 100 and 50 give most of the width to the source description
        // column.
        trendSelectTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        trendSelectTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        trendSelectTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        // Preselecting row 0 means getChoice has a selection even if the user never clicks; with
        // no rows, nothing is selected.
        if (trendSelectTable.getRowCount() > 0) {
            trendSelectTable.setRowSelectionInterval(0, 0);
        }
    }

    public Integer getChoice() {

        // Expects a selected row; in single selection mode it is the one row the user picked or
        // row 0 as preselected by completeComponents. Column 0 holds the node ID written by
        // setResultNodes.
        int row = trendSelectTable.getSelectedRow();
        Integer choice = (Integer) trendSelectTable.getModel().getValueAt(row, 0);

        return choice;
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        trendSelectTable = new JTable();
        jPanel2 = new JPanel();
        rangeRadio = new JRadioButton();
        RatioRadio = new JRadioButton();
        jPanel3 = new JPanel();
        jLabel1 = new JLabel();

        setLayout(new GridBagLayout());

        jPanel1.setBackground(new Color(153, 153, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                ProcessSelectPanel.class, "ProcessSelectPanel.jPanel1.border.title"))); // NOI18N
        jPanel1.setMinimumSize(new java.awt.Dimension(94, 60));
        // A zero preferred size makes all of this panel's height spare space for GridBagLayout, so
        // the three rows split it by weighty 0.4, 0.3 and 0.3 rather than by their content.
        jPanel1.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel1.setLayout(new BorderLayout());

        jScrollPane1.setPreferredSize(new java.awt.Dimension(380, 120));

        // Placeholder model with three empty rows and Integer and String column classes;
        // completeComponents swaps it out later in the constructor.
        trendSelectTable.setModel(new DefaultTableModel(
                new Object [][] {
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String [] {
                    "#", "Spectrometer", "Spectrum Type"
                }
            ) {
            Class[] types = new Class [] {
                Integer.class, String.class, String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        trendSelectTable.setToolTipText(NbBundle.getMessage(
                ProcessSelectPanel.class, "ProcessSelectPanel.trendSelectTable.toolTipText")); // NOI18N
        // Single selection keeps getChoice tied to exactly one row.
        trendSelectTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(trendSelectTable);

        jPanel1.add(jScrollPane1, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.4;
        add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                ProcessSelectPanel.class, "ProcessSelectPanel.jPanel2.border.title"))); // NOI18N
        jPanel2.setMinimumSize(new java.awt.Dimension(94, 60));
        jPanel2.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        // Both radio buttons join buttonGroup1, so choosing one deselects the other; rangeRadio
        // starts selected to match the default selection of Single.
        buttonGroup1.add(rangeRadio);
        rangeRadio.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(rangeRadio,
            NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.rangeRadio.text")); // NOI18N
        rangeRadio.setToolTipText(NbBundle.getMessage(
                ProcessSelectPanel.class, "ProcessSelectPanel.rangeRadio.toolTipText")); // NOI18N
        rangeRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rangeRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // 14 pixels on each side, so the two radio buttons sit 28 pixels apart.
        gridBagConstraints.insets = new java.awt.Insets(0, 14, 0, 14);
        jPanel2.add(rangeRadio, gridBagConstraints);

        buttonGroup1.add(RatioRadio);
        org.openide.awt.Mnemonics.setLocalizedText(RatioRadio,
            NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.RatioRadio.text")); // NOI18N
        RatioRadio.setToolTipText(NbBundle.getMessage(ProcessSelectPanel.class,
                "ProcessSelectPanel.RatioRadio.toolTipText"));// NOI18N
        RatioRadio.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                RatioRadioActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 14, 0, 14);
        jPanel2.add(RatioRadio, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // The radio row and the caption row below it each take 0.3 of the spare height.
        gridBagConstraints.weighty = 0.3;
        add(jPanel2, gridBagConstraints);

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(
                ProcessSelectPanel.class, "ProcessSelectPanel.jPanel3.border.title"))); // NOI18N
        jPanel3.setPreferredSize(new java.awt.Dimension(0, 0));
        jPanel3.setLayout(new BorderLayout());

        jLabel1.setLabelFor(jPanel3);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1,
            NbBundle.getMessage(ProcessSelectPanel.class, "ProcessSelectPanel.jLabel1.text")); // NOI18N
        jLabel1.setAutoscrolls(true);
        jPanel3.add(jLabel1, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(jPanel3, gridBagConstraints);
    }

    private void rangeRadioActionPerformed(ActionEvent evt) {
        // Stored as a plain string; ProcessSelect writes it to the SELECT_SETTING property.
        selection = "Single";
    }

    private void RatioRadioActionPerformed(ActionEvent evt) {
        selection = "Ratio";
    }

    public String getSelection() {

        return selection;
    }

    /**
     * Changes only the stored string; the radio buttons keep whatever state they have.
     */
    public void setSelection(String selection) {

        this.selection = selection;
    }


    private JRadioButton RatioRadio;
    private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JRadioButton rangeRadio;
    private JTable trendSelectTable;


    /**
     * Starts as Single, matching the initially selected rangeRadio, so an untouched panel still
     * reports a mode.
     */
    private String selection = "Single";
    private TrendTableModel model;
    private final ToolbarListener listener;
}
