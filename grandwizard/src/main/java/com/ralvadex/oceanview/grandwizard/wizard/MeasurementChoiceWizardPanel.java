/*
 * Wizard step that wraps MeasurementChoicePanel and maps its two checkboxes to the wizard
 * properties ENERGY_SELECTED and PHOTOMETRY_SELECTED, with the energy flag bound to the integrated
 * intensity box. readSettings copies stored values into the form and storeSettings writes the
 * current state back. Validity and change listeners are delegated to the form, whose events carry
 * this object as their source.
 */
package com.ralvadex.oceanview.grandwizard.wizard;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard panel to let users choose between energy and photometry.
 */
public class MeasurementChoiceWizardPanel implements WizardDescriptor.Panel<WizardDescriptor> {

    /**
     * Built eagerly with this as the event source, so every getComponent call returns the same
     * form instance.
     */
    private final MeasurementChoicePanel panel = new MeasurementChoicePanel( this );

    @Override
    public Component getComponent(){
        return panel;
    }

    @Override
    public HelpCtx getHelp(){
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public void readSettings( WizardDescriptor data ){
        Object energy = data.getProperty( "ENERGY_SELECTED" );
        // A missing or non-Boolean value leaves the box as it is, which on a first visit means
        // checked.
        if( null != energy && energy instanceof Boolean ){
            panel.setIntegratedIntensitySelected( (Boolean) energy );
        }

        Object photometry = data.getProperty( "PHOTOMETRY_SELECTED" );
        if( null != photometry && photometry instanceof Boolean ){
            panel.setPhotometrySelected( (Boolean) photometry );
        }
    }

    @Override
    public void storeSettings( WizardDescriptor data ){
        // Both flags are always written, autoboxed to Boolean, so a later readSettings finds them.
        data.putProperty( "ENERGY_SELECTED", panel.isIntegratedIntensitySelected() );
        data.putProperty( "PHOTOMETRY_SELECTED", panel.isPhotometrySelected() );
    }

    @Override
    public boolean isValid(){
        return panel.isSelectionValid();
    }

    @Override
    public void addChangeListener( ChangeListener cl ){
        panel.addChangeListener(cl);
    }

    @Override
    public void removeChangeListener( ChangeListener cl ){
        panel.removeChangeListener(cl);
    }

    public boolean isEnergySelected(){
        return panel.isIntegratedIntensitySelected();
    }

    public boolean isPhotometrySelected(){
        return panel.isPhotometrySelected();
    }

}
