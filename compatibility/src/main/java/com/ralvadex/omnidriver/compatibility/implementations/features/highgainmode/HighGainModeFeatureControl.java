/*
 * Swing panel with Enabled and Disabled radio buttons and a Make Default button for the high gain
 * mode at index 0. Only a master panel keeps a reference to the feature: it writes to the device
 * and turns a nonzero last error code into CommunicationException, while other panels only move
 * their buttons. The click handlers do not write to the device; they build a context from the
 * current selection and hand it to registered listeners. Device writes happen when applyContext or
 * the two public setters are called.
 */
package com.ralvadex.omnidriver.compatibility.implementations.features.highgainmode;

import com.ralvadex.oceanview.driverlayer.exceptions.CommunicationException;
import com.ralvadex.oceanview.driverlayer.feature.FeatureControlPanel;
import com.ralvadex.omnidriver.compatibility.implementations.features.FeatureChangeEvent;

import java.util.Iterator;
import java.util.Vector;

public class HighGainModeFeatureControl extends FeatureControlPanel {

	/** Creates new form HighGainModeFeatureControl */
	public HighGainModeFeatureControl(final HighGainModeFeature feature, boolean master) {
		initComponents();

        // Non-master panels leave the feature field null, which turns both setters into
        // button-only updates; the initial selection is still read from the device through the
        // argument.
        if (master) {
			this.feature = feature;
        }

		this.finishSetup(feature);
	}

	@Override
	public HighGainModeFeatureContext getCurrentContext() {
		return new HighGainModeFeatureContext(this.EnabledRadioButton.isSelected(), this.makingDefault);
	}

    /**
     * Reads index 0 from the device and selects exactly one button to match, overriding the
     * Disabled selection made in initComponents.
     */
    private void finishSetup(HighGainModeFeature feature) {
		ignoreEvents = true;

        if (feature.getFeature().getHighGainModeEnable(0)) {
			EnabledRadioButton.setSelected(true);
			DisabledRadioButton.setSelected(false);
        } else {
			EnabledRadioButton.setSelected(false);
			DisabledRadioButton.setSelected(true);
		}
		ignoreEvents = false;
	}

	public void addChangeListener(HighGainModeFeatureControlListener listener) {
		this.listeners.add(listener);
	}
	
	/**
	 * The current mode is written first; if that write throws, the default is never written. With
	 * mode true and the default flag set, the device gets setHighGainModeEnable(0, true) and then
	 * setHighGainModeEnableDefault(0, true).
	 */
	void applyContext(HighGainModeFeatureContext context) throws CommunicationException {
		boolean enable = context.getMode();
        boolean settingDefaultMode = context.getSetDefaultMode();
        this.setHighGainModeEnable(enable);
        if (settingDefaultMode) {
            this.setDefaultMode(enable);
        }
	}
	
	/**
	 * Every listener gets the same event carrying one snapshot context; a listener that throws
	 * stops delivery to those registered after it.
	 */
	private void fireChangeEvent() {
		HighGainModeFeatureContext context = this.getCurrentContext();
		FeatureChangeEvent<HighGainModeFeatureContext> evt = new FeatureChangeEvent<HighGainModeFeatureContext>(this, context);
		for (Iterator<HighGainModeFeatureControlListener> iterator = listeners.iterator(); iterator.hasNext();) {
			HighGainModeFeatureControlListener listener = iterator.next();
			listener.controlStateChanged(evt);
		}
	}
	
