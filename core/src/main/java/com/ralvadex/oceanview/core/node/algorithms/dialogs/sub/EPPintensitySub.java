/*
 * Swing panel that edits four parameters of an Epp line, kept as strings in the order start
 * wavelength, end wavelength, integration method index and area. Defaults 400, 700, 0 and 1 are
 * added at construction. Each change to a spinner or the combo box writes its entry into the
 * shared parameter object and passes that object to the line's writeParameters at once.
 * writeParameters loads the controls once four entries exist, and readParameters rebuilds all four
 * entries from the controls. updateControlView turns both spinners into lists of formatted
 * wavelengths from the line's data; the area has no control and is only carried through.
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
 * EPP intensity custom control panel.
 */
public class EPPintensitySub extends SubControl {

      public EPPintensitySub(Epp eLine) {
		this.eLine = eLine;

		initComponents();

		// finishSetup runs after initComponents because it fills the combo box that initComponents
		// creates.
		finishSetup();
    }

    private void setStartIntegration() {		
        // Returns when the model has no value. Under a list model the stored text is the formatted
        // entry; under a number model it is the Double's toString.
        if( null == startingWavelengthSpinner.getModel().getValue() ) return;
        Object threshhold = startingWavelengthSpinner.getModel().getValue();
        values.getValue().set(0, threshhold.toString() );
        // The whole parameter object, not just this entry, is handed to the line on every change.
        eLine.writeParameters( values );
    }

    private void setEndIntegration() {
        if( null == endingWavelengthSpinner.getModel().getValue() ) return;

        Object threshhold = endingWavelengthSpinner.getModel().getValue();
        // Same as setStartIntegration, for entry 1.
        values.getValue().set(1, threshhold.toString() );
        eLine.writeParameters( values );
    }

    private void setIntMethod() {
        // Entry 2 must already exist because set replaces it; this is why finishSetup adds its
        // defaults before the combo items.
        values.getValue().set(2, integrationMethodIndex.toString() ) ;
        eLine.writeParameters( values );
    }


    /**
     * Each entry is read before its control is set, because setting a spinner or the combo fires a
     * listener. That listener overwrites entries 0 to 2 of this same object and pushes it to the
     * line. A failed parse is logged at FINE and leaves dval unchanged: 0.0 for the start, the
     * start value for the end, and the end value for the area.
     */
    private void loadReadings() {
        double dval = 0.0d;
        try {
            dval = Localization.parseLocalizedDouble(values.getValue().get(0));
        } catch (NumberFormatException nfe) {
        	Logger.getAnonymousLogger().log(Level.FINE , nfe.getLocalizedMessage());
        }
        setSpinnerValue(startingWavelengthSpinner, dval);
        try {
            dval = Localization.parseLocalizedDouble(values.getValue().get(1));
        } catch (NumberFormatException nfe) {
        	Logger.getAnonymousLogger().log(Level.FINE , nfe.getLocalizedMessage());
        }
        setSpinnerValue(endingWavelengthSpinner, dval);
        // Entry 2 is parsed without a catch. setSelectedIndex fires the action listener, which
        // writes the index back and calls the line's writeParameters.
        integrationMethodIndex = new Integer( values.getValue().get(2) );
        integrationMethodComboBox.setSelectedIndex( integrationMethodIndex );
        try {
            dval = Localization.parseLocalizedDouble(values.getValue().get(3));
        } catch (NumberFormatException nfe) {
        	Logger.getAnonymousLogger().log(Level.FINE , nfe.getLocalizedMessage());
        }
        // The area has no control; it is only carried from load to save.
        area = dval;
    }

