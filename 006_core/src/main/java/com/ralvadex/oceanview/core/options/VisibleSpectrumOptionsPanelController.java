package com.ralvadex.oceanview.core.options;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

/**
 * Controller of the Visible Spectrum page of the GraphLayer options category; it loads and stores
 * VisibleSpectrumPanel.
 */
@OptionsPanelController.SubRegistration(
        location = "GraphLayer",
        id = "VisibleSpectrum",
        displayName = "Visible Spectrum",
        keywords = "visible spectrum color",
        keywordsCategory = "GraphLayer/VisibleSpectrum",
        position = 100)
public final class VisibleSpectrumOptionsPanelController extends OptionsPanelController {

    private VisibleSpectrumPanel panel;
    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private boolean changed;

    @Override
    public void update() {
        getPanel().load();
        changed = false;
    }

    @Override
    public void applyChanges() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getPanel().store();
                changed = false;
            }
        });
    }

    @Override
    public void cancel() {
        // need not do anything special, if no changes have been persisted yet
    }

    @Override
    public boolean isValid() {
        return getPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return changed;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getPanel();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    private VisibleSpectrumPanel getPanel() {
        if (panel == null) {
            panel = new VisibleSpectrumPanel(this);
        }
        return panel;
    }
}
