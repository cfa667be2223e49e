package com.ralvadex.oceanview.core.wizards.time;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.ToolbarListener;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * Wizard step that picks a source row and the Single or Ratio mode, and records the view the
 * wizard was opened from.
 */
public class ProcessSelect implements WizardDescriptor.Panel {

    private ProcessSelectPanel component;
    private final ToolbarListener listener;

    private final boolean additional;

    public ProcessSelect(ToolbarListener listener, boolean additional) {

        this.listener = listener;
        this.additional = additional;
    }

    // The visual component is created lazily, on the first request.
    public Component getComponent() {
        if (component == null) {
            component = new ProcessSelectPanel(listener, additional);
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
     * Stores the chosen source, the selection mode, the additional flag and
     * the source view into the wizard settings.
     */
    public void storeSettings(Object settings) {
        // getChoice needs a selected table row, which the panel sets only when the table has rows;
        // component must already exist from getComponent.
        Integer source = component.getChoice();
        ((WizardDescriptor) settings).putProperty("SOURCE_ID", source);
        ((WizardDescriptor) settings).putProperty("SELECT_SETTING", component.getSelection());
        ((WizardDescriptor) settings).putProperty("ADDITIONAL", additional);
        ((WizardDescriptor) settings).putProperty("SOURCE_VIEW", getListener().getViewNode());
    }

    public ToolbarListener getListener() {

        return listener;
    }

}
