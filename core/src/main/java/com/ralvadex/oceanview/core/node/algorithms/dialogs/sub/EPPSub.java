/*
 * Swing panel that edits three parameters of an Epp line, kept as strings in the order start
 * wavelength, end wavelength and integration method index. writeParameters keeps the parameter
 * object and loads the controls from it once it holds at least three entries. readParameters
 * writes the controls back and marks each entry visible. updateControlView replaces the numeric
 * spinners with lists of formatted wavelengths built from the first named quantity of the line's
 * data. It keeps the raw axis in wavelengthAxis so that a chosen list entry can be turned back
 * into its number. Change listeners keep the start strictly below the end by reverting a rejected
 * edit to the last accepted value.
 */
package com.ralvadex.oceanview.core.node.algorithms.dialogs.sub;

import com.ralvadex.oceanview.core.node.algorithms.AlgorithmParameters;
import com.ralvadex.oceanview.core.node.algorithms.core.Epp;
import com.ralvadex.oceanview.driverlayer.baseclasses.Data;
import com.ralvadex.oceanview.driverlayer.baseclasses.UnitDescriptor;
import com.ralvadex.oceanview.driverlayer.interfaces.MultiArrayDataType;
import com.ralvadex.ooiutils.localization.Localization;
import com.ralvadex.spam.numericalmethods.IntegrationMethod;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SpinnerListModel;

/**
 * EPP line custom control panel.
 */
public class EPPSub extends SubControl {

      /**
       * Builds the controls first and then fills the combo box. Adding the first item to the empty
       * box selects it, which runs the action listener and sets preRange to 0.
       */
      public EPPSub(Epp eLine) {
		this.eLine = eLine;

		initComponents();
		/*
		 * load the drop down
		 */
		integrationMethodComboBox.addItem( IntegrationMethod.RECTANGULAR );
		integrationMethodComboBox.addItem( IntegrationMethod.TRAPEZOIDAL );
		integrationMethodComboBox.addItem( IntegrationMethod.SIMPSONS );      
    }

    /**
     * Reads entry 0 as the start and entry 1 as the end with the locale's number format. An entry
     * that fails to parse is logged at FINE and leaves dval unchanged. So a bad start becomes 0.0,
     * and a bad end takes the start value, which the end listener then rejects because it is not
     * above the start.
     */
    private void loadReadings() {
        double dval = 0.0d;
        try {
            dval = Localization.parseLocalizedDouble(values.getValue().get(0));
        } catch (NumberFormatException nfe) {
        	Logger.getAnonymousLogger().log(Level.FINE , nfe.getLocalizedMessage());
        }
        // Each setValue fires the change listener, which checks against the other spinner's
        // current value. A loaded start at or above the end still shown is reverted to prevStart,
        // so start is applied again once the end is set.
        startingWavelengthSpinner.setValue(dval);
        double loadedStart = dval;
        try {
            dval = Localization.parseLocalizedDouble(values.getValue().get(1));
        } catch (NumberFormatException nfe) {
        	Logger.getAnonymousLogger().log(Level.FINE , nfe.getLocalizedMessage());
        }
        endingWavelengthSpinner.setValue(dval);
        // Example: the spinners show 400 to 700 and the loaded values are 800 to 900. The first
        // start of 800 is reverted to 400, the end becomes 900, and this second call then accepts
        // 800.
        startingWavelengthSpinner.setValue(loadedStart);

        // Unlike the wavelengths, entry 2 is parsed without a catch. Setting the index also fires
        // the combo's action listener, which copies the index into preRange.
        range = new Integer(values.getValue().get(2));
        integrationMethodComboBox.setSelectedIndex( range );
    }

    /**
     * Rebuilds the entries in the fixed order start, end, method index. Wavelengths go through
     * spinnerWavelength, so a list model yields the axis number rather than its formatted text.
     * They are also kept in startWavelength and endWavelength for updateControlView.
     */
    private void saveReadings() {
        values.getValue().clear();
		startWavelength = spinnerWavelength(startingWavelengthSpinner);
        values.getValue().add(startWavelength.toString());
        endWavelength = spinnerWavelength(endingWavelengthSpinner);
        values.getValue().add(endWavelength.toString());
        // The combo's latest selection becomes the saved index only here; until then range keeps
        // the last loaded or saved one.
        range = preRange;
        values.getValue().add(range.toString()); 
    }

    /**
     * @param values the parameter values.
     */
    public void writeParameters(AlgorithmParameters values) {
        // The object is kept even when it is too short, so a later readParameters writes into it.
        // Loading waits for three entries because loadReadings reads indices 0 to 2.
        this.values = values;
        if (values.getSize().intValue() < VALUES_TO_PERSIST) {
            return;
        }
        loadReadings();
    }
    /**
     * @param apply whether the changes should be applied.
     * @return the modified parameter values.
     */
    public AlgorithmParameters readParameters(boolean apply) {
        // Visibility is rebuilt with one true flag per saved entry, three in all.
        saveReadings();
        values.getVisible().clear();
        for(int index = 0; index < VALUES_TO_PERSIST; index++)
            values.getVisible().add(Boolean.valueOf(true));
        return values;
    }

