package com.ralvadex.oceanview.core.node.algorithms.dialogs;

import com.ralvadex.oceanview.core.node.algorithms.factory.ConstantFactory;
import com.ralvadex.oceanview.core.node.algorithms.factory.MathFactory;
import com.ralvadex.oceanview.core.node.algorithms.listeners.SingleConstantListener;
import com.ralvadex.oceanview.core.node.connector.GraphOrganization;
import com.ralvadex.oceanview.core.ui.ImagePreferences;
import com.ralvadex.ooiutils.localization.Localization;

import javax.swing.DefaultComboBoxModel;

import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

/**
 * @class       ConstantControl
 *
 * @abstract    This view contains applicable controls for a user to adjust a
 *              constant value used in a math equation.
 *
 */
public class ConstantControl extends javax.swing.JPanel implements HelpCtx.Provider {

	/**
	 * @name ConstantControl
	 *
	 * @abstract This constructor builds a new user interface and incorporates it 
	 *           into this JPanel.
	 *
	 * @param listener
	 */
	public ConstantControl(SingleConstantListener listener) 
	{
	    this.setName(ImagePreferences.getALGORITHM_NAME());
		// initComponents must run first because it creates renameLabel and the combo box that the
		// next lines overwrite. The bundle text of renameLabel is replaced by the constant's short
		// name, and loadConstants replaces the hard-coded combo list.
		this.initComponents();
		this.listener = listener;
		this.renameLabel.setText(MathFactory.CONSTANT.getShortName());
		this.loadConstants();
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
		return listener.getSourceNode().getHelpCtx();
	}	

	/**
	 * 
	 * @name loadConstants
	 * 
	 * @abstract This loads the constant names into the combobox.  This method is
	 *           called from the constructor.
	 */
	private void loadConstants() { // loadConstants

	 	// Load in available constants to combo box
	    int index = 0;
	    // One slot per ConstantFactory value, filled in declaration order, so combo index i
	    // matches values()[i].
	    String[] items = new String[ConstantFactory.values().length];
	    for (ConstantFactory c : ConstantFactory.values()) {
	    	items[index] = c.getName();
	    	index++;
	    }
	    this.constantsComboBox.setModel(new DefaultComboBoxModel<String>(items));
	    // The combo starts disabled with the checkbox cleared, so the two agree;
	    // builtInBoxActionPerformed keeps them matched after that.
	    this.constantsComboBox.setEnabled(false);
	    builtInBox.setSelected(false);

	} // loadConstants

	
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
	 * @name updateUI
	 * 
	 * @abstract This method is overridden to do nothing, so the look and feel
	 *           of this panel is not updated.
	 * 
	 */
	 @Override
	 public void updateUI() {
	 }

	 /**
	  * The Get accessor method for the 'value' property.
	  * 
	  * @return The value of the 'value' property.
	  */
	 public double getValue() {
		 // Holds 1.0 until a value is parsed from the field or picked from the list.
		 return value;
	 }

	 /**
	  * The Set accessor method for the 'value' property.
	  * 
	  * @param value The value of the user-entered 'value' property.
	  */
	 public void setValue(double value) {
		 // Changes only the stored value; the text field and the graph are not updated.
		 this.value = value;
	 }

