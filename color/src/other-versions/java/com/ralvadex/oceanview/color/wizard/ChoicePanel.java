/*
 * Shows four radio buttons in one group (reflection, relative irradiance, absolute irradiance,
 * existing) and a table of processed spectra that already feed spectrum views. getChoice turns the
 * selected button into a ColorEnum. The existing button enables the table and selects its first
 * row, while the other three disable it and clear that selection. checkProcessedSpectrum walks
 * back from every spectrum view through producer links to reflection or irradiance conversion
 * nodes, then to capture nodes. It collects them in allList and rebuilds the table model, whose
 * rows getSelection reads back. The owning wizard step drives enableExisting, selectExist and
 * checkProcessedSpectrum.
 */
package com.ralvadex.oceanview.color.wizard;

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
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Visual component class used in Color wizard. It displays a radio button
 * Indicating whether the user wants a new or an existing Spectrum
 *
 *
 */
public final class ChoicePanel extends JPanel {

	private JRadioButton aIrradButton;
	private ButtonGroup buttonGroup1;
	private JTable dataTable;
	private JRadioButton existingButton;
	private JScrollPane jScrollPane2;
	private JRadioButton reflectionButton;
	private JRadioButton relativeButton;
	private JPanel selectPanel;

	/**
	 * The table starts disabled. The model field is still null here, so enablePanels touches no
	 * row selection.
	 */
	public ChoicePanel() {

		initComponents();
		enablePanels(false);
	}

	@Override
	public String getName() {
		return "Color Source";
	}

	/**
	 * Get Source Selection Pair
	 *
	 * @return pair of the selected row's node ID and spectrum type
	 */
	public Pair<Integer, String> getSelection() {

		// Returns column 0 (node ID) and column 2 (the SpectraEnum name, e.g. "Reflection"), which
		// the setup panel compares by string. enablePanels(true) selects row 0 whenever the table
		// has rows.
		int row = dataTable.getSelectedRow();
		Integer choice = (Integer) this.dataTable.getModel().getValueAt(row, 0);
		String process = (String) this.dataTable.getModel().getValueAt(row, 2);

		return new Pair<Integer, String>(choice, process);
	}

	public ColorEnum getChoice() {

		// Reflection is the fallback and is also the button selected at construction.
		ColorEnum value = ColorEnum.NEW_REFLECT_COLOR;
		if (existingButton.isSelected()) {
			value = ColorEnum.EXIST_COLOR;
		} else if (aIrradButton.isSelected()) {
			value = ColorEnum.NEW_ABSIRRAD_COLOR;
		} else if (relativeButton.isSelected()) {
			value = ColorEnum.NEW_RELIRRAD_COLOR;
		}
		return value;
	}

	public void selectExist() {

		// The handler ignores its event, so null is passed. Only the table is enabled; which radio
		// button is selected does not change.
		existingButtonActionPerformed(null);
	}

	public void enableExisting(boolean value) {

		// Shows or hides the whole table area together with enabling the existing button.
		existingButton.setEnabled(value);
		selectPanel.setVisible(value);
	}

	public void enablePanels(boolean value) {

		this.dataTable.setEnabled(value);
		this.jScrollPane2.setEnabled(value);
		selectPanel.setEnabled(value);

		// Before checkProcessedSpectrum has built a model, only the enabled flags change.
		// Afterwards only row 0 is selected or deselected, never other rows.
		if (null != model) {
			if (model.getRowCount() > 0) {

				if (!value) {
					dataTable.removeRowSelectionInterval(0, 0);
				} else {
					dataTable.addRowSelectionInterval(0, 0);
				}
			}
		}
	}