    /**
     * Sets a number on a number model, or the nearest list entry on a list model.
     */
    private void setSpinnerValue(javax.swing.JSpinner spinner, double dval) {
        // Under a list model the value must be one of its entries, so each entry is parsed back to
        // a number and the nearest is taken. Entries that do not parse are logged and skipped, and
        // if none parse the spinner is left as is. Example: entries 400.0 and 400.5 with 400.3
        // give deltas 0.3 and 0.2, so 400.5 is chosen.
        if (!(spinner.getModel() instanceof SpinnerListModel)) {
            spinner.setValue(dval);
            return;
        }
        Object closest = null;
        double leastDelta = Double.MAX_VALUE;
        for (Object item : ((SpinnerListModel) spinner.getModel()).getList()) {
            try {
                double delta = Math.abs(Localization.parseLocalizedDouble(item.toString()) - dval);
                if (delta < leastDelta) {
                    leastDelta = delta;
                    closest = item;
                }
            } catch (NumberFormatException nfe) {
                Logger.getAnonymousLogger().log(Level.FINE , nfe.getLocalizedMessage());
            }
        }
        if (null != closest) {
            spinner.setValue(closest);
        }
    }

    private void saveReadings() {
        values.getValue().clear();
        // Spinner values are saved as shown, so under a list model the formatted text is stored
        // rather than the raw axis number.
        values.getValue().add(startingWavelengthSpinner.getValue().toString());
        values.getValue().add(endingWavelengthSpinner.getValue().toString());
        values.getValue().add(integrationMethodIndex.toString());
        values.getValue().add(area.toString());
    }

    /**
     * @param values the parameter values.
     */
    public void writeParameters(AlgorithmParameters values) {
        // The object is kept even when it holds fewer than four entries, but the controls are
        // loaded only when all four are present.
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
        // Visibility is rebuilt with one true flag per entry, four in all.
        saveReadings();
        values.getVisible().clear();
        for(int index = 0; index < VALUES_TO_PERSIST; index++)
            values.getVisible().add(Boolean.valueOf(true));
        return values;
    }

    public void enableParameters(boolean enable) {
    }

