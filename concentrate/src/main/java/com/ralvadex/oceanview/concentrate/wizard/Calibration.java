package com.ralvadex.oceanview.concentrate.wizard;

import com.ralvadex.oceanview.dataprocessor.node.ProcessorNode;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step around CalibrationPanel. It hands the "SCALAR_OUTPUT" node to the panel and stores
 * the chosen fit as "CALIB_CHOICE".
 */
public class Calibration implements WizardDescriptor.Panel<WizardDescriptor> {
    private CalibrationPanel component;
    private ProcessorNode target;

    // Get the visual component for the panel. The component is created
    // lazily, only when it is first needed.
    @Override
    public CalibrationPanel getComponent() {
        if (component == null) {
            component = new CalibrationPanel();
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // The step is always valid, so the listener methods have nothing to report.
        return true;
    }
    
    @Override
    public void addChangeListener(ChangeListener l) {}
    
    @Override
    public void removeChangeListener(ChangeListener l) {}

    @Override
    public void readSettings(WizardDescriptor wiz) {
        target = (ProcessorNode) wiz.getProperty("SCALAR_OUTPUT");
        // The component is created only in getComponent, which must run before this or the call
        // fails on null.
        component.setTarget(target);
    }

    @Override
    public void storeSettings(WizardDescriptor wiz) {
        wiz.putProperty("CALIB_CHOICE", component.getFit());
    }
}