    /**
     * Update the control view and maybe override the data display range.
     */
    public void updateControlView() {
        // Update the your controls to reflect the data. Use only for controls that need to be updated when data changes.
        setSpinnerWavelength(startingWavelengthSpinner, startWavelength);
        // The stored values are restored before any new list is built. Under a list model
        // setSpinnerWavelength picks the entry nearest each one, and each change still passes
        // through the listeners' start-below-end check.
        setSpinnerWavelength(endingWavelengthSpinner, endWavelength);
        integrationMethodComboBox.setSelectedIndex(range);
          Data data = eLine.getData(); 
          
          // Only MultiArrayDataType data changes the models. Quantity 0 supplies the wavelength
          // axis as a double array, and its unit descriptor formats each entry.
          if (( null != data ) && ( data instanceof MultiArrayDataType ) ) {
             double[] wvlAxis = (double[])data.getNamedQuantity(0).getElements();
             UnitDescriptor uniteeDude = data.getNamedQuantity(0).getUnitDescriptor();

  			// build the formatted wavelength list for the spinner models
			String[] newPresetArray = new String[ wvlAxis.length ];

			// Both searches start from MAX_VALUE and use a strict less-than, so the first of
			// equally near entries wins. Example: axis 399.5, 400.2, 401.0 with a start of 400
			// gives deltas 0.5, 0.2, 1.0 and picks index 1.
			double minLeastDelta = Double.MAX_VALUE;
			double maxLeastDelta = Double.MAX_VALUE;
			double minDelta = 0.0d, maxDelta = 0.0d;
			int minClosestIndex = 0, maxClosestIndex = 0;
			for( int i = 0 ; i < wvlAxis.length ; i++ ) {
				newPresetArray[i] = uniteeDude.format(wvlAxis[ i ] );

				// Find the closest in value to our default:
				minDelta = Math.abs(wvlAxis[ i ] - startWavelength.doubleValue());
				if ( minDelta < minLeastDelta ) {
					minLeastDelta = minDelta;
					minClosestIndex = i;
				}
				maxDelta = Math.abs(wvlAxis[ i ] - endWavelength.doubleValue());
				if ( maxDelta < maxLeastDelta ) {
					maxLeastDelta = maxDelta;
					maxClosestIndex = i;
				}
			}
          	// Finally, set the multi. valued items to the closest ones from our defaults:
          	SpinnerListModel startSpinnerModel = new SpinnerListModel( newPresetArray );
			// Both models wrap the same formatted array, so an entry's position in either list is
			// also its index into wvlAxis.
			startSpinnerModel.setValue( newPresetArray[minClosestIndex] );
			
          	SpinnerListModel endSpinnerModel = new SpinnerListModel( newPresetArray );
			endSpinnerModel.setValue( newPresetArray[maxClosestIndex] );

			// Stored before the models are installed, because spinnerWavelength and
			// setSpinnerWavelength index wavelengthAxis whenever a spinner holds a list model.
			wavelengthAxis = wvlAxis;
			startingWavelengthSpinner.setModel( startSpinnerModel );
			endingWavelengthSpinner.setModel( endSpinnerModel );
			// Finally, update defaults to the new closest values.
			startWavelength = new Double( wvlAxis[minClosestIndex] );
			endWavelength   = new Double( wvlAxis[maxClosestIndex] );

      	  } // Nothing to do on null or different types for data.
    }

