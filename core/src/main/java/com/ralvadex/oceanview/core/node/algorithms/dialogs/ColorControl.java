package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.managers.ViewManager;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmNode;
import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubBlankControl;
import com.ralvadex.oceanview.core.node.algorithms.dialogs.sub.SubControl;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ColorControlListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.ScalarListener;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SubControlListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.node.view.ProcessBottomView;
import com.ralvadex.oceanview.core.node.view.ViewNode;
import com.ralvadex.oceanview.core.node.view.interfaces.GenericDataView;
import com.ralvadex.oceanview.core.node.view.single.ScalarDigitView;
import com.ralvadex.oceanview.core.node.view.table.ColorTableTopView;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.oceanview.dataprocessor.node.processing.NodeLink;
import com.ralvadex.oceanview.driverlayer.constants.DisplayMethod;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * @class       ColorControl
 *
 * @abstract    This view contains the controls for a color algorithm and a
 *              preview of the algorithm's output.
 *
 */
public class ColorControl extends javax.swing.JPanel implements HelpCtx.Provider {

	/**
	 * @name ColorControl
	 *
	 * @abstract This constructor builds a new user interface and incorporates it 
	 *           into this JPanel.
	 *
	 * @param listener
	 */
	public ColorControl(ColorControlListener listener) 
	{
		this.setName(ImagePreferences.getALGORITHM_NAME());
		// The name is set before initComponents and the listener is stored after it, so nothing
		// built in initComponents may use the listener. getHelpCtx, loadPersistData and the
		// handlers all need it to be non-null.
		this.initComponents();
		this.listener = listener;
	}

	/**
	 * @name getHelpCtx
	 * 
	 * @abstract For managing context-sensitive help, which is accomplished 
	 *           by implementing HelpCtx.Provider, which provides the 
	 *           getHelpCtx() method.  This method is called to determine the 
	 *           help context when the user presses F1 over a window.
	 * 
	 */
	public HelpCtx getHelpCtx() 
	{
		// Help comes from the listener's source node, so each algorithm supplies its own help
		// context; the listener must already be set.
		return listener.getSourceNode().getHelpCtx();
	}	

	/**
	 * @name addParameterControls
	 *
	 * @abstract Writes any specific algorithm controls to the sub-controls 
	 *           region of the window
	 *
	 * @param  controls User interface controls unique to the algorithm
	 */
	public void addParameterControls(SubControlListener controls) {
		// A SubBlankControl has no parameters to apply, so the Apply button is hidden.
		if (controls instanceof SubBlankControl) {
			this.applyButton.setVisible(false);
		} else {
			// Any listener other than a SubBlankControl must be a SubControl, or this cast throws
			// ClassCastException. With no constraint given, BorderLayout places it in the center
			// of controlsPanel.
			this.subControl = (SubControl) controls;
			this.controlsPanel.add(this.subControl);
			this.applyButton.setVisible(true);
		}
	}

	/**
	 * 
	 * @name loadPersistData
	 * 
	 * @abstract Passes the stored parameters on to the listener
	 * 
	 * @param values
	 */
	public void loadPersistData(AlgorithmParameters values) {
		this.listener.writeParameters(values);
	}

	/**
	 * 
	 * @name updateView
	 * 
	 * @abstract Convenience method to redraw any controls dependent on the model
	 */
	public void updateView() {
		// Does nothing until a non-blank control has been added.
		if (null != this.subControl) {
			this.subControl.updateControlView();
		}
	}

	/**
	 * 
	 * @name setRenameLabel
	 * 
	 * @abstract This method sets the text for the Rename Label field to the 
	 *           string specified here.
	 *           
	 * @param name
	 */
	public void setRenameLabel(String name) {
		this.renameLabel.setText(name);
	}	

	/**
	 * 
	 * @name setLabelSelectionA
	 * 
	 * @abstract This method sets the text for the first operand field to the 
	 *           string specified here.
	 *           
	 * @param index
	 */
	public void setLabelSelectionA(String index) {
		// A null label is ignored and the previous operand text stays.
		if (null == index) {
			return;
		}
		
		// Only the text before the first colon is shown, e.g. "Source:2" shows "Source".
		if (index.contains(":")) {
			String[] label = index.split(":");
			this.operandA.setText(label[0]);
		} else {
			this.operandA.setText(index);
		}
	}
	
	/**
	 * @name removeDisplay
	 * 
	 * @abstract This method removes the inner view node from the ViewManager
	 */
	public void removeDisplay() {
		// Does nothing before loadControl has created the view node.
		if(null != this.vNode) {
			ViewManager.remove(this.vNode.getID());
		}
	}

