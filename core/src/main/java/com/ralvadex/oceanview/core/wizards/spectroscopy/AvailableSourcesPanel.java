/*
 * Lets the user pick one data source from a table and, when that source offers more than one
 * channel, one channel from a row of radio buttons. setNodes fills the table and registers the
 * panel as its selection listener. Each selection change then runs valueChanged, which reads the
 * chosen node's icon and features and rebuilds the radio buttons. getSelectedNode and
 * getSelectedSpectrometer both read the selected row and remember it in selectRow, so a later
 * setNodes reselects that row. isMulti and getMultiId report the channel choice and only mean
 * something after valueChanged has handled a non-null node.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.core.dialogs.DataSourceTableModel;
import com.ralvadex.oceanview.core.node.acquisition.DeviceAcquisitionNode;
import com.ralvadex.oceanview.core.node.source.DeviceNode;
import com.ralvadex.oceanview.driverlayer.feature.FeatureIdentifier;
import com.ralvadex.oceanview.driverlayer.interfaces.Feature;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionListener;

import org.openide.nodes.Node;
import org.openide.util.NbBundle;

/*
 * Wizard panel: Select Data Source
 */
public final class AvailableSourcesPanel extends JPanel
        implements ListSelectionListener {

    public AvailableSourcesPanel() {
        initComponents ();
    }
    
    public String getName () {
        return NbBundle.getMessage(AvailableSourcesPanel.class, "TTL_Select_Data_Source");
    }
    
    /**
     * Precondition: nodes must give at least one row, because row 0 is selected unconditionally
     * and JTable rejects a selection interval outside the model. The listener is added before the
     * selection is set so that valueChanged runs for the initial row and fills the icon and
     * channel buttons.
     */
    public void setNodes(Node[] nodes){
    	
    	sourceTable.setModel(new DataSourceTableModel(nodes));
        sourceTable.getSelectionModel().addListSelectionListener(this);
        sourceTable.setRowSelectionInterval(0, 0);
        // Moves the selection to the row remembered from the last getSelectedNode or
        // getSelectedSpectrometer call; while selectRow is still 0, this is the same row chosen
        // just above.
        sourceTable.changeSelection(selectRow, 0, false, true);
        
    }
    
    /**
     * Returns the node for the selected row and records that row in selectRow. When nothing is
     * selected it asks the table to select row 0 again and returns null, and that reselection
     * fires valueChanged re-entrantly.
     */
    public Node getSelectedNode(){
        
		if (sourceTable.getSelectedRow()>=0) {
	    	selectRow = sourceTable.getSelectedRow();
	    	return ((DataSourceTableModel)sourceTable.getModel()).getSelectedNode(selectRow);

		} else {
			sourceTable.changeSelection(0, 0, false, true);
			return null;
		}
    }
    
    /**
     * Same selection handling as getSelectedNode, but asks the model for the row's spectrometer
     * acquisition node instead of the plain node.
     */
    public DeviceAcquisitionNode getSelectedSpectrometer() {
        
		if (sourceTable.getSelectedRow()>=0) {
	    	selectRow = sourceTable.getSelectedRow();
	    	return ((DataSourceTableModel)sourceTable.getModel()).getSelectedSpectrometerNode(selectRow);

		} else {
			sourceTable.changeSelection(0, 0, false, true);
			return null;
		}
    }
    
	/**
	 * Runs on every selection event, including ones still marked as adjusting, so the icon and
	 * channel buttons are rebuilt each time.
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		Node selectedNode = getSelectedNode();
		if (selectedNode == null) {
			// A cleared selection is restored inside getSelectedNode, and the nested event for the
			// restored row has already set the icon.
			if (sourceTable.getSelectedRow() < 0) {
				this.IconLabel.setIcon(null);
			}
			return;
		}
		this.IconLabel.setIcon(new ImageIcon(selectedNode.getIcon(BeanInfo.ICON_COLOR_16x16)));
        // Every node in the table is assumed to be a DeviceNode; any other node type makes this
        // cast throw ClassCastException.
        DeviceNode dNode = (DeviceNode)selectedNode;
        List<Feature> features = dNode.getFeatures();
        // A LinkedHashMap keeps the buttons in feature order; features with the same display name
        // share one key, and the later identifier replaces the earlier one.
        acquires = new LinkedHashMap<>();
        
        for (Feature f:features){
        	if(f.isPrimaryFeature() && f.isAutoAcquireRecommended()){
        		acquires.put(f.getDisplayName(), f.getIdentifier());
        		// Ends as the display name of the last qualifying feature, so the default channel
        		// is the last one: with qualifying features A then B, acquires is {A, B} and
        		// multiSelector is B. With none, it keeps its earlier value and getMultiId finds
        		// nothing in the empty map, returning null.
        		multiSelector = f.getDisplayName();
        	}
        }
        // Old buttons are cleared first, so a source with zero or one qualifying feature hides the
        // channel panel and leaves isMulti false.
        disableMulti();
        if (acquires.size() > 1){
        	multiChannel(acquires);
        	// button refers to the last radio created, which matches the default held in
        	// multiSelector, so the visible selection and the stored choice agree.
        	button.setSelected(true);
        }
	}
	
	/**
	 * Marks the source as multi-channel and adds one radio button per map entry to a single group,
	 * so only one channel can be chosen at a time.
	 */
	private void multiChannel(Map<String, FeatureIdentifier> acquires){
		multi = true;
		multiPanel.setVisible(true);
		for(Map.Entry<String, FeatureIdentifier> entry : acquires.entrySet()) {
			button = new JRadioButton();
			multiGroup.add(button);
			button.setText(entry.getKey());
			// Each button's text is its map key and no action command is set, so getActionCommand
			// returns that text; a click therefore stores a valid key of acquires in
			// multiSelector.
			button.addActionListener(new ActionListener() {
        		@Override public void actionPerformed(ActionEvent evt) {
        			multiSelector = evt.getActionCommand();
        		}
        	});
			multiPanel.add(button);
		}
	}
	
	//ensures that multi-channel choice is removed
	private void disableMulti(){
		multi = false;
		// A fresh group is needed so that buttons removed from the panel stay out of the group
		// used for the next source's buttons.
		multiGroup = new javax.swing.ButtonGroup();
		multiPanel.removeAll();
		multiPanel.setVisible(false);
	}
	
	/**
	 * Looks up the identifier by the chosen display name. acquires is null until valueChanged has
	 * handled a non-null node, so calling this earlier throws NullPointerException.
	 */
	public FeatureIdentifier getMultiId(){
		return acquires.get(multiSelector);
	}
	
	public boolean isMulti() {
		return multi;
	}
	
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        multiGroup = new javax.swing.ButtonGroup();
        textAreaScrollPane = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        tableScrollPane = new javax.swing.JScrollPane();
        sourceTable = new javax.swing.JTable();
        multiPanel = new javax.swing.JPanel();
        iconPanel = new javax.swing.JPanel();
        IconLabel = new javax.swing.JLabel();

        setToolTipText(org.openide.util.NbBundle.getMessage(AvailableSourcesPanel.class, "AvailableSourcesPanel.toolTipText")); // NOI18N
        setMaximumSize(new java.awt.Dimension(65365, 65365));
        setMinimumSize(new java.awt.Dimension(570, 400));
        setPreferredSize(new java.awt.Dimension(570, 500));
        setLayout(new java.awt.GridBagLayout());

        textAreaScrollPane.setBorder(null);
        textAreaScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        textAreaScrollPane.setMaximumSize(new java.awt.Dimension(65365, 65365));
        textAreaScrollPane.setMinimumSize(new java.awt.Dimension(550, 50));

        textArea.setEditable(false);
        textArea.setBackground(javax.swing.UIManager.getDefaults().getColor("Button.background"));
        textArea.setColumns(20);
        textArea.setLineWrap(true);
        textArea.setRows(5);
        textArea.setText(org.openide.util.NbBundle.getMessage(AvailableSourcesPanel.class, "AvailableSourcesPanel.textArea.text")); // NOI18N
        textArea.setWrapStyleWord(true);
        textArea.setAutoscrolls(false);
        textArea.setEnabled(false);
        textArea.setMinimumSize(new java.awt.Dimension(3, 3));
        textArea.setPreferredSize(new java.awt.Dimension(240, 30));
        textAreaScrollPane.setViewportView(textArea);

        // Four rows stack in one column: description text, source table, channel panel and icon.
        // The table and channel panel each get weighty 0.4 and the other two 0.1, so extra height
        // goes mostly to the middle rows.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
        add(textAreaScrollPane, gridBagConstraints);

        tableScrollPane.setMaximumSize(new java.awt.Dimension(65365, 65365));
        tableScrollPane.setMinimumSize(new java.awt.Dimension(550, 100));
        tableScrollPane.setPreferredSize(new java.awt.Dimension(0, 0));

        sourceTable.setBackground(new java.awt.Color(153, 255, 153));
        // An empty model holds the table until setNodes supplies the real one.
        sourceTable.setModel(new javax.swing.table.DefaultTableModel());
        sourceTable.setGridColor(new java.awt.Color(153, 153, 255));
        sourceTable.setShowHorizontalLines(false);
        sourceTable.setShowVerticalLines(false);
        tableScrollPane.setViewportView(sourceTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(tableScrollPane, gridBagConstraints);

        multiPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AvailableSourcesPanel.class, "AvailableSourcesPanel.multiPanel.border.title"))); // NOI18N
        multiPanel.setMaximumSize(new java.awt.Dimension(65365, 65365));
        multiPanel.setMinimumSize(new java.awt.Dimension(550, 100));
        multiPanel.setPreferredSize(new java.awt.Dimension(0, 0));
        multiPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        add(multiPanel, gridBagConstraints);

        iconPanel.setMaximumSize(new java.awt.Dimension(65365, 65365));
        iconPanel.setMinimumSize(new java.awt.Dimension(550, 100));
        iconPanel.setPreferredSize(new java.awt.Dimension(550, 100));
        iconPanel.setLayout(new java.awt.BorderLayout());

        IconLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(IconLabel, org.openide.util.NbBundle.getMessage(AvailableSourcesPanel.class, "AvailableSourcesPanel.IconLabel.text")); // NOI18N
        IconLabel.setPreferredSize(new java.awt.Dimension(404, 100));
        iconPanel.add(IconLabel, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        add(iconPanel, gridBagConstraints);
    }

    /**
     * Display name of the chosen channel, used as the key into acquires.
     */
    private String multiSelector = new String();
    private Map<String, FeatureIdentifier> acquires;
    private boolean multi;
    /**
     * Row last read by a getter, reselected by the next setNodes.
     */
    private int selectRow = 0;

    /**
     * Last radio button created by multiChannel, selected by valueChanged as the default channel.
     */
    private JRadioButton button;
    private javax.swing.JLabel IconLabel;
    private javax.swing.JPanel iconPanel;
    private javax.swing.ButtonGroup multiGroup;
    private javax.swing.JPanel multiPanel;
    private javax.swing.JTable sourceTable;
    private javax.swing.JScrollPane tableScrollPane;
    private javax.swing.JTextArea textArea;
    private javax.swing.JScrollPane textAreaScrollPane;

}
