/*
 * Wizard panel where the user picks the spectrum source for a color measurement: one of three
 * new-measurement radio choices, or an existing processed spectrum chosen from a table.
 * checkProcessedSpectrum scans the spectrum views for qualifying conversion and capture nodes,
 * fills allList and rebuilds the table model from it. getChoice reports which radio button is
 * chosen, and getSelection reports the node ID and spectrum type of the selected row. Only the
 * existing-source button enables the table and selects its first row; the other buttons disable
 * it. Until checkProcessedSpectrum runs, the table shows a placeholder model.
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
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import org.openide.util.NbBundle;

public final class ChoicePanel extends javax.swing.JPanel 
{
    /**
     * Creates new form ChoicePanel
     */
    public ChoicePanel() 
    {
        // initComponents has to run first because it creates dataTable. enablePanels(false) then
        // disables the table, and since model is still null it skips the row-selection step.
        initComponents();

        LoadLookAndFeel.adjustTableRowHeight(new JTable [] {dataTable});
		enablePanels(false);
    }

	/**
	 * A fixed title, unlike the border and button texts, which come from the bundle.
	 */
	public String getName()
	{
		return "Color Source";
	}
    
    /**
     * Reads column 0, the node ID, and column 2, the SpectraEnum name, of the selected row.
     * getSelectedRow returns -1 when no row is selected, so a row has to be selected first, as
     * enablePanels(true) does with row 0.
     */
    public Pair<Integer, String> getSelection()
    {
    	int row = dataTable.getSelectedRow();
    	Integer choice = (Integer)dataTable.getModel().getValueAt(row, 0);
    	String process = (String)dataTable.getModel().getValueAt(row, 2);
    	return new Pair<>(choice, process);
    }
    
    /**
     * Falls back to NEW_REFLECT_COLOR when the existing, absolute irradiance and relative buttons
     * are all unselected, which is the reflection-button case.
     */
    public ColorEnum getChoice()
    {
    	ColorEnum value = ColorEnum.NEW_REFLECT_COLOR;
    	
    	if (existingButton.isSelected())
    		value = ColorEnum.EXIST_COLOR;
    	else if (aIrradButton.isSelected())
    		value = ColorEnum.NEW_ABSIRRAD_COLOR;
    	else if (relativeButton.isSelected())
    		value = ColorEnum.NEW_RELIRRAD_COLOR;
    	
    	return value;
    }
    
    public void selectExist()
    {
    	// Selects existingButton, then runs the handler directly. The event is never read.
    	existingButton.setSelected(true);
    	existingButtonActionPerformed(null);
    }
    
    /**
     * Besides the button, this hides the whole table panel rather than only disabling it.
     */
    public void enableExisting(boolean value)
    {
		existingButton.setEnabled(value);
		selectPanel.setVisible(value);
    }
    
	/**
	 * Once a model with rows exists, enabling selects row 0 so getSelection has a row, and
	 * disabling deselects row 0. With a null or empty model, only the enabled state changes.
	 */
	public void enablePanels(boolean value) 
	{
		dataTable.setEnabled(value);
		jScrollPane2.setEnabled(value);
		selectPanel.setEnabled(value);
		if (null != model && model.getRowCount() > 0)
		{
			if (!value)
				dataTable.removeRowSelectionInterval(0, 0);
			else
				dataTable.addRowSelectionInterval(0, 0);
		}
	}

	/**
	 * Rebuilds allList on every call. First it adds each ConversionNode producer of a spectrum
	 * view whose axis is reflection, relative irradiance, absolute radiant flux or absolute
	 * irradiance. Then it adds each CaptureNode producer of those same views. Conversion entries
	 * keep a null name, and capture entries are named after their view; setResultNodes shows that
	 * name instead of a looked-up description.
	 */
	public void checkProcessedSpectrum()
	{
		// Cleared so that repeated calls do not keep rows from earlier scans.
		allList.clear();
		
		// first have to locate the "ViewNode" that correspond to Spectral Domain
		List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
		for (ViewNode v : ViewManager.getAllNodes())
		{
			// Only views whose view component is a SpectrumTopComponent are scanned.
			if (v.getView() instanceof SpectrumTopComponent)
				vList.add(v);
		}
		
        List<SelectionView> complyList = new ArrayList<>();
		for (ProcessorNode pn : vList)
		{
			int size = pn.getProducers().size();
			for (int index = 0; index < size; ++index)
			{
				NodeLink produce = (NodeLink)pn.getProducers().get(index);
				ProcessorNode parent = (ProcessorNode)produce.getProducer();

				if (parent instanceof ConversionNode)
				{
					ConversionNode cn = (ConversionNode)parent;
					
					// The four accepted axes are handled the same way; any other axis adds
					// nothing.
					SpectraEnum specType = cn.getAxis();
					if (specType == SpectraEnum.Reflection)
					{
						allList.add(new SelectionView(parent, specType));
						// The view, not the conversion node, goes into complyList so that its
						// other producers can be searched for capture nodes in the second pass.
						complyList.add(new SelectionView(pn, specType));
					}
					else if (specType == SpectraEnum.RelativeIrradiance)
					{
						allList.add(new SelectionView(parent, specType));
						complyList.add(new SelectionView(pn, specType));
					}
					else if (specType == SpectraEnum.AbsoluteRadiantFlux)
					{
						allList.add(new SelectionView(parent, specType));
						complyList.add(new SelectionView(pn, specType));
					}
					else if (specType == SpectraEnum.AbsoluteIrradiance)
					{
						allList.add(new SelectionView(parent, specType));
						complyList.add(new SelectionView(pn, specType));
					}
				}
			}
		}

		for (SelectionView sv : complyList)
		{
			int size = sv.getNode().getProducers().size();
			for (int index = 0; index < size; ++index)
			{
				NodeLink produce = (NodeLink)sv.getNode().getProducers().get(index);
				ProcessorNode parent = (ProcessorNode)produce.getProducer();
				
				if (parent instanceof CaptureNode)
				{
					// A capture entry inherits the spectrum type of the conversion node found on
					// the same view.
					SelectionView capture = new SelectionView(parent, sv.getSelection());
					capture.setName(sv.getNode().getDisplayName());
					allList.add(capture);
				}
			}
		}
		
		// setup the table
		model = new SourceTableModel();
		model.setResultNodes();
		dataTable.setModel(model);

		// Setting a new model recreates the table columns, so the preferred widths have to be
		// applied after setModel on every rebuild.
		dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        aIrradButton = new javax.swing.JRadioButton();
        existingButton = new javax.swing.JRadioButton();
        selectPanel = new JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        dataTable = new javax.swing.JTable();
        reflectionButton = new javax.swing.JRadioButton();
        relativeButton = new javax.swing.JRadioButton();

        // The panel is 780 px wide (minimum 779) and 400 px tall, and may grow to 500 px.
        setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.border.title"), javax.swing.border.TitledBorder.CENTER, javax.swing.border.TitledBorder.DEFAULT_POSITION)); // NOI18N
        setMaximumSize(new java.awt.Dimension(780, 500));
        setMinimumSize(new java.awt.Dimension(779, 400));
        setPreferredSize(new java.awt.Dimension(780, 400));
        setLayout(new java.awt.GridBagLayout());

        buttonGroup1.add(aIrradButton);
        org.openide.awt.Mnemonics.setLocalizedText(aIrradButton, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.aIrradButton.text")); // NOI18N
        aIrradButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aIrradButtonActionPerformed(evt);
            }
        });
        // Grid rows run reflection 0, relative 1, absolute irradiance 2, existing 4 and table
        // panel 5; row 3 is unused.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(aIrradButton, gridBagConstraints);

        buttonGroup1.add(existingButton);
        org.openide.awt.Mnemonics.setLocalizedText(existingButton, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.existingButton.text")); // NOI18N
        existingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                existingButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // A 14 px bottom inset separates the existing button from the table panel under it.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 14, 0);
        add(existingButton, gridBagConstraints);

		selectPanel.setPreferredSize(new java.awt.Dimension(300, 120));
		selectPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setPreferredSize(new java.awt.Dimension(200, 60));

        // A placeholder one-row model of nulls, replaced by a SourceTableModel in
        // checkProcessedSpectrum.
        dataTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null},
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        dataTable.setPreferredScrollableViewportSize(new java.awt.Dimension(225, 55));
        jScrollPane2.setViewportView(dataTable);

		selectPanel.add(jScrollPane2, BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        // selectPanel is the only cell with weights, so it receives all the extra space while the
        // buttons keep their preferred size.
        gridBagConstraints.weighty = 0.7;
        add(selectPanel, gridBagConstraints);

        buttonGroup1.add(reflectionButton);
        // Selected by default, which matches getChoice's fallback of NEW_REFLECT_COLOR.
        reflectionButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(reflectionButton, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.reflectionButton.text")); // NOI18N
        reflectionButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                reflectionButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        add(reflectionButton, gridBagConstraints);

        buttonGroup1.add(relativeButton);
        org.openide.awt.Mnemonics.setLocalizedText(relativeButton, org.openide.util.NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.relativeButton.text")); // NOI18N
        relativeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relativeButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(relativeButton, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Every choice other than the existing source disables the table, so only existingButton
     * leaves a row selected.
     */
    private void aIrradButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aIrradButtonActionPerformed
    	enablePanels(false);
    }//GEN-LAST:event_aIrradButtonActionPerformed

    private void existingButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_existingButtonActionPerformed
    	enablePanels(true);
    }//GEN-LAST:event_existingButtonActionPerformed

    private void reflectionButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_reflectionButtonActionPerformed
    	enablePanels(false);
    }//GEN-LAST:event_reflectionButtonActionPerformed

    private void relativeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relativeButtonActionPerformed
    	enablePanels(false);
    }//GEN-LAST:event_relativeButtonActionPerformed

    /**
     * Allows for enforcing editing protections.
     */
    private class SourceTableModel extends DefaultTableModel
    {		
		/**
		 * Three columns that match the rows built in setResultNodes: ID, then two headers taken
		 * from ExistingPanel's bundle. The model starts with zero rows.
		 */
		public SourceTableModel()
		{
			super(new String [] {"ID", NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.column1"), 
							 NbBundle.getMessage(ExistingPanel.class, "ExistingPanel.column2")}, 0); 
		}
		
		/**
		 * Adds one row per allList entry, in order: node ID, display name and spectrum type name.
		 * An unnamed entry takes the description of the source behind the first acquisition node
		 * of the node's cluster, so that cluster must hold at least one acquisition node. The
		 * Set's iteration order decides which node counts as first.
		 */
		public void setResultNodes()
		{
			for (SelectionView sv : allList)
			{
				ProcessorNode node = sv.getNode();
				
				ClusterScene sn = ClusterManager.search(node.getID());
				Set set = sn.getAcquisitionIndices();

				DeviceAcquisitionNode aNode[] = (DeviceAcquisitionNode[])set.toArray(new DeviceAcquisitionNode[set.size()]);

				String dispName;
				if (null == sv.getName())
					dispName = SourceManager.lookupNode(aNode[0].getSourceID()).getDescription();
				else
					dispName = sv.getName();

				this.addRow(new Object[] {Integer.valueOf(node.getID()), dispName, sv.getSelection().name()});
			}
		}

    	/**
    	 * Every cell is read-only; the table is only used to pick a row.
    	 */
    	public boolean isCellEditable(int rowIndex, int columnIndex) 
    	{
    		return false;
    	}
   	}

    /**
     * One candidate source: its node, its spectrum type and an optional display name, which only
     * capture entries set.
     */
    private class SelectionView
    {
    	private ProcessorNode node;
    	private SpectraEnum selection;
    	private String name;
    	
    	public SelectionView(ProcessorNode node, SpectraEnum selection)
    	{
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
     * Null until the first checkProcessedSpectrum call; enablePanels checks for that.
     */
    private SourceTableModel model;
    /**
     * Filled by checkProcessedSpectrum and read by setResultNodes, which must run after it.
     */
    private List<SelectionView> allList = new ArrayList<>();

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton aIrradButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTable dataTable;
    private javax.swing.JRadioButton existingButton;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JRadioButton reflectionButton;
    private javax.swing.JRadioButton relativeButton;
    private javax.swing.JPanel selectPanel;
    // End of variables declaration//GEN-END:variables

}
