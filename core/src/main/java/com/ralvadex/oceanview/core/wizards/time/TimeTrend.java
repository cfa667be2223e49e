/*
 * Wizard step that configures the time trend's circular buffer. readSettings keeps the
 * SELECT_SETTING value, exposed through getExperiment, and hands the descriptor to the lazily
 * created panel; storeSettings writes the panel's buffer mode and size, which StripChartAction
 * applies to the trend node.
 */
package com.ralvadex.oceanview.core.wizards.time;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public class TimeTrend implements WizardDescriptor.Panel {

    private TimeTrendPanel component;
    private String wavelengthSelection;

    public String getExperiment() {
        return wavelengthSelection;
    }

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new TimeTrendPanel();
        }
        return component;
    }

    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void readSettings(Object settings) {
        wavelengthSelection = (String) ((WizardDescriptor) settings).getProperty("SELECT_SETTING");
        ((TimeTrendPanel) getComponent()).setDescriptor((WizardDescriptor) settings);
    }

    /**
     * Reads the component field directly, so readSettings or getComponent must already have
     * created the panel.
     */
    public void storeSettings(Object settings) {
        ((WizardDescriptor) settings).putProperty("TIME_TREND_BUFFER_MODE", component.getBufferMode());
        ((WizardDescriptor) settings).putProperty("TIME_TREND_BUFFER_SIZE", component.getBufferSize());
    }

    public boolean isValid() {
        return true;
    }

    public void addChangeListener(ChangeListener cl) {
    }

    public void removeChangeListener(ChangeListener cl) {
    }
}