	/**
	 * @name loadControl
	 * 
	 * @abstract This method links the source algorithm node to a new view node
	 *           and shows that view in the viewer panel
	 */
	public void loadControl() {
		// Data flows from the algorithm node through the NodeLink into the inner view node. Each
		// link is recorded on both ends, as producer and as consumer.
		nl = new NodeLink();
		AlgorithmNode aNode = this.listener.getSourceNode();
		aNode.addConsumer(nl);
		nl.addProducer(aNode);
		
		// ScalarListener is tested first, so a node that also implements ColorControlListener gets
		// the single-value display. Each view node is named "InnerView" followed by the listener's
		// toString.
		if (aNode instanceof ScalarListener) {
			this.vNode = ViewManager.createViewNode("InnerView" +
					this.listener.toString(), DisplayMethod.SINGLE_VALUE_DISPLAY);
			this.viewPanelBelow = new ScalarDigitView();
		} else if (aNode instanceof ColorControlListener) {
			this.vNode = ViewManager.createViewNode("InnerView" +
					this.listener.toString(), DisplayMethod.TABLE_VALUE_DISPLAY);
			this.viewPanelBelow = new ColorTableTopView(
					((ColorControlListener)aNode).getColorFilter());
		} else {
			this.vNode = ViewManager.createViewNode("InnerView" +
					this.listener.toString(), DisplayMethod.TWO_DIMENSIONAL_GRAPH_DISPLAY);
			this.viewPanelBelow = new ProcessBottomView();
		}
		
		// The link is joined to the view node only after the branch above has chosen which kind of
		// view node to create.
		nl.addConsumer(this.vNode);
		this.vNode.addProducer(nl);
		
		this.vNode.setView(this.viewPanelBelow);
		// Each view chosen above must also be a JPanel, or this cast throws ClassCastException.
		this.viewerPanel.add((JPanel)this.viewPanelBelow, java.awt.BorderLayout.CENTER );	
	}

	/**
	 * @name     initComponents
	 *
	 * @abstract This method is called from within the constructor to
	 *           initialize the form.
	 * 
	 *  @param none
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">
	private void initComponents() 
	{
		java.awt.GridBagConstraints gridBagConstraints;

		this.outerPanel = new JPanel();
		this.viewerPanel = new JPanel();
		this.applyButton = new JButton();
		this.controlsPanel = new JPanel();
		this.namePanel = new JPanel();
		this.renameLabel = new JLabel();
		this.jLabel1 = new JLabel();
		this.operandA = new JLabel();
		
		this.setLayout(new java.awt.BorderLayout());
		this.outerPanel.setLayout(new GridBagLayout());
		
		this.viewerPanel.setBackground(new java.awt.Color(153, 255, 0));
		this.viewerPanel.setMaximumSize(new java.awt.Dimension(300, 300));
		this.viewerPanel.setMinimumSize(new java.awt.Dimension(23, 23));
		this.viewerPanel.setPreferredSize(new java.awt.Dimension(280, 140));
		this.viewerPanel.setLayout(new BorderLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		// The viewer spans the name, controls and Apply rows of column 0 and shares spare width
		// with controlsPanel.
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 10, 0, 5);
		this.outerPanel.add(this.viewerPanel, gridBagConstraints);
		
		this.applyButton.setText(NbBundle.getMessage(ColorControl.class, "ColorControl.applyButton.text"));
		this.applyButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						applyButtonActionPerformed(evt);
					}
				});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
		this.outerPanel.add(this.applyButton, gridBagConstraints);
		
		this.controlsPanel.setMaximumSize(new java.awt.Dimension(300, 300));
		this.controlsPanel.setMinimumSize(new java.awt.Dimension(23, 23));
		this.controlsPanel.setLayout(new BorderLayout());
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
		this.outerPanel.add(this.controlsPanel, gridBagConstraints);
		
		this.namePanel.setMinimumSize(new java.awt.Dimension(23, 23));
		this.namePanel.setLayout(new GridBagLayout());
		
		this.renameLabel.setFont(new java.awt.Font("Lucida Grande", 1, 13));
		this.renameLabel.setText(NbBundle.getMessage(ColorControl.class, "ColorControl.renameLabel.text"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 4, 7, 0);
		this.namePanel.add(this.renameLabel, gridBagConstraints);
		
		this.jLabel1.setText(NbBundle.getMessage(ColorControl.class, "ColorControl.jLabel1.text"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 36, 0);
		this.namePanel.add(this.jLabel1, gridBagConstraints);
		
		this.operandA.setForeground(new java.awt.Color(51, 51, 255));
		this.operandA.setText(NbBundle.getMessage(ColorControl.class, "ColorControl.operandA.text"));
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 36, 0);
		this.namePanel.add(this.operandA, gridBagConstraints);
		
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
		this.outerPanel.add(this.namePanel, gridBagConstraints);
		
		this.add(this.outerPanel, java.awt.BorderLayout.CENTER);
	}// </editor-fold>

	/***************************************************************************
	 **************************** EVENT HANDLER *******************************
	 **************************************************************************/

	/**
	 * This method applies the change to the algorithm parameters.
	 * 
	 * @param evt
	 */
	private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Relies on addParameterControls having stored a SubControl; for a SubBlankControl the
		// Apply button is hidden and subControl stays unset. Parameters are written before the
		// static clusters are recalculated, so the recalculation runs on the new values.
		AlgorithmParameters values = this.subControl.readParameters(true);
		this.listener.writeParameters(values);
		GraphOrganization.getInstance().calculateStaticClusters();
	}

	/***************************************************************************
	 **************************** PRIVATE DATA *******************************
	 **************************************************************************/
	// Variables declaration - do not modify
	private javax.swing.JButton applyButton;
	private javax.swing.JPanel controlsPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel namePanel;
	private javax.swing.JLabel operandA;
	private javax.swing.JPanel outerPanel;
	private javax.swing.JLabel renameLabel;
	private javax.swing.JPanel viewerPanel;
	// End of variables declaration
	private ColorControlListener listener;
	private GenericDataView viewPanelBelow;
	private SubControl subControl;
	private ViewNode vNode;
	private NodeLink nl;
}