    private void finishSetup() {
        // Defaults are added in storage order. They must be present before the combo items are
        // added, because adding the first item selects it. The resulting action replaces entry 2
        // and calls the line's writeParameters.
        values.getValue().add("400");
        values.getValue().add("700");
        values.getValue().add("0");
        values.getValue().add("1");
        // One visible flag per entry, four in all.
        for(int index = 0; index < VALUES_TO_PERSIST; index++)
            values.getVisible().add(Boolean.valueOf(true));

        integrationMethodComboBox.addItem( IntegrationMethod.RECTANGULAR );
        integrationMethodComboBox.addItem( IntegrationMethod.TRAPEZOIDAL );
        integrationMethodComboBox.addItem( IntegrationMethod.SIMPSONS );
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

        setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(EPPintensitySub.class, "EPPintensitySub.border.title"))); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(org.openide.util.NbBundle.getMessage(EPPintensitySub.class, "EPPintensitySub.jLabel1.text")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(jLabel1, gridBagConstraints);

        // Both spinners start as number models from 0 to 9000 in steps of 0.1 until
        // updateControlView swaps in list models.
        startingWavelengthSpinner.setModel(new javax.swing.SpinnerNumberModel(400.0d, 0.0d, 9000.0d, 0.1d));
        startingWavelengthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                startingWavelengthSpinnerStateChanged(evt);
            }
        });
        add(startingWavelengthSpinner, new java.awt.GridBagConstraints());

        jLabel2.setText(org.openide.util.NbBundle.getMessage(EPPintensitySub.class, "EPPintensitySub.jLabel2.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(jLabel2, gridBagConstraints);

        endingWavelengthSpinner.setModel(new javax.swing.SpinnerNumberModel(700.0d, 0.0d, 9000.0d, 0.1d));
        endingWavelengthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                endingWavelengthSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        add(endingWavelengthSpinner, gridBagConstraints);

        jLabel3.setText(org.openide.util.NbBundle.getMessage(EPPintensitySub.class, "EPPintensitySub.jLabel3.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        add(jLabel3, gridBagConstraints);

        jLabel4.setText(org.openide.util.NbBundle.getMessage(EPPintensitySub.class, "EPPintensitySub.jLabel4.text")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        add(jLabel4, gridBagConstraints);


        integrationMethodComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                integrationMethodComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        add(integrationMethodComboBox, gridBagConstraints);

    }//GEN-END:initComponents

    private void integrationMethodComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_integrationMethodComboBoxActionPerformed

        // Index order follows finishSetup: RECTANGULAR 0, TRAPEZOIDAL 1, SIMPSONS 2.
        integrationMethodIndex = integrationMethodComboBox.getSelectedIndex();

        setIntMethod();
    }//GEN-LAST:event_integrationMethodComboBoxActionPerformed

    private void startingWavelengthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_startingWavelengthSpinnerStateChanged
        // Each spinner change is written out and pushed to the line immediately.
        setStartIntegration();
    }//GEN-LAST:event_startingWavelengthSpinnerStateChanged

    private void endingWavelengthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_endingWavelengthSpinnerStateChanged
        setEndIntegration();
    }//GEN-LAST:event_endingWavelengthSpinnerStateChanged

    /**
     * Update the control view and maybe override the data display range.
     */
    public void updateControlView() {
          Data data = eLine.getData();

          // Only MultiArrayDataType data changes the models. Quantity 0 supplies the axis as a
          // double array, and its unit descriptor formats each entry.
          if (( null != data ) && ( data instanceof MultiArrayDataType ) ) {
             double[] wvlAxis = (double[])data.getNamedQuantity(0).getElements();
             UnitDescriptor uniteeDude = data.getNamedQuantity(0).getUnitDescriptor();

  			// build the formatted wavelength list for the spinner models
			String[] newPresetArray = new String[ wvlAxis.length ];

			// The searches keep the first of equally near entries. With the initial targets of 0
			// and 1000000 and an axis of positive values below 1000000, the start snaps to the
			// smallest axis value and the end to the largest, so the first view spans the whole
			// axis.
			double minLeastDelta = Double.MAX_VALUE;
			double maxLeastDelta = Double.MAX_VALUE;
			double minDelta = 0.0d, maxDelta = 0.0d;
			int minClosestIndex = 0, maxClosestIndex = 0;
			for( int i = 0 ; i < wvlAxis.length ; i++ ) {
				newPresetArray[i] = uniteeDude.format(wvlAxis[ i ] );

				// Find the closest in value to our default:
				minDelta = Math.abs(wvlAxis[ i ] - startWavelength);
				if ( minDelta < minLeastDelta ) {
					minLeastDelta = minDelta;
					minClosestIndex = i;
				}
				maxDelta = Math.abs(wvlAxis[ i ] - endWavelength);
				if ( maxDelta < maxLeastDelta ) {
					maxLeastDelta = maxDelta;
					maxClosestIndex = i;
				}
			}
          	// Finally, set the multi. valued items to the closest ones from our defaults:
          	SpinnerListModel startSpinnerModel = new SpinnerListModel( newPresetArray );
			startSpinnerModel.setValue( newPresetArray[minClosestIndex] );

          	SpinnerListModel endSpinnerModel = new SpinnerListModel( newPresetArray );
			endSpinnerModel.setValue( newPresetArray[maxClosestIndex] );

			// The raw axis is not kept here; setSpinnerValue recovers numbers by parsing the
			// formatted list entries.
			startingWavelengthSpinner.setModel( startSpinnerModel );
			endingWavelengthSpinner.setModel( endSpinnerModel );
			// Finally, update defaults to the new closest values.
			startWavelength = new Double( wvlAxis[minClosestIndex] );
			endWavelength   = new Double( wvlAxis[maxClosestIndex] );

      	  } // Nothing to do on null or different types for data.
    }


    private final Epp   eLine;
    /**
     * Together with endWavelength, these are the targets of the nearest-entry search; the wide
     * initial pair makes the first search pick the ends of the axis.
     */
    private double startWavelength = 0.0d;
    private double endWavelength   = 1000000.0d;
    /**
     * Mirrors the combo's selected index and is written to entry 2.
     */
    private Integer     integrationMethodIndex = new Integer(0);
    /**
     * Default matches the "1" that finishSetup adds as entry 3.
     */
    private Double      area = 1.0d;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSpinner endingWavelengthSpinner;
    private javax.swing.JComboBox integrationMethodComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JSpinner startingWavelengthSpinner;
    // End of variables declaration//GEN-END:variables
    private static final int VALUES_TO_PERSIST = 4;
}
