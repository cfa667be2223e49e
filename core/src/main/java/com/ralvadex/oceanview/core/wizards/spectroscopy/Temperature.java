package com.ralvadex.oceanview.core.wizards.spectroscopy;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step for the colour temperature of the reference lamp, used by relative irradiance. It is
 * stored as SPECTRUM_TEMPERATURE, in kelvin.
 */
public class Temperature implements WizardDescriptor.FinishablePanel<WizardDescriptor> {

    /**
     * @param finisher true when the wizard can finish on this step
     */
    public Temperature(boolean finisher) {
        this.finisher = finisher;
    }

    private TemperaturePanel component;

    @Override
    public TemperaturePanel getComponent() {
        if (component == null) {
            component = new TemperaturePanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public boolean isFinishPanel() {
        return finisher;
    }

    /**
     * Always valid, so there is nothing to notify.
     */
    @Override
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(WizardDescriptor settings) {
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        settings.putProperty("SPECTRUM_TEMPERATURE", getComponent().getTemperature());
    }

    private final boolean finisher;
}