	 /**
	  * 
	  * @name setConstant
	  * 
	  * @abstract Sets the text of the Value field
	  * 
	  * @param value 
	  */
	 public void setConstant(Double value) 
	 {
		 // Changes only the text; value stays as it was until Enter or Apply parses the field. A
		 // null argument throws NullPointerException.
		 this.valueTextField.setText(value.toString());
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
		this.valuePanel = new javax.swing.JPanel();
		this.renameLabel = new javax.swing.JLabel();
		this.jLabel1 = new javax.swing.JLabel();
		this.valueTextField = new javax.swing.JFormattedTextField();
		this.builtInPanel = new javax.swing.JPanel();
		this.builtInBox = new javax.swing.JCheckBox();
		this.constantsComboBox = new javax.swing.JComboBox();

		this.applyPanel = new javax.swing.JPanel();
		this.applyButton = new javax.swing.JButton();
		this.setToolTipText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.toolTipText"));
		
		this.setLayout(new java.awt.BorderLayout());

		this.valuePanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
		this.valuePanel.setPreferredSize(new java.awt.Dimension(260, 74));
		this.valuePanel.setLayout(new java.awt.GridBagLayout());

		this.renameLabel
				.setFont(new java.awt.Font("Lucida Grande", 1, 13));
		this.renameLabel.setText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.renameLabel.text"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		this.valuePanel.add(this.renameLabel, gridBagConstraints);

		this.jLabel1
				.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		this.jLabel1.setText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.jLabel1.text"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		this.valuePanel.add(this.jLabel1, gridBagConstraints);

		// The pattern shows one integer digit, five decimals and an exponent, e.g. 299792458 shows
		// as 2.99792E8.
		this.valueTextField
				.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(
						new javax.swing.text.NumberFormatter(
								new java.text.DecimalFormat("0.00000E0"))));
		this.valueTextField.setText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.valueTextField.text"));
		this.valueTextField.setToolTipText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.valueTextField.toolTipText"));
		this.valueTextField.setMaximumSize(new java.awt.Dimension(65535, 65535));
		this.valueTextField.setPreferredSize(new java.awt.Dimension(120, 28));
		this.valueTextField
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						valueTextFieldActionPerformed(evt);
					}
				});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		this.valuePanel.add(this.valueTextField, gridBagConstraints);

		this.add(this.valuePanel, java.awt.BorderLayout.NORTH);

		this.builtInPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(null, 
									NbBundle.getMessage(ConstantControl.class, "ConstantControl.builtInPanel.border.title"), 0, 0,
									new java.awt.Font("Lucida Grande", 0, 12)));
		
		this.builtInPanel.setToolTipText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.builtInPanel.toolTipText"));
		this.builtInPanel.setMaximumSize(new java.awt.Dimension(65535, 65535));
		this.builtInPanel.setMinimumSize(new java.awt.Dimension(170, 74));
		this.builtInPanel.setPreferredSize(new java.awt.Dimension(260, 74));
		// Two rows: the checkbox above the combo box.
		this.builtInPanel.setLayout(new java.awt.GridLayout(2, 0));

		this.builtInBox.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		this.builtInBox.setText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.builtInBox.text"));
		this.builtInBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						builtInBoxActionPerformed(evt);
					}
				});
		this.builtInPanel.add(this.builtInBox);

		// This list is replaced in the constructor by the ConstantFactory names through
		// loadConstants.
		this.constantsComboBox.setModel(new javax.swing.DefaultComboBoxModel(
				new String[] { "Atomic mass  (kg)",
						"Avogadros's number  (mol-1)", "Bohr radius  (m)",
						"Boltzmann  (J*K-1)", "Euler's number ",
						"Faraday  (C*mol-1)", "Golden ratio", "PI",
						"Planck  (J*s)", "Reduced Planck  (J*s)",
						"Rydberg  (m-1)", "Spectral Radiance (W*m2)",
						"Speed of light (m*s-1)" }));
		this.constantsComboBox.setToolTipText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.constantsComboBox.toolTipText"));
		this.constantsComboBox
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						constantsComboBoxActionPerformed(evt);
					}
				});
		this.builtInPanel.add(this.constantsComboBox);

		this.add(this.builtInPanel, java.awt.BorderLayout.CENTER);

		this.applyButton.setText(NbBundle.getMessage(ConstantControl.class, "ConstantControl.applyButton.text"));
		this.applyButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						applyButtonActionPerformed(evt);
					}
				});
		this.applyPanel.add(this.applyButton);

		this.add(this.applyPanel, java.awt.BorderLayout.PAGE_END);
	}// </editor-fold>        

	/***************************************************************************
	 ************************* EVENT HANDLER METHODS ***************************
	 **************************************************************************/

	/**
	 * @name valueTextFieldActionPerformed
	 * 
	 * @abstract This action is performed upon user change of Value text field.  
	 *           It parses the entered text into the 'value' property and 
	 *           recalculates the static clusters of the graph.
	 * 
	 * @param evt
	 */
	private void valueTextFieldActionPerformed(java.awt.event.ActionEvent evt) {

		// The raw field text is parsed, not the formatter's value, so whatever is shown, including
		// a rounded list value, is what gets applied. The event is never read, because Apply calls
		// this with null.
		String text = this.valueTextField.getText();
		value = Localization.parseLocalizedDouble(text);
		// Recalculated after value changes so the graph uses the new constant.
		GraphOrganization.getInstance().calculateStaticClusters();
		
	}

	/**
	 * @name constantsComboBoxActionPerformed
	 *
	 * @abstract This method is used an the ActionListener for the combo box
	 *           on this UI
	 *
	 * @param evt
	 */
	private void constantsComboBoxActionPerformed(java.awt.event.ActionEvent evt) 
	{ // constantsComboBoxActionPerformed
		
		// Every name is compared without stopping, so if names repeat the last match wins. No
		// match leaves value unchanged.
		String text = (String) this.constantsComboBox.getModel().getSelectedItem();

		for (ConstantFactory c : ConstantFactory.values()) {
			if (c.getName().equals(text)) {
				value = c.getConstant();
				// The field shows the formatted value, so a later Apply parses the rounded text.
				// Clusters are not recalculated here; that waits for Enter or Apply.
				this.valueTextField.setValue(value);
			}
		}
	} // constantsComboBoxActionPerformed
	
	/**
	 * @name builtInBoxActionPerformed
	 * 
	 * @abstract This method handles the user's action of enabling or disabling
	 *           the built in constants combo box.
	 * 
	 * @param evt
	 */
	private void builtInBoxActionPerformed(java.awt.event.ActionEvent evt) {
		// enable the combo box only while the checkbox is selected
		this.constantsComboBox.setEnabled(this.builtInBox.isSelected());
	}

	/**
	 * @name applyButtonActionPerformed
	 * 
	 * @abstract This method handles the user's action of clicking the Apply 
	 *           button on this form.  It applies the text of the Value field 
	 *           the same way as valueTextFieldActionPerformed.
	 * 
	 * @param evt
	 */
	private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {

		// Same as pressing Enter in the field; null is passed because the event is unused.
		this.valueTextFieldActionPerformed(null);
	}

	/***************************************************************************
	 **************************** PRIVATE DATA *******************************
	 **************************************************************************/
	// Variables declaration - do not modify
	private javax.swing.JButton applyButton;
	private javax.swing.JPanel applyPanel;
	private javax.swing.JCheckBox builtInBox;
	private javax.swing.JPanel builtInPanel;
	private javax.swing.JComboBox constantsComboBox;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel renameLabel;
	private javax.swing.JPanel valuePanel;
	private javax.swing.JFormattedTextField valueTextField;
	// End of variables declaration
	private double value = 1.0;
	private SingleConstantListener listener;

}
