package com.ralvadex.oceanview.core.wizards.spectroscopy;

import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Wizard step offered when a spectrum view of the chosen type is already open: the new spectrum
 * gets a view of its own or joins the existing one. VIEW_POSITION is true for joining, and then
 * SPECTRUM_VIEW holds the chosen view's source ID and spectrum type.
 */
public class AdoptView implements WizardDescriptor.Panel<WizardDescriptor> {

    private AdoptViewPanel component;

    @Override
    public AdoptViewPanel getComponent() {
        if (component == null) {
            component = new AdoptViewPanel();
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

    /**
     * Lists the open views that already show the spectrum type stored as SPECTRUM_FEATURE.
     */
    @Override
    public void readSettings(WizardDescriptor settings) {
        getComponent().setSpectrum((Node) settings.getProperty("SPECTRUM_FEATURE"));
        getComponent().checkProcessedSpectrum();
    }

    @Override
    public void storeSettings(WizardDescriptor settings) {
        boolean adopt = getComponent().isChoice();
        settings.putProperty("VIEW_POSITION", adopt);
        if (adopt) {
            settings.putProperty("SPECTRUM_VIEW", getComponent().getSelection());
        }
    }
}
