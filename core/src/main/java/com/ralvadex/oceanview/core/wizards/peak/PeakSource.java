package com.ralvadex.oceanview.core.wizards.peak;

import com.ralvadex.oceanview.core.node.view.dialogs.listeners.LayerListener;

import java.awt.Component;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * First peak wizard step: the user picks which producer of the graph's view node the peaks are
 * found on. The pick is stored as SOURCE_ID, which PeakBaseline reads.
 */
public class PeakSource implements WizardDescriptor.Panel {

    public PeakSource(LayerListener listener) {
        this.listener = listener;
    }

    @Override
    public Component getComponent() {
        if (component == null) {
            component = new PeakSourcePanel(listener);
        }
        return component;
    }

    @Override
    public HelpCtx getHelp() {
        return HelpCtx.DEFAULT_HELP;
    }

    @Override
    public boolean isValid() {
        // Next and Finish stay off when the view has no producer to pick.
        return null != ((PeakSourcePanel) getComponent()).getChoice();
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

    /**
     * The choice is the producer ID of the selected row.
     */
    @Override
    public void storeSettings(Object settings) {
        ((WizardDescriptor) settings).putProperty("SOURCE_ID", ((PeakSourcePanel) getComponent()).getChoice());
    }

    private final LayerListener listener;
    private PeakSourcePanel component;
}
