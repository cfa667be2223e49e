package com.ralvadex.oceanview.core.wizards.peak;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Last peak wizard step: which peak metrics the graph shows, whether its x-axis text is rotated
 * and whether a peak table is added. The selection is stored as PEAK_METRICS, which
 * PeakWizardAction reads on Finish.
 */
public class PeakMetrics implements WizardDescriptor.Panel {

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new MetricsPanel();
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
    public final void addChangeListener(ChangeListener l) {
    }

    @Override
    public final void removeChangeListener(ChangeListener l) {
    }

    @Override
    public void readSettings(Object settings) {
    }

    @Override
    public void storeSettings(Object settings) {
        ((WizardDescriptor) settings).putProperty("PEAK_METRICS", ((MetricsPanel) getComponent()).getPeakSelection());
    }

    private MetricsPanel component;
}
