package com.ralvadex.oceanview.core.wizards.time;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step that records the denominator wavelength range; it is always valid and never reads
 * settings back.
 */
public class DenominatorSelect implements WizardDescriptor.Panel {

    private Component component;


    /**
     * Get the visual component for the panel. The component is created
     * lazily, on the first request.
     *
     * @return component the UI component of this wizard panel
     */
    public Component getComponent() {
        if (component == null) {
            component = new DenominatorSelectPanel();
        }
        return component;
    }


    /**
     * Help for this panel. When the panel is active, this is used as the help
     * for the wizard dialog.
     *
     * @return HelpCtx the help context for this panel
     */
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }


    /**
     * Test whether the panel is finished and it is safe to proceed to the next
     * one.
     *
     * @return boolean whether this step of the wizard is valid.
     */
    public boolean isValid() {

        return true;
    }


    /**
     * Listeners are not tracked; the panel is always valid.
     */
    public final void addChangeListener(ChangeListener l) {
    }


    /**
     * Listeners are not tracked; the panel is always valid.
     */
    public final void removeChangeListener(ChangeListener l) {
    }


    /**
     * The panel does not read anything from the wizard settings.
     */
    public void readSettings(Object settings) {
    }


    /**
     * Stores the selected denominator wavelength information into the wizard
     * settings.
     */
    public void storeSettings(Object settings) {
        // component is set only in getComponent, so the wizard must have shown this panel before
        // storing.
        WaveLengthInformation wave =
            ((DenominatorSelectPanel) component).gatherInformation();
        // Readers must go by BUILD_DIVISOR_TYPE: a DENOMINATOR_END stored on an earlier pass stays
        // in the settings if the user later picks 0.
        int select = wave.getSelection();

        ((WizardDescriptor) settings).putProperty(
            "BUILD_DIVISOR_TYPE", select);

        // 0 stores a start only, 1 adds an end, 2 adds an integration type; any other value leaves
        // BUILD_DIVISOR_TYPE alone.
        switch (select) {
            case 0:
                ((WizardDescriptor) settings).putProperty("DENOMINATOR_START",
                    wave.getStartNumerate());

                break;

            case 1:
                ((WizardDescriptor) settings).putProperty("DENOMINATOR_START",
                    wave.getStartNumerate());
                ((WizardDescriptor) settings).putProperty("DENOMINATOR_END",
                    wave.getEndNumerate());

                break;

            case 2:
                ((WizardDescriptor) settings).putProperty("DENOMINATOR_START",
                    wave.getStartNumerate());
                ((WizardDescriptor) settings).putProperty("DENOMINATOR_END",
                    wave.getEndNumerate());
                ((WizardDescriptor) settings).putProperty("DEN_INTEGRATE_TYPE",
                    wave.getIntegrate());

                break;
        }
    }
}
