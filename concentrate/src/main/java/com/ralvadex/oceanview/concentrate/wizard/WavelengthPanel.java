/*
 * Builds a Swing form with three titled sections, each offering one way to set a wavelength: a
 * single value, a begin/end range, or a begin/end range paired with a method picked from a combo
 * box. The constructor calls initComponents once. That call creates every child component, sets
 * its text from the NetBeans bundle, and stacks the three sections in one column of a
 * GridBagLayout at rows 0, 1 and 2. One ButtonGroup holds the three radios, so selecting one
 * deselects the others, and the single-value radio starts selected.
 */
package com.ralvadex.oceanview.concentrate.wizard;

import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import org.openide.util.NbBundle;

/**
 * Every widget lives in a field assigned only inside initComponents, so all of them are null until
 * the constructor has run.
 */
public class WavelengthPanel extends JPanel {

	/**
	 * Builds the whole component tree eagerly, so a caller can read any child or call getName as
	 * soon as construction returns.
	 */
	public WavelengthPanel() {
		initComponents();
	}

	@Override
	public String getName() {
		// Returns a fixed title string, unlike the border titles and radio texts, which come from
		// the bundle.
		return "Wavelength Range";
	}

	/**
	 * The single GridBagConstraints variable is given a fresh instance before each add, so each
	 * component starts from default constraints and no gridx, inset or anchor carries over from
	 * the previous one.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		buttonGroup1 = new ButtonGroup();
		singlePanel = new JPanel();
		singleRadio = new JRadioButton();
		singleSpinner = new JSpinner();
		averagePanel = new JPanel();
		averageRadio = new JRadioButton();
		jLabel1 = new JLabel();
		beginSpinner = new JSpinner();
		jLabel2 = new JLabel();
		endSpinner = new JSpinner();
		integratePanel = new JPanel();
		integrateRadio = new JRadioButton();
		jLabel3 = new JLabel();
		beginSpinner1 = new JSpinner();
		jLabel4 = new JLabel();
		endSpinner1 = new JSpinner();
		jLabel5 = new JLabel();
		jComboBox1 = new JComboBox<>();

		// A null border argument makes the title sit on the look-and-feel default border, and
		// TitledBorder.CENTER centres the heading over the whole form.
		setBorder(BorderFactory.createTitledBorder(null,
				NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.border.title"),
				TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION));
		setLayout(new GridBagLayout());

		singlePanel.setBorder(BorderFactory.createTitledBorder(
				NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.singlePanel.border.title")));
		singlePanel.setLayout(new GridBagLayout());

		// The radio joins the group before setSelected(true), so the group records it as the
		// selection; the other two radios are added unselected, which keeps this one as the
		// default.
		buttonGroup1.add(singleRadio);
		singleRadio.setSelected(true);
		singleRadio.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.singleRadio.text")); // NOI18N
		singleRadio.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				singleRadioActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		// The 44-pixel right inset on the radio plus the spinner's 10-pixel left inset leave a
		// 54-pixel gap between them.
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 44);
		singlePanel.add(singleRadio, gridBagConstraints);

		// SpinnerNumberModel(400.0, 100.0, 2000.0, 0.01) starts at 400.0, keeps values within
		// 100.0 to 2000.0, and moves 0.01 per arrow click, so one click up from 400.0 gives
		// 400.01.
		singleSpinner.setModel(new SpinnerNumberModel(400.0, 100.0, 2000.0, 0.01));
		// The fixed 72 by 28 preferred size gives every spinner the same width whatever number it
		// shows, so the columns line up across the sections.
		singleSpinner.setPreferredSize(new java.awt.Dimension(72, 28));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		singlePanel.add(singleSpinner, gridBagConstraints);

		// Each section sits at gridx 0 with an explicit gridy of 0, 1 or 2, which stacks them
		// vertically in the outer layout.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		add(singlePanel, gridBagConstraints);

		averagePanel.setBorder(BorderFactory.createTitledBorder(
				NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.averagePanel.border.title")));
		averagePanel.setLayout(new GridBagLayout());

		buttonGroup1.add(averageRadio);
		averageRadio.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.averageRadio.text")); // NOI18N
		averageRadio.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				averageRadioActionPerformed(evt);
			}
		});
		// The radio, the first label and the begin spinner keep RELATIVE grid positions, so they
		// fill row 0 from left to right in columns 0, 1 and 2.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		averagePanel.add(averageRadio, gridBagConstraints);

		jLabel1.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.jLabel1.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		averagePanel.add(jLabel1, gridBagConstraints);

		// Begin starts at 400.0 and end at 600.0, so the default range is 400 to 600. Each spinner
		// has its own model with the same bounds, and no link between the two is set here.
		beginSpinner.setModel(new SpinnerNumberModel(400.0, 100.0, 2000.0, 0.01));
		beginSpinner.setPreferredSize(new java.awt.Dimension(72, 28));
		// A ChangeListener fires on every value change, so ten arrow steps of 0.01 call the
		// handler ten times.
		beginSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				beginSpinnerStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		averagePanel.add(beginSpinner, gridBagConstraints);

		jLabel2.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.jLabel2.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Placing the second label at column 1, row 1 and its spinner at column 2 puts the end
		// controls directly under the begin controls.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		averagePanel.add(jLabel2, gridBagConstraints);

		endSpinner.setModel(new SpinnerNumberModel(600.0, 100.0, 2000.0, 0.01));
		endSpinner.setPreferredSize(new java.awt.Dimension(72, 28));
		endSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				endSpinnerStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		averagePanel.add(endSpinner, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		add(averagePanel, gridBagConstraints);

		integratePanel.setBorder(BorderFactory.createTitledBorder(
				NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.integratePanel.border.title")));
		integratePanel.setLayout(new GridBagLayout());

		buttonGroup1.add(integrateRadio);
		integrateRadio.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.integrateRadio.text")); // NOI18N
		integrateRadio.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				integrateRadioActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		integratePanel.add(integrateRadio, gridBagConstraints);

		jLabel3.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.jLabel3.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
		integratePanel.add(jLabel3, gridBagConstraints);

		// These spinners copy the average section's models and layout, but unlike those they get
		// no change listeners.
		beginSpinner1.setModel(new SpinnerNumberModel(400.0, 100.0, 2000.0, 0.01));
		beginSpinner1.setPreferredSize(new java.awt.Dimension(72, 28));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		integratePanel.add(beginSpinner1, gridBagConstraints);

		jLabel4.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.jLabel4.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		integratePanel.add(jLabel4, gridBagConstraints);

		endSpinner1.setModel(new SpinnerNumberModel(600.0, 100.0, 2000.0, 0.01));
		endSpinner1.setPreferredSize(new java.awt.Dimension(72, 28));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		integratePanel.add(endSpinner1, gridBagConstraints);

		// The method label and the combo box take row 2 at columns 0 and 1, under the radio and
		// the begin label.
		jLabel5.setText(NbBundle.getMessage(WavelengthPanel.class, "WavelengthPanel.jLabel5.text")); // NOI18N
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		integratePanel.add(jLabel5, gridBagConstraints);

		// DefaultComboBoxModel selects its first item when built from a non-empty array, so
		// "Rectangle" at index 0 is the initial selection.
		jComboBox1.setModel(new DefaultComboBoxModel<>(new String[] { "Rectangle", "Trapizoid", "Simpsons Rule" }));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		integratePanel.add(jComboBox1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		add(integratePanel, gridBagConstraints);

	}

	private void singleRadioActionPerformed(java.awt.event.ActionEvent evt) {

	}

	private void averageRadioActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void integrateRadioActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void beginSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
		System.out.append("begin");
	}

	private void endSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
		System.out.append("end");
	}

	private javax.swing.JPanel averagePanel;
	private javax.swing.JRadioButton averageRadio;
	private javax.swing.JSpinner beginSpinner;
	private javax.swing.JSpinner beginSpinner1;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JSpinner endSpinner;
	private javax.swing.JSpinner endSpinner1;
	private javax.swing.JPanel integratePanel;
	private javax.swing.JRadioButton integrateRadio;
	/**
	 * The field has a raw type, so getSelectedItem yields Object and a caller must cast it to
	 * String.
	 */
	private javax.swing.JComboBox jComboBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JPanel singlePanel;
	private javax.swing.JRadioButton singleRadio;
	private javax.swing.JSpinner singleSpinner;
}