	public void checkProcessedSpectrum() {

		// The list is rebuilt on each call, so clearing it keeps repeated visits to the wizard
		// step from duplicating table rows.
		allList.clear();
		// Locate all the spectrum view nodes
		List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
		for (ViewNode v : ViewManager.getAllNodes()) {
			if (v.getView() instanceof SpectrumTopComponent) {
				vList.add((ViewNode) v);
			}
		}

		// Traverse backwards to locate the connected processed spectro data nodes
		List<SelectionView> complyList = new ArrayList<SelectionView>();
		for (ProcessorNode pn : vList) {

			// A view's producers are the nodes upstream of it; each link's producer is the
			// candidate source.
			int size = pn.getProducers().size();
			for (int index = 0; index < size; index++) {

				NodeLink produce = (NodeLink) pn.getProducers().get(index);
				ProcessorNode parent = (ProcessorNode) produce.getProducer();
				if (parent instanceof ConversionNode) {

					ConversionNode cn = (ConversionNode) parent;
					SpectraEnum specType = cn.getAxis();
					if ((specType == SpectraEnum.Reflection)
							|| (specType == SpectraEnum.RelativeIrradiance)
							|| (specType == SpectraEnum.AbsoluteRadiantFlux)
							|| (specType == SpectraEnum.AbsoluteIrradiance)) {

						// The conversion node itself becomes a table entry. The view, paired with
						// that conversion's type, is queued for the capture search below. A view
						// fed by two matching conversions is queued twice, so its captures are
						// listed once per type.
						allList.add(new SelectionView(parent, specType));
						complyList.add(new SelectionView(pn, specType));
					}
				}
			}
		}

		// Traverse further backwards to locate Capture nodes
		for (SelectionView sv : complyList) {

			// The same view's producers are scanned again for capture nodes. Each capture takes
			// the conversion type of its view and the view's display name. That name replaces the
			// device description in the table's second column.
			int size = sv.getNode().getProducers().size();
			for (int index = 0; index < size; index++) {

				NodeLink produce = (NodeLink) sv.getNode().getProducers()
						.get(index);
				ProcessorNode parent = (ProcessorNode) produce.getProducer();
				if (parent instanceof CaptureNode) {

					SelectionView capture = new SelectionView(parent,
							sv.getSelection());
					capture.setName(sv.getNode().getDisplayName());
					allList.add(capture);
				}
			}
		}

		// Set up the model
		model = new SourceTableModel();
		// A fresh model is created and filled from allList on every call and replaces whatever the
		// table showed before.
		model.setResultNodes();
		this.dataTable.setModel(model);

		// Column 0 is kept narrow because it holds only the numeric ID.
		this.dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		this.dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		this.dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		aIrradButton = new JRadioButton();
		existingButton = new JRadioButton();
		selectPanel = new JPanel();
		jScrollPane2 = new JScrollPane();
		dataTable = new JTable();
		reflectionButton = new JRadioButton();
		relativeButton = new JRadioButton();

		setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(
				ChoicePanel.class, "ChoicePanel.border.title"),
				TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		setMaximumSize(new Dimension(780, 500));
		setMinimumSize(new Dimension(779, 400));
		setPreferredSize(new Dimension(780, 400));
		setLayout(new GridBagLayout());

		buttonGroup1.add(aIrradButton);
		Mnemonics.setLocalizedText(aIrradButton, NbBundle.getMessage(
				ChoicePanel.class, "ChoicePanel.aIrradButton.text"));
		aIrradButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				aIrradButtonActionPerformed(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(aIrradButton, gridBagConstraints);

		buttonGroup1.add(existingButton);
		Mnemonics.setLocalizedText(existingButton, NbBundle.getMessage(
				ChoicePanel.class, "ChoicePanel.existingButton.text"));
		existingButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				existingButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 14, 0);
		add(existingButton, gridBagConstraints);

		selectPanel.setPreferredSize(new Dimension(300, 120));
		selectPanel.setLayout(new BorderLayout());

		jScrollPane2.setPreferredSize(new Dimension(200, 60));

		// One-row placeholder model, replaced by checkProcessedSpectrum.
		dataTable.setModel(new DefaultTableModel(new Object[][] { { null, null,
				null } }, new String[] { "Title 1", "Title 2", "Title 3" }));
		dataTable.setPreferredSize(new Dimension(225, 55));
		jScrollPane2.setViewportView(dataTable);

		selectPanel.add(jScrollPane2, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.7;
		add(selectPanel, gridBagConstraints);

		buttonGroup1.add(reflectionButton);
		// Matches the fallback in getChoice, so the panel opens on new reflection.
		reflectionButton.setSelected(true);
		Mnemonics.setLocalizedText(reflectionButton, NbBundle.getMessage(
				ChoicePanel.class, "ChoicePanel.reflectionButton.text"));
		reflectionButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				reflectionButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 0);
		add(reflectionButton, gridBagConstraints);

		buttonGroup1.add(relativeButton);
		Mnemonics.setLocalizedText(relativeButton, NbBundle.getMessage(
				ChoicePanel.class, "ChoicePanel.relativeButton.text"));
		relativeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				relativeButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		add(relativeButton, gridBagConstraints);
	}

	/**
	 * Only the existing button enables the table; each of the three new-spectrum buttons disables
	 * it and clears the row selection.
	 */
	private void aIrradButtonActionPerformed(ActionEvent evt) {

		enablePanels(false);
	}

	private void existingButtonActionPerformed(ActionEvent evt) {

		enablePanels(true);
	}

	private void reflectionButtonActionPerformed(ActionEvent evt) {

		enablePanels(false);
	}

	private void relativeButtonActionPerformed(ActionEvent evt) {

		enablePanels(false);
	}

	/**
	 * Table model container representing result node
	 *
	 */
	private class SourceTableModel extends DefaultTableModel {

		public SourceTableModel() {

			// Three columns (ID, source, type) and zero rows, with the last two headers taken from
			// another panel's message bundle.
			super(new String[] {
					"ID",

					org.openide.util.NbBundle.getMessage(
							ExistingPanel.class,
							"ExistingPanel.column1"),
					org.openide.util.NbBundle.getMessage(
							ExistingPanel.class,
							"ExistingPanel.column2") }, 0);
		}

		public void setResultNodes() {

			// One row per allList entry, in collection order: conversion nodes first, then capture
			// nodes.
			for (SelectionView sv : allList) {
				ProcessorNode node = sv.getNode();

				// The node's cluster supplies its acquisition nodes. The source of the first one
				// in the set's iteration order gives the device description, used only when the
				// entry carries no name.
				ClusterScene sn = ClusterManager.search(node.getID());
				Set set = sn.getAcquisitionIndices();
				DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set
						.toArray(new DeviceAcquisitionNode[set.size()]);

				String deviceInfo;
				if (null == sv.getName()) {
					deviceInfo = SourceManager.lookupNode(aNode[0].getSourceID())
							.getDescription();
				} else {
					deviceInfo = sv.getName();
				}

				// For example, a conversion node with ID 7 of type Reflection gives the row (7,
				// device description, "Reflection"), while a capture under view "Spectrum View"
				// gives (its ID, "Spectrum View", its view's type).
				addRow(new Object[] { new Integer(node.getID()), deviceInfo,
						sv.getSelection().name() });
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Every cell is read-only, so the table serves only to select a row.
			return false;
		}
	}

	/**
	 * Class containing selection status of a node
	 *
	 */
	private class SelectionView {

		private ProcessorNode node;
		private SpectraEnum selection;
		/**
		 * Stays null except for capture entries, where it holds the view's display name.
		 */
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

	/** list of selectable source nodes */
	private List<SelectionView> allList = new ArrayList<SelectionView>();
	/** Table Model Buffer */
	private SourceTableModel model;
}