	/**
	 * The error code is checked right after the write; on failure the throw comes before the
	 * buttons move, so the panel keeps showing the previous state.
	 */
	public void setHighGainModeEnable(boolean enable) throws CommunicationException {
        if (null != feature) {
            feature.getFeature().setHighGainModeEnable(0, enable);
            if (feature.getLastErrorCode() != 0) {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }
        ignoreEvents = true;
		EnabledRadioButton.setSelected(enable);
		DisabledRadioButton.setSelected(!enable);
		ignoreEvents = false;
	}

    /**
     * Unlike setHighGainModeEnable this leaves the buttons alone, and on a panel without a feature
     * it does nothing.
     */
    public void setDefaultMode(boolean enable) throws CommunicationException {
        if (null != feature) {
            feature.getFeature().setHighGainModeEnableDefault(0, enable);
            if (feature.getLastErrorCode() != 0) {
                throw new CommunicationException(feature.getLastErrorDescription());
            }
        }
    }
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Layout puts Enabled at column 0 row 0, Disabled at column 0 row 1, and Make Default in
        // column 1 spanning both rows; the button group keeps the two radio buttons mutually
        // exclusive.
        buttonGroup = new javax.swing.ButtonGroup();
        EnabledRadioButton = new javax.swing.JRadioButton();
        DisabledRadioButton = new javax.swing.JRadioButton();
        MakeDefaultButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "TTL_High_Gain_Mode")));
        setToolTipText(org.openide.util.NbBundle.getMessage(HighGainModeFeatureControl.class, "HighGainModeFeatureControl.toolTipText"));
        setLayout(new java.awt.GridBagLayout());

        buttonGroup.add(EnabledRadioButton);
        EnabledRadioButton.setFont(EnabledRadioButton.getFont());
        EnabledRadioButton.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "LBL_Enabled"));
        EnabledRadioButton.setToolTipText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "TXT_Enabled"));
        EnabledRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                EnabledRadioButtonActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        add(EnabledRadioButton, gridBagConstraints);

        buttonGroup.add(DisabledRadioButton);
        DisabledRadioButton.setFont(DisabledRadioButton.getFont());
        DisabledRadioButton.setSelected(true);
        DisabledRadioButton.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "LBL_Disabled"));
        DisabledRadioButton.setToolTipText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "TXT_Disabled"));
        DisabledRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                DisabledRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 3, 3);
        add(DisabledRadioButton, gridBagConstraints);

        MakeDefaultButton.setFont(MakeDefaultButton.getFont());
        MakeDefaultButton.setText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "LBL_Make_Default"));
        MakeDefaultButton.setToolTipText(com.ralvadex.ooiutils.readers.BundleReader.getMessage(HighGainModeFeatureControl.class, "TXT_Make_Default"));
        MakeDefaultButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                MakeDefaultButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(MakeDefaultButton, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents
	
	/**
	 * makingDefault is raised only for the duration of fireChangeEvent, so the snapshot context
	 * carries setDefaultMode true; finally resets it even if a listener throws, so later radio
	 * clicks are not reported as default requests.
	 */
	private void MakeDefaultButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_MakeDefaultButtonActionPerformed
		if(!ignoreEvents) {
			makingDefault = true;
			try {
				this.fireChangeEvent();
			} finally {
				makingDefault = false;
			}
        }
	}//GEN-LAST:event_MakeDefaultButtonActionPerformed
	
	
	/**
	 * Both radio handlers fire a context with setDefaultMode false, carrying whichever button is
	 * now selected.
	 */
	private void EnabledRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_EnabledRadioButtonActionPerformed
		if(!ignoreEvents) {
			this.fireChangeEvent();
		}
	}//GEN-LAST:event_EnabledRadioButtonActionPerformed
	
	private void DisabledRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_DisabledRadioButtonActionPerformed
		if(!ignoreEvents) {
           this.fireChangeEvent();
		}
	}//GEN-LAST:event_DisabledRadioButtonActionPerformed
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JRadioButton DisabledRadioButton;
	private javax.swing.JRadioButton EnabledRadioButton;
	private javax.swing.JButton MakeDefaultButton;
	private javax.swing.ButtonGroup buttonGroup;
	// End of variables declaration//GEN-END:variables
	
	private HighGainModeFeature feature = null;
	/**
	 * Notified in registration order by fireChangeEvent.
	 */
	private Vector<HighGainModeFeatureControlListener> listeners = new Vector<HighGainModeFeatureControlListener>();
	/**
	 * True while the code itself sets selections; the action handlers return early while it is
	 * set.
	 */
	private boolean ignoreEvents = false;
	/**
	 * True only inside the Make Default handler; read by getCurrentContext.
	 */
	private boolean makingDefault = false;
	
}
