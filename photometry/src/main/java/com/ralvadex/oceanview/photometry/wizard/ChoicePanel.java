/*
 * Swing panel for the photometry wizard's first step, choosing between a new absolute-irradiance
 * photometry and an existing processed spectrum. checkProcessedSpectrum scans open spectrum views
 * for producers that are ConversionNodes on an absolute irradiance or radiant flux axis. It
 * records those conversions, then the CaptureNodes feeding the same views, and fills a read-only
 * table of node ID, device or view name, and spectrum type. getChoice and getSelection report the
 * radio choice and selected row to the wizard step. allList is shared by the scan and the table
 * model and is cleared at each scan.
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

import org.openide.util.NbBundle;

public class ChoicePanel  extends JPanel {

    /**
     * Selected by default and maps to NEW_PHOTO in getChoice.
     */
    private JRadioButton aIrradButton;
    private ButtonGroup buttonGroup1;
    private JTable dataTable;
    private JRadioButton existingButton;
    private JScrollPane jScrollPane2;
    private JPanel selectPanel;
	/**
	 * Stays null until checkProcessedSpectrum runs; the placeholder model from initComponents is a
	 * plain DefaultTableModel.
	 */
	private SourceTableModel model;

    /**
     * The table area starts disabled to match the default new-photometry choice.
     */
    public ChoicePanel() {
        initComponents();
		LoadLookAndFeel.adjustTableRowHeight(new JTable[] { dataTable });
        dataTable.setEnabled(false);
        jScrollPane2.setEnabled(false);
        selectPanel.setEnabled(false);
    }

	@Override
    public String getName() {
        return "Photometry Choice";
    }


    /**
     * Returns column 0 (the node ID) and column 2 (the spectrum enum name) of the selected row;
     * the column 1 label is not included.
     */
    public Pair<Integer, String> getSelection() {
        int row = dataTable.getSelectedRow();
        Integer choice = (Integer)dataTable.getModel().getValueAt(row, 0);
        String process = (String)dataTable.getModel().getValueAt(row, 2);
        return new Pair<Integer, String>(choice, process);
    }


    /**
     * Any state other than the new-photometry button being selected counts as EXIST_PHOTO.
     */
    public PhotoEnum getChoice() {
        if (aIrradButton.isSelected()) {
            return PhotoEnum.NEW_PHOTO;
        } else {
            return PhotoEnum.EXIST_PHOTO;
        }
    }

	/**
	 * With false the whole table panel is hidden, not just disabled.
	 */
	public void enableExisting(boolean value) {
		existingButton.setEnabled(value);
		selectPanel.setVisible(value);
    }
    
    
    public void checkProcessedSpectrum() {
		allList.clear();
		List<ProcessorNode> vList = new ArrayList<ProcessorNode>();
		// scan for any ABS Irradiance graph - has valid connections.
		for (ViewNode v : ViewManager.getAllNodes()) {
			if (v.getView() instanceof SpectrumTopComponent) {
				vList.add(v);
			}
		}

		List<SelectionView> complyList = new ArrayList<SelectionView>();

		for (ProcessorNode pn : vList) {
			// Each producer link of a spectrum view whose parent is a qualifying ConversionNode
			// adds two entries. The conversion goes into allList, and the view itself goes into
			// complyList for the second pass. A view fed by two qualifying conversions is entered
			// twice in each list.
			int size = pn.getProducers().size();
			for (int index = 0; index < size; index++) {
				NodeLink produce = (NodeLink) pn.getProducers().get(index);
				ProcessorNode parent = (ProcessorNode) produce.getProducer();
				if (parent instanceof ConversionNode) {
					ConversionNode cn = (ConversionNode) parent;
					SpectraEnum spectra = cn.getAxis();
					if (spectra.equals(SpectraEnum.AbsoluteIrradiance)
							|| spectra.equals(SpectraEnum.AbsoluteRadiantFlux)) {
						allList.add(new SelectionView(parent, spectra));
						complyList.add(new SelectionView(pn, spectra));
					}
				}
			}
		}
		// track back to recall the capture result.
		for (SelectionView sv : complyList) {

			// Second pass: CaptureNode producers of each qualifying view are listed under that
			// view's display name. For example, a view fed by one qualifying conversion and one
			// capture yields two table rows: the conversion and then the named capture.
			int size = sv.getNode().getProducers().size();
			for (int index = 0; index < size; index++) {
				NodeLink produce = (NodeLink) sv.getNode().getProducers().get(
						index);
				ProcessorNode parent = (ProcessorNode) produce.getProducer();
				if (parent instanceof CaptureNode) {
					SelectionView capture = new SelectionView(parent,
							sv.getSelection());
					capture.setName(sv.getNode().getDisplayName());
					allList.add(capture);
				}
			}
		}

		// A fresh model is built on every scan, replacing the placeholder or the previous scan's
		// rows.
		model = new SourceTableModel();
		model.setResultNodes();
		dataTable.setModel(model);
		dataTable.getColumnModel().getColumn(0).setPreferredWidth(10);
		dataTable.getColumnModel().getColumn(1).setPreferredWidth(100);
		dataTable.getColumnModel().getColumn(2).setPreferredWidth(100);
    }
    

    /**
     * Lays out three stacked GridBag rows: the new-photometry button at row 0, the existing button
     * at row 1, and the table panel at row 2. Only row 2 fills and takes weight.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        aIrradButton = new JRadioButton();
        existingButton = new JRadioButton();
        selectPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        dataTable = new JTable();

        setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.border.title"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION)); // NOI18N
        setMaximumSize(new Dimension(780, 500));
        setMinimumSize(new Dimension(779, 500));
        setPreferredSize(new Dimension(780, 400));
        setLayout(new GridBagLayout());

        buttonGroup1.add(aIrradButton);
        aIrradButton.setSelected(true);
        aIrradButton.setText(NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.aIrradButton.text")); // NOI18N
        aIrradButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                aIrradButtonActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(9, 0, 0, 0);
        add(aIrradButton, gridBagConstraints);

        buttonGroup1.add(existingButton);
        existingButton.setText(NbBundle.getMessage(ChoicePanel.class, "ChoicePanel.existingButton.text")); // NOI18N
        existingButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                existingButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 14, 0);
        add(existingButton, gridBagConstraints);

        selectPanel.setPreferredSize(new Dimension(300, 120));
        selectPanel.setLayout(new BorderLayout());

        jScrollPane2.setPreferredSize(new Dimension(200, 60));

		// One empty placeholder row with three columns until checkProcessedSpectrum installs a
		// SourceTableModel.
		dataTable.setModel(new DefaultTableModel(new Object[][] {
			{null, null, null},
		}, new String [] { "Title 1", "Title 2", "Title 3"}));

		dataTable.setPreferredScrollableViewportSize(new Dimension(225, 55));
		jScrollPane2.setViewportView(dataTable);
		selectPanel.add(jScrollPane2, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.7;
		add(selectPanel, gridBagConstraints);

    }

    /**
     * Switching to a new photometry disables the table and clears the row 0 selection. The null
     * check covers the case where no scan has run.
     */
    private void aIrradButtonActionPerformed(ActionEvent evt) {
        dataTable.setEnabled(false);
        jScrollPane2.setEnabled(false);
        selectPanel.setEnabled(false);
		if (model != null && model.getRowCount() > 0)
			dataTable.removeRowSelectionInterval(0, 0);
    }

    /**
     * Switching to existing preselects the first row so getSelection has a row to read.
     */
    private void existingButtonActionPerformed(ActionEvent evt) {
        dataTable.setEnabled(true);
        jScrollPane2.setEnabled(true);
        selectPanel.setEnabled(true);
		if (model.getRowCount() > 0)
			dataTable.setRowSelectionInterval(0, 0);
    }

	/**
	 * Starts with zero rows; the two titled columns take their text from the ExistingPanel bundle.
	 */
	private class SourceTableModel extends DefaultTableModel {
		public SourceTableModel() {
			super(new String[] {
					"ID",
					NbBundle.getMessage(ExistingPanel.class,
							"ExistingPanel.column1"),
					NbBundle.getMessage(ExistingPanel.class,
							"ExistingPanel.column2"), }, 0);
		}

		/**
		 * For each allList entry, finds the cluster scene by node ID. An entry without a name is
		 * labelled with the description of the source behind the first acquisition node of that
		 * scene. Each row holds the Integer ID, that label and the spectrum enum name.
		 */
		public void setResultNodes() {
			for (SelectionView sv : allList) {
				ProcessorNode node = sv.getNode();
				ClusterScene sn = ClusterManager.search(node.getID());
				Set set = sn.getAcquisitionIndices();
				DeviceAcquisitionNode[] aNode = (DeviceAcquisitionNode[]) set
						.toArray(new DeviceAcquisitionNode[set.size()]);
				String deviceInfo;
				if (null == sv.getName()) {
					deviceInfo = SourceManager
							.lookupNode(aNode[0].getSourceID()).getDescription();
				} else {
					deviceInfo = sv.getName();
				}
				addRow(new Object[] { new Integer(node.getID()), deviceInfo,
						sv.getSelection().name() });
			}
		}

		/**
		 * Every cell is read-only, so row selection is the only interaction.
		 */
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}
	
	/**
	 * Pairs a node with its spectrum axis. The name stays null for conversion entries and is set
	 * only for capture entries, which switches the label used in setResultNodes.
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
	 * Filled by checkProcessedSpectrum and read by setResultNodes; order is conversions first,
	 * then captures.
	 */
	private List<SelectionView> allList = new ArrayList<SelectionView>();
}
