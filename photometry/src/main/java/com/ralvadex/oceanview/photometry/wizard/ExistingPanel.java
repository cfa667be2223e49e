/*
 * Builds a read-only table of spectrum outputs that a photometric step can start from.
 * checkProcessedSpectrum scans every view node showing a SpectrumTopComponent and keeps the
 * ConversionNode producers whose axis is absolute radiant flux or absolute irradiance. It then
 * adds each CaptureNode that feeds those same views. The results go into allList, which
 * SourceTableModel turns into rows of ID, device or view name, and spectrum type. getChoice reads
 * the selected row back as a Pair, so it must be called after checkProcessedSpectrum has filled
 * the table.
 */
package com.ralvadex.oceanview.photometry.wizard;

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

public final class ExistingPanel extends javax.swing.JPanel {

    public ExistingPanel() {
	initComponents();
	LoadLookAndFeel.adjustTableRowHeight(new JTable [] {dataTable});
    }

    public String getName() {
	return "Processed Output";
    }

    /**
     * Column 0 holds the node ID as an Integer and column 2 holds the SpectraEnum constant name. A
     * row must be selected, because getSelectedRow gives -1 when none is.
     */
    public Pair<Integer, String> getChoice() {
	int row = dataTable.getSelectedRow();
	Integer choice = (Integer)dataTable.getModel().getValueAt(row,0);
	String process = (String)dataTable.getModel().getValueAt(row,2);
	return new Pair(choice, process);
    }

    /**
     * Each call clears allList and builds a new model, so calling it again shows the current graph
     * rather than adding to the old rows.
     */
    public void checkProcessedSpectrum() {
	/**
	 * Retrieve ViewNode whose view is SpectrumTopComponent from ViewManager
	 */
	allList.clear();
	// ViewNode is stored as ProcessorNode so that getProducers can be read the same way for every
	// node below.
	List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
	for (ViewNode v: ViewManager.getAllNodes()) {
	    if (v.getView() instanceof SpectrumTopComponent) {
		vList.add(v);
	    }
	}
	/**
	 * Get the node producing the one whose output is spectrum in ViewNode
	 */
	List<SelectionView> complyList = new ArrayList<SelectionView>();
	for (ProcessorNode pn: vList) {
	    int size = pn.getProducers().size();
	    for (int index = 0; index < size; index++) {
		NodeLink produce = (NodeLink)pn.getProducers().get(index);
		ProcessorNode parent = (ProcessorNode)produce.getProducer();
		if (parent instanceof ConversionNode) {
		    ConversionNode cn = (ConversionNode)parent;
		    SpectraEnum spectra = cn.getAxis();
		    // Only these two absolute axes qualify, so a view fed by a conversion on any other
		    // axis is skipped entirely, together with its captures.
		    if (spectra.equals(SpectraEnum.AbsoluteRadiantFlux) ||
			spectra.equals(SpectraEnum.AbsoluteIrradiance) ) {
			// The conversion node becomes a table row with no name, so its row text later comes
			// from its acquisition source.
			allList.add(new SelectionView(parent, spectra));
			// The view is only remembered here so that the next pass can find its capture
			// producers; views are never shown as rows.
			complyList.add(new SelectionView(pn, spectra));
		    }
		}
	    }
	}
	/**
	 * Get the CaptureNode producers of the view nodes found above
	 */
	for (SelectionView sv: complyList) {
	    int size = sv.getNode().getProducers().size();
	    for (int index = 0; index < size; index++) {
		NodeLink produce = (NodeLink)sv.getNode().getProducers().get(index);
		ProcessorNode parent = (ProcessorNode)produce.getProducer();
		// A capture is listed only when it feeds a view that already passed the axis test, and it
		// inherits that view's spectrum type.
		if (parent instanceof CaptureNode) {
		    SelectionView capture = new SelectionView(parent, sv.getSelection());
		    // The name set here makes setResultNodes show the view's display name instead of a
		    // device description.
		    capture.setName(sv.getNode().getDisplayName());
		    allList.add(capture);
		}
	    }
	}
	/**
	 * refresh table in GUI
	 */
	model = new SourceTableModel(); 
	// Rows are added in allList order, so all conversion rows come before all capture rows.
	model.setResultNodes();
	dataTable.setModel(model);
	// setModel replaces the table's columns from the new model, so the widths must be set again
	// after every refresh.
	dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
	dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
	dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify
     * this code. The content of this method is always regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc="Generated Code">
        DescriptPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();
        selectPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();

        setLayout(new java.awt.GridBagLayout());

        DescriptPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.DescriptPanel.border.title"))); // NOI18N
        DescriptPanel.setLayout(new java.awt.BorderLayout());

        jTextArea1.setColumns(20);
        jTextArea1.setEditable(false);
        jTextArea1.setRows(5);
        jTextArea1.setText(org.openide.util.NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.jTextArea1.text")); // NOI18N
        jScrollPane1.setViewportView(jTextArea1);

        DescriptPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        add(DescriptPanel, gridBagConstraints);

        selectPanel.setLayout(new java.awt.BorderLayout());

        dataTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
                
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        jScrollPane2.setViewportView(dataTable);

        selectPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        add(selectPanel, gridBagConstraints);
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private javax.swing.JPanel DescriptPanel;
    private javax.swing.JTable dataTable;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JPanel selectPanel;
    // End of variables declaration                   
    private class SourceTableModel extends DefaultTableModel {

	public SourceTableModel() {
	    // Starting with zero rows means an empty allList gives an empty table with headers only.
	    super(new String[]{"ID", NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.column1"), NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.column2")}, 0);
	}

	public void setResultNodes() {
	    for (SelectionView sv: allList) {
		ProcessorNode node = sv.getNode();
		// Each node is mapped to its ClusterScene by ID, and the scene's acquisition set supplies
		// the device for rows that have no name.
		ClusterScene sn = ClusterManager.search(node.getID());
		Set set = sn.getAcquisitionIndices();
		DeviceAcquisitionNode [] aNode = (DeviceAcquisitionNode [])set.toArray(new DeviceAcquisitionNode[set.size()]);
		String deviceInfo;
		// Rows without a name use the description of the first acquisition node's source. This
		// needs a scene with at least one acquisition node.
		if (null == sv.getName()) {
		    deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
		} else {
		    deviceInfo = sv.getName();
		}
		addRow(new Object[] { new Integer(node.getID()), 
		deviceInfo,	sv.getSelection().name() });
	    }
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
	    // Every cell is read-only, so the values that getChoice reads are always the ones written
	    // by setResultNodes.
	    return false;
	}
    }
    private SourceTableModel model;

    /**
     * Pairs a node with the spectrum type it was matched under, plus an optional label that
     * replaces the device description in the table.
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
     * Shared between checkProcessedSpectrum, which fills it, and SourceTableModel, which reads it.
     */
    private List<SelectionView> allList = new ArrayList<SelectionView>();
}