    public void enableParameters(boolean enable) {
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        startingWavelengthSpinner = new javax.swing.JSpinner();
        jLabel2 = new javax.swing.JLabel();
        endingWavelengthSpinner = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel() ;
        integrationMethodComboBox = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(EPPSub.class, "EPPSub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EPPSub.class, "EPPSub.jLabel1.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        add(jLabel1, gridBagConstraints);

        // Number model with default 400, range 1 to 9000 and step 0.1. The default matches
        // startWavelength and prevStart.
        startingWavelengthSpinner.setModel(new javax.swing.SpinnerNumberModel(400.0d, 1.0d, 9000.0d, 0.1d));
        startingWavelengthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                startingWavelengthSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(startingWavelengthSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(EPPSub.class, "EPPSub.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        add(jLabel2, gridBagConstraints);

        // Default 700 matches endWavelength and prevEnd; the minimum of 2 sits above the start
        // spinner's minimum of 1.
        endingWavelengthSpinner.setModel(new javax.swing.SpinnerNumberModel(700.0d, 2.0d, 9000.0d, 0.1d));
        endingWavelengthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                endingWavelengthSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(endingWavelengthSpinner, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(EPPSub.class, "EPPSub.jLabel3.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        add(jLabel3, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(EPPSub.class, "EPPSub.jLabel4.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 3);
        add(jLabel4, gridBagConstraints);

        integrationMethodComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
        integrationMethodComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                integrationMethodComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        add(integrationMethodComboBox, gridBagConstraints);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(EPPSub.class, "EPPSub.jLabel5.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        add(jLabel5, gridBagConstraints);
    }//GEN-END:initComponents

    /**
     * A start equal to the end is rejected too, so the start stays strictly below the end.
     * Example: with the end at 700, entering 750 puts the spinner back to prevStart. That reset
     * fires this listener again, which accepts prevStart if it is still below the end.
     */
    private void startingWavelengthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_startingWavelengthSpinnerStateChanged
  		// reject a start at or above the end, otherwise remember it
  		Double starter = spinnerWavelength(startingWavelengthSpinner);
  		Double threshhold = spinnerWavelength(endingWavelengthSpinner);
  		if (starter >= threshhold) {
  			setSpinnerWavelength(startingWavelengthSpinner, prevStart);
  		} else {
  			prevStart = starter;
  		}
    }//GEN-LAST:event_startingWavelengthSpinnerStateChanged

    /**
     * Mirror of the start check: an end at or below the start is reverted to prevEnd; otherwise it
     * becomes the new prevEnd.
     */
    private void endingWavelengthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_endingWavelengthSpinnerStateChanged
		Double ender = spinnerWavelength(endingWavelengthSpinner);
  		Double threshhold = spinnerWavelength(startingWavelengthSpinner);
		if (ender <= threshhold) {
			setSpinnerWavelength(endingWavelengthSpinner, prevEnd);
		} else {
			prevEnd = ender;
		}
    }//GEN-LAST:event_endingWavelengthSpinnerStateChanged

    private void integrationMethodComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_integrationMethodComboBoxActionPerformed
		// Only preRange changes here; saveReadings copies it into range.
		preRange = new Integer( integrationMethodComboBox.getSelectedIndex() );
    }//GEN-LAST:event_integrationMethodComboBoxActionPerformed

    /**
     * Current spinner value as a wavelength, mapping a list entry back to its axis value.
     */
    private Double spinnerWavelength(javax.swing.JSpinner spinner) {
        // For a list model, the selected formatted string is located with indexOf and its position
        // is read from wavelengthAxis. If two axis values format to the same text, the first of
        // them is returned. A number model's value is returned as the Double it holds.
        Object value = spinner.getModel().getValue();
        if (spinner.getModel() instanceof SpinnerListModel) {
            return wavelengthAxis[((SpinnerListModel)spinner.getModel()).getList().indexOf(value)];
        }
        return (Double)value;
    }

    /**
     * Sets a spinner to a wavelength, choosing the closest axis entry for a list model.
     */
    private void setSpinnerWavelength(javax.swing.JSpinner spinner, Double wavelength) {
        // The scan starts from entry 0 and replaces it only on a strictly smaller distance, so
        // ties keep the earlier entry. For example, an axis of 400 and 402 with a target of 401
        // selects 400.
        if (spinner.getModel() instanceof SpinnerListModel) {
            SpinnerListModel model = (SpinnerListModel)spinner.getModel();
            int closest = 0;
            for (int i = 1; i < wavelengthAxis.length; i++) {
                if (Math.abs(wavelengthAxis[i] - wavelength) < Math.abs(wavelengthAxis[closest] - wavelength)) {
                    closest = i;
                }
            }
            model.setValue(model.getList().get(closest));
        } else {
            spinner.getModel().setValue(wavelength);
        }
    }


    /**
     * Line whose data supplies the wavelength axis in updateControlView.
     */
    private final Epp   eLine;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSpinner endingWavelengthSpinner;
    private javax.swing.JComboBox integrationMethodComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JSpinner startingWavelengthSpinner;
    // End of variables declaration//GEN-END:variables
    private Double  startWavelength = 400.0d;
    /**
     * Together with startWavelength, holds the last saved or snapped wavelengths.
     * updateControlView restores them onto the spinners and uses them as targets of the
     * nearest-entry search.
     */
    private Double  endWavelength   = 700.0d;

    /**
     * Axis values behind the list models' formatted entries, in the same order.
     */
    private double[] wavelengthAxis;

    /**
     * Last values each listener accepted, used to revert a rejected edit.
     */
    private Double  prevStart = 400.0d;
    private Double  prevEnd   = 700.0d;

    /**
     * range is the method index last loaded or saved and shown by updateControlView; preRange
     * follows the combo box at once.
     */
    private Integer range = 0;
    private Integer preRange = new Integer(0);

    /**
     * Number of stored entries: start, end and method index.
     */
    private static final int VALUES_TO_PERSIST = 3;
}
