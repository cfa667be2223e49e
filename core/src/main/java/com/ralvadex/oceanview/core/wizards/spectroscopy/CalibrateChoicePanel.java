/*
 * Swing panel of three grouped radio buttons that chooses FILE, DEVICE or NEW as the calibration
 * source. Each click stores the choice and calls back into the CalibrateChoice wizard step set by
 * reportWizard, so reportWizard must run before any click. The device button starts disabled and
 * is enabled only while setDeviceIrradianceCalibration holds a non-null request. The wizard step
 * later reads that request back to build the device calibration.
 */
package com.ralvadex.oceanview.core.wizards.spectroscopy;

import com.ralvadex.oceanview.driverlayer.special.IrradianceCalibrationRequest;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class CalibrateChoicePanel extends JPanel{
	
	/**
	 * Radio mapping: calbFileRadio gives FILE, calbSpectroRadio gives DEVICE and calbNewRadio
	 * gives NEW.
	 */
	public enum CalibrationSource {
		
		FILE,
		NEW,
		DEVICE
	}

	public CalibrateChoicePanel() {
		initComponents ();
	}
    
	public String getName () {
		return NbBundle.getMessage(CalibrateChoicePanel.class, "TTL_Calibration_Source");
	}
	
    public CalibrationSource getSelection(){
    	return selection;
    }
    
    /**
     * Calls fieldUpdated on the wizard step, so panel must already be set; before reportWizard
     * this throws NullPointerException.
     */
    public void setSelection(CalibrationSource selection){
    	this.selection = selection;
    	panel.fieldUpdated();
    }
    
    public void reportWizard(CalibrateChoice panel){
    	this.panel = panel;
    }

	/**
	 * A null request disables the device button; the stored selection is not changed here.
	 */
	public void setDeviceIrradianceCalibration(IrradianceCalibrationRequest request) {
		irradCalRequest = request;
		calbSpectroRadio.setEnabled(null != irradCalRequest);
	}
	
	public IrradianceCalibrationRequest getDeviceIrradianceCalibration() {
		return irradCalRequest;
	}
    
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		// All three buttons share one ButtonGroup, so selecting one deselects the others.
		buttonGroup = new javax.swing.ButtonGroup();
		calbFileRadio = new javax.swing.JRadioButton();
		calbSpectroRadio = new javax.swing.JRadioButton();
		calbNewRadio = new javax.swing.JRadioButton();

		setLayout(new java.awt.GridBagLayout());

		buttonGroup.add(calbFileRadio);
		// Matches the field default FILE, so the stored selection and the visible button agree
		// before any click.
		calbFileRadio.setSelected(true);
		calbFileRadio.setText(org.openide.util.NbBundle.getMessage(CalibrateChoicePanel.class, "CalibrateChoicePanel.calbFileRadio.text")); // NOI18N
		calbFileRadio.setToolTipText(org.openide.util.NbBundle.getMessage(CalibrateChoicePanel.class, "CalibrateChoicePanel.calbFileRadio.toolTipText")); // NOI18N
		calbFileRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calbFileRadioActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(63, 36, 0, 0);
		add(calbFileRadio, gridBagConstraints);

		buttonGroup.add(calbSpectroRadio);
		calbSpectroRadio.setText(org.openide.util.NbBundle.getMessage(CalibrateChoicePanel.class, "CalibrateChoicePanel.calbSpectroRadio.text")); // NOI18N
		calbSpectroRadio.setToolTipText(org.openide.util.NbBundle.getMessage(CalibrateChoicePanel.class, "CalibrateChoicePanel.calbSpectroRadio.toolTipText")); // NOI18N
		// Stays disabled until readSettings in the wizard step passes a valid device calibration.
		calbSpectroRadio.setEnabled(false);
		calbSpectroRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calbSpectroRadioActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(18, 36, 0, 51);
		add(calbSpectroRadio, gridBagConstraints);

		buttonGroup.add(calbNewRadio);
		calbNewRadio.setText(org.openide.util.NbBundle.getMessage(CalibrateChoicePanel.class, "CalibrateChoicePanel.calbNewRadio.text")); // NOI18N
		calbNewRadio.setToolTipText(org.openide.util.NbBundle.getMessage(CalibrateChoicePanel.class, "CalibrateChoicePanel.calbNewRadio.toolTipText")); // NOI18N
		calbNewRadio.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				calbNewRadioActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new java.awt.Insets(18, 36, 132, 0);
		add(calbNewRadio, gridBagConstraints);

	}
    
	/**
	 * Each button handler routes through setSelection, so the wizard step is updated on every
	 * click.
	 */
	private void calbFileRadioActionPerformed(java.awt.event.ActionEvent evt) {
		setSelection(CalibrationSource.FILE);
	}
    
	private void calbSpectroRadioActionPerformed(java.awt.event.ActionEvent evt) {
		setSelection(CalibrationSource.DEVICE);
	}
    
	private void calbNewRadioActionPerformed(java.awt.event.ActionEvent evt) {
		setSelection(CalibrationSource.NEW);
	}
    
	private javax.swing.ButtonGroup buttonGroup;
	private javax.swing.JRadioButton calbFileRadio;
	private javax.swing.JRadioButton calbNewRadio;
	private javax.swing.JRadioButton calbSpectroRadio;

	private CalibrateChoice panel;
	private CalibrationSource selection = CalibrationSource.FILE;
	/**
	 * Request read back by storeSettings for the calibration data and collection area; null means
	 * no valid device calibration.
	 */
	private IrradianceCalibrationRequest irradCalRequest = null;
}
